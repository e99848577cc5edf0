package unnamed;

/** Stands in for datatransport's SQLiteEventStore.Function: work done on the open database. */
public interface DatabaseFunction {
    Object apply(Object database);
}
