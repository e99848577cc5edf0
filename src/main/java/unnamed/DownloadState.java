/*
 * Four download states, with ordinals 0 through 3 in declaration order.
 */
package unnamed;

public enum DownloadState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    BENCHMARKING,
    DOWNLOADED
}
