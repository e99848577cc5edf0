package unnamed;

/** Stands in for the kotlinx.coroutines cause passed when a job's handler list is closed. */
public final class CoroutineExceptionHandlerImpl {
    public final int kind;

    public CoroutineExceptionHandlerImpl(int kind) {
        this.kind = kind;
    }
}
