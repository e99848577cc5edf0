package unnamed;

/** Stands in for the library pipeline made from its options, pool, defaults, scheduler and supplier. */
public final class Pipeline {
    public final Options options;
    public final BufferPool pool;
    public final Defaults defaults;
    public final Scheduler scheduler;
    public final SupplierHolder supplier;

    public Pipeline(Options options, BufferPool pool, Defaults defaults, Scheduler scheduler, SupplierHolder supplier) {
        this.options = options;
        this.pool = pool;
        this.defaults = defaults;
        this.scheduler = scheduler;
        this.supplier = supplier;
    }
}
