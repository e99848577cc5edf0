/*
 * Single-method interface that maps one Object to another.
 */
package unnamed;

public interface Transformer {
    Object apply(Object arg);
}
