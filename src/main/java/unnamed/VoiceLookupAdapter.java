/*
 * Passes a path and segments to ArcCommandBase and adds no behavior of its own.
 */
package unnamed;

public final class VoiceLookupAdapter extends ArcCommandBase {
	public VoiceLookupAdapter(Path path, Segment2[] segments) {
		super(path, segments);
	}
}
