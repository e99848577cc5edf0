package unnamed;

/** Stands in for the coroutine context of Compose's effects. */
public class EffectContext {
}
