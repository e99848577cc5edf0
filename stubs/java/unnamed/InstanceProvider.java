package unnamed;

/** Stands in for the library's instance provider (a javax.inject Provider) that Listener receives. */
public interface InstanceProvider {
    Object get();
}
