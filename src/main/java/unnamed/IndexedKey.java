/*
 * Pairs a VoiceUtils key with an int index as a value object: two instances are equal when their
 * keys are equal and their indices match.
 */
package unnamed;

public final class IndexedKey extends VoiceUtils {
    public final VoiceUtils key;
    public final int index;

    public IndexedKey(VoiceUtils voiceUtils, int i) {
        this.key = voiceUtils;
        this.index = i;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof IndexedKey) {
            IndexedKey indexedKey = (IndexedKey) obj;
            if (indexedKey.key.equals(this.key) && indexedKey.index == this.index) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Consistent with equals; for example, index 2 adds 62 to the key's hash.
        return this.key.hashCode() + (this.index * 31);
    }
}
