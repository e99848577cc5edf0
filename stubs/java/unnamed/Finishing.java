package unnamed;

/** Stands in for kotlinx.coroutines' JobSupport.Finishing: a completing job's state and handler list. */
public class Finishing {
    public final NodeList list = new NodeList();

    /** Stands in for kotlinx.coroutines' NodeList. */
    public static class NodeList {
        public boolean closed;

        /** Closes the list to new handlers. */
        public void cancel(CoroutineExceptionHandlerImpl cause, int permission) {
            this.closed = true;
        }
    }
}
