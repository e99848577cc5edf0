/*
 * Subclasses state their arity, the number of parameters, and return Object from invoke.
 */
package unnamed;

/** Kotlin's base class of lambdas, with the result type of the Java-side functions. */
public abstract class Lambda extends kotlin.jvm.internal.Lambda<Object> {
    protected Lambda(int arity) {
        super(arity);
    }
}
