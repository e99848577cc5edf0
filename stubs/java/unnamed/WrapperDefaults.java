package unnamed;

/** Stands in for the defaults companion of Compose's layout node wrapper. */
public final class WrapperDefaults {
}
