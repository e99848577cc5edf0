package unnamed;

/** Stands in for a library token stored by StateCallback. */
public class Token {
}
