package unnamed;

/** Stands in for the library's numbered request task that MappingFunction makes (mode 0). */
public final class RequestTask {
    public final long id;
    public final Request2 request;
    public final ValueMapper mapper;

    public RequestTask(long id, Request2 request, ValueMapper mapper) {
        this.id = id;
        this.request = request;
        this.mapper = mapper;
    }
}
