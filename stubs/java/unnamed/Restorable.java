package unnamed;

/** Stands in for the library class registered for recreation; it has a no-arg constructor. */
public class Restorable {
}
