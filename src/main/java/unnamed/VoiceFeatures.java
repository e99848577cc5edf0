/*
 * A single immutable empty set is shared by every voice, and adding to it throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** The features that TtsService reports for each of its voices: none beyond the defaults. */
public final class VoiceFeatures {

    public static final Set<String> DEFAULT_FEATURES = Collections.emptySet();

    private VoiceFeatures() {
    }
}
