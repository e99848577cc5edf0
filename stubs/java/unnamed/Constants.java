package unnamed;

/** Stands in for the library constants that FieldIds copies; each value is its own number. */
public final class Constants {
    public static final long constant01 = 1L;
    public static final long constant02 = 2L;
    public static final long constant03 = 3L;
    public static final long constant04 = 4L;
    public static final long constant05 = 5L;
    public static final long constant06 = 6L;
    public static final long constant07 = 7L;
    public static final long constant08 = 8L;
    public static final long constant09 = 9L;
    public static final long constant10 = 10L;
    public static final long constant11 = 11L;
    public static final long constant13 = 13L;
    public static final long constant14 = 14L;
    public static final long constant15 = 15L;
    public static final long constant17 = 17L;
    public static final long constant19 = 19L;
    public static final long constant20 = 20L;
    public static final long constant21 = 21L;
    public static final long constant23 = 23L;
    public static final long constant24 = 24L;
    public static final long constant25 = 25L;
    public static final long constant26 = 26L;
    public static final long constant27 = 27L;
    public static final long constant30 = 30L;
    public static final long constant31 = 31L;
    public static final long constant32 = 32L;
    public static final long constant34 = 34L;
    public static final long constant37 = 37L;
    public static final long constant38 = 38L;
    public static final long constant39 = 39L;
    public static final long constant40 = 40L;
    public static final long constant41 = 41L;
    public static final long constant42 = 42L;
    public static final long constant43 = 43L;
    public static final long constant44 = 44L;
    public static final long constant45 = 45L;
    public static final long constant47 = 47L;

    private Constants() {
    }
}
