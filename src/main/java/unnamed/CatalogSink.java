/*
 * Receives the kind with the text, so one sink can tell the catalog from the manifest.
 */
package unnamed;

/** Receives what a catalog job fetched. */
public interface CatalogSink {

    void accept(int kind, String json);
}
