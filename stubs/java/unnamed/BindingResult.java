package unnamed;

import java.util.Map;

/** Stands in for Compose's MeasureResult: a measured size, its alignment lines and placement. */
public interface BindingResult {
    int getMinSize();

    int getMaxSize();

    Map getAttributes();

    StateSink getSource();

    void bind();
}
