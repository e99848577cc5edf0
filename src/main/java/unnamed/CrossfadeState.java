/*
 * Groups the snapshot state, fractions, timing and per-side tags and marks kept for a labelled
 * crossfade between a source and a target.
 */
package unnamed;

public final class CrossfadeState {
    public final Key enabled = Snapshots.stateOf(Boolean.TRUE);
    public final Key disabled = Snapshots.stateOf(Boolean.FALSE);
    public final FloatState startFraction = new FloatState(0.0f);
    public final LongHolder startTime = new LongHolder(0L);
    public final FloatState endFraction = new FloatState(1.0f);
    public final Tag sourceTag;
    public final Tag targetTag;
    public long sourceMark;
    public long sourceEndMark;
    public long targetMark;
    public long targetEndMark;

    public CrossfadeState(String label) {
        // Tags are named from the label plus a suffix, so a label "fade" gives "fade source" and
        // "fade target".
        String sourceLabel = label.concat(" source");
        this.sourceTag = new Tag(sourceLabel);
        String targetLabel = label.concat(" target");
        this.targetTag = new Tag(targetLabel);
        // All four marks start at -1 rather than 0.
        this.sourceMark = -1L;
        this.sourceEndMark = -1L;
        this.targetMark = -1L;
        this.targetEndMark = -1L;
    }
}
