package unnamed;

/** Stands in for the library's lazy supplier. */
public interface SupplierHolder {
    Object get();
}
