/*
 * Builds the text as prefix, decimal value, suffix: ("frame ", 3, " bad") gives "frame 3 bad".
 */
package unnamed;

/** String concatenation helper of SocketClient's log and error texts. */
public final class Bits {

    private Bits() {
    }

    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
}
