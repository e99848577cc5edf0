/*
 * For an instance of a.b.Outer$Inner$1 the tag is "Outer". A name that starts with $ keeps its
 * whole simple name, because the cut needs inner above 0.
 */
package unnamed;

/** The log tag of an object: its class's simple name, without the suffix of an inner or anonymous class. */
public final class LogTag {

    private LogTag() {
    }

    public static String tagOf(Object obj) {
        String name = obj.getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }
}
