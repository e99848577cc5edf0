package unnamed;

import java.util.ArrayList;

/** Stands in for a library graph of records with a queue of pending work. */
public class MutableDependencyGraph {
    public final ArrayList<Record> records = new ArrayList<>();
    public final ArrayList<Object> queue = new ArrayList<>();

    public void insert(int index, Record record) {
        this.records.add(index, record);
    }
}
