/*
 * The result goes unchanged to CatalogSink.accept as its json argument.
 */
package unnamed;

/** What a catalog job fetches: kind 1 is the Piper catalog, kind 2 the Supertonic manifest. */
public interface CatalogRequest {

    String fetch(int kind);
}
