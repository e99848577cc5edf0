package unnamed;

/** Stands in for Crashlytics' MiddleOutStrategy: keeps the first and last frames, size in all. */
public final class MiddleOutStrategy implements Trimmer {
    public final int size;

    public MiddleOutStrategy(int size) {
        this.size = size;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
        if (elements.length <= this.size) {
            return elements;
        }
        int back = this.size / 2;
        int front = this.size - back;
        StackTraceElement[] trimmed = new StackTraceElement[this.size];
        System.arraycopy(elements, 0, trimmed, 0, front);
        System.arraycopy(elements, elements.length - back, trimmed, front, back);
        return trimmed;
    }
}
