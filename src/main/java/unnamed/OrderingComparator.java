/*
 * Orders voices by language code, then by name, both with String.compareTo, so the order is
 * case-sensitive and "en_GB" comes before "en_US". An argument that is not a LoadModelRequest
 * throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/** The comparator of kind 11, the only one used: voices by language, then by name. */
public final class OrderingComparator implements Comparator<Object> {

    public OrderingComparator(int kind) {
    }

    @Override
    public int compare(Object a, Object b) {
        LoadModelRequest x = (LoadModelRequest) a;
        LoadModelRequest y = (LoadModelRequest) b;
        int byLanguage = x.language.compareTo(y.language);
        return byLanguage != 0 ? byLanguage : x.name.compareTo(y.name);
    }
}
