package unnamed;

import kotlin.jvm.functions.Function2;

/** Kotlin's two-argument function type. */
public interface Invoker extends Function2<Object, Object, Object> {
}
