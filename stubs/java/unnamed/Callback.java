package unnamed;

/** Stands in for the Compose content lambda that FunctionAdapter renders. */
public class Callback {
}
