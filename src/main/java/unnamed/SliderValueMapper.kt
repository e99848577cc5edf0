/*
 * Scrolls a semantics node vertically by a float delta through its ScrollByOffset action and
 * returns the vertical amount the action reports. checkNotNull throws if the node has no such
 * action.
 */
package unnamed

class SliderValueMapper(val owner: ComposeScrollCaptureCallback) : suspend (Float) -> Float {

    override suspend fun invoke(delta: Float): Float {
        val config = owner.node.unmergedConfig
        val scrollBy = checkNotNull(config.props.get(SemanticsActions.ScrollByOffset) as (suspend (Offset) -> Offset)?)
        owner.node.unmergedConfig.get(SemanticsProperties.VerticalScrollAxisRange)
        // packs x = 0 and y = delta into one long, two raw float bits each
        val packed = (0.0f.toRawBits().toLong() shl 32) or (delta.toRawBits().toLong() and 0xffffffffL)
        val result = scrollBy(Offset(packed))
        // The low 32 bits hold y. With a delta of 10f, if the action reports 4f vertically, this
        // returns 4f.
        return Float.fromBits((result.packedValue and 0xffffffffL).toInt())
    }
}
