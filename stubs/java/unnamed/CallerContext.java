package unnamed;

/** Stands in for the Compose content that FunctionAdapter renders. */
public class CallerContext {
}
