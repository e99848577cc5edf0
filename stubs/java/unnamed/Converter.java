package unnamed;

/** Stands in for the library's one-value transform. */
public interface Converter {
    Object transform(Object obj);
}
