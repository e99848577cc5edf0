/*
 * Holds one download's source, destination and byte count. The fields are final, so a task never
 * changes once built.
 */
package unnamed;

import java.io.File;

/** One file to download: its URL, where it goes and its expected size in bytes (0 when unknown). */
public final class DownloadTask {

    public final String url;
    public final File file;
    public final long size;

    public DownloadTask(String url, File file, long size) {
        this.url = url;
        this.file = file;
        this.size = size;
    }
}
