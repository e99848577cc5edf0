package unnamed;

/** Stands in for the coroutine scope that Compose's rememberCoroutineScope gives. */
public final class EffectScope {
}
