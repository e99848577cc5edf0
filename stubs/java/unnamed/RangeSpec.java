package unnamed;

import java.util.List;

/** Stands in for the library's position inside a list of bounds; -1 for none. */
public class RangeSpec {
    public int position = -1;
    public List<?> bounds;

    /** The item of the bounds at the position. */
    public Object resolve(List<?> bounds, int position) {
        return bounds.get(position);
    }
}
