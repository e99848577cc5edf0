/*
 * Receives byte increments from each file download. The shared LongRef lets every file of the
 * bundle add to one running total.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.LongRef;

/**
 * Adds each byte count that a Supertonic file download reports to the bundle's running total and
 * publishes the fraction of the planned total as the Supertonic progress.
 */
public final class DownloadProgressListener implements Function1<Long, Unit> {

    public final LongRef done;
    public final long total;
    public final VoiceCatalogManager manager;

    public DownloadProgressListener(LongRef done, long total, VoiceCatalogManager manager) {
        this.done = done;
        this.total = total;
        this.manager = manager;
    }

    @Override
    public Unit invoke(Long bytes) {
        done.element += bytes;
        // A total of 0 means the size is unknown, so no fraction is published. With a total of
        // 1000, reports of 400 and then 700 publish 0.4 and then 1.0, capped by min.
        if (total > 0L) {
            manager.getSupertonicProgressState().setValue(Math.min(1f, (float) done.element / total));
        }
        return Unit.INSTANCE;
    }
}
