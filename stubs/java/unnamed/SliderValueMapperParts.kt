package unnamed

/*
 * Stands in for the Compose scroll-capture pieces that SliderValueMapper calls: the callback that
 * owns it (ComposeScrollCaptureCallback) with its semantics node and that node's configuration, the
 * semantics keys it reads (SemanticsActions, SemanticsProperties) and the packed Offset.
 */

class ComposeScrollCaptureCallback(@JvmField val node: SemanticsNode) {
    class SemanticsNode(@JvmField val unmergedConfig: SemanticsConfiguration)

    /**
     * get gives null for a key that is not set, where Compose's SemanticsConfiguration.get throws
     * IllegalStateException.
     */
    class SemanticsConfiguration(@JvmField val props: PropertyMap) {
        /** The value set for the key; the stand-in does not check that one is set. */
        fun get(key: SemanticsPropertyKey): Any? = props.get(key)
    }

    /** Values by semantics key. */
    class PropertyMap(private val values: Map<SemanticsPropertyKey, Any?>) {
        fun get(key: SemanticsPropertyKey): Any? = values[key]
    }
}

class SemanticsPropertyKey

object SemanticsActions {
    @JvmField val ScrollByOffset = SemanticsPropertyKey()
}

object SemanticsProperties {
    @JvmField val VerticalScrollAxisRange = SemanticsPropertyKey()
}

/** Two floats packed in a long, x in the high half. */
class Offset(@JvmField val packedValue: Long)
