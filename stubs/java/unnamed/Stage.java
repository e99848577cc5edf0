package unnamed;

import java.io.IOException;

/** Stands in for the library interfaces that ServiceHolder implements with apply and readInto. */
public interface Stage {
    Object apply(Applier applier, Object arg);

    void readInto(ByteSource buffer, int count) throws IOException;
}
