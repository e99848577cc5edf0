package unnamed;

import java.util.List;

/** Stands in for the library's list source that ServiceHolder extends. */
public interface Collector {
    List collectList(Integer i);

    boolean isReady();
}
