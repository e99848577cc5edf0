package unnamed;

/** Stands in for the Compose composer that FunctionAdapter receives. */
public class RenderScope {
}
