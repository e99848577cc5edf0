/*
 * Holds 47 static long fields filled once when the class initializes, mostly from the
 * same-numbered fields of Constants, while ten of them copy an earlier field of this class
 * instead. The class is abstract and declares no methods, so it only serves as a holder of these
 * values. Because the copies read fields of this class, line order in the static block matters:
 * Java rejects reading a blank static final by simple name before it is definitely assigned, so
 * each source field must be set above its copy.
 */
package unnamed;

public abstract class FieldIds {
    public static final long constant01;
    public static final long constant02;
    public static final long constant03;
    public static final long constant04;
    public static final long constant05;
    public static final long constant06;
    public static final long constant07;
    public static final long constant08;
    public static final long constant09;
    public static final long constant10;
    public static final long constant11;
    public static final long constant12;
    public static final long constant13;
    public static final long constant14;
    public static final long constant15;
    public static final long constant16;
    public static final long constant17;
    public static final long constant18;
    public static final long constant19;
    public static final long constant20;
    public static final long constant21;
    public static final long constant22;
    public static final long constant23;
    public static final long constant24;
    public static final long constant25;
    public static final long constant26;
    public static final long constant27;
    public static final long constant28;
    public static final long constant29;
    public static final long constant30;
    public static final long constant31;
    public static final long constant32;
    public static final long constant33;
    public static final long constant34;
    public static final long constant35;
    public static final long constant36;
    public static final long constant37;
    public static final long constant38;
    public static final long constant39;
    public static final long constant40;
    public static final long constant41;
    public static final long constant42;
    public static final long constant43;
    public static final long constant44;
    public static final long constant45;
    public static final long constant46;
    public static final long constant47;

    static {
        constant01 = Constants.constant01;
        constant02 = Constants.constant02;
        constant03 = Constants.constant03;
        constant04 = Constants.constant04;
        constant05 = Constants.constant05;
        constant06 = Constants.constant06;
        constant07 = Constants.constant07;
        constant08 = Constants.constant08;
        constant09 = Constants.constant09;
        constant10 = Constants.constant10;
        constant11 = Constants.constant11;
        // Takes constant11's value, so the two fields always hold the same number.
        constant12 = constant11;
        constant13 = Constants.constant13;
        constant14 = Constants.constant14;
        constant15 = Constants.constant15;
        // Equal to constant15, which is assigned just above.
        constant16 = constant15;
        constant17 = Constants.constant17;
        // Reads constant07 from this class, assigned earlier in this block, rather than a
        // Constants field.
        constant18 = constant07;
        constant19 = Constants.constant19;
        constant20 = Constants.constant20;
        constant21 = Constants.constant21;
        // Equal to constant21.
        constant22 = constant21;
        constant23 = Constants.constant23;
        constant24 = Constants.constant24;
        constant25 = Constants.constant25;
        constant26 = Constants.constant26;
        constant27 = Constants.constant27;
        // Equal to constant27.
        constant28 = constant27;
        // Copies constant05 of this class; moving this above the constant05 line would not
        // compile.
        constant29 = constant05;
        constant30 = Constants.constant30;
        constant31 = Constants.constant31;
        constant32 = Constants.constant32;
        // Equal to constant32.
        constant33 = constant32;
        constant34 = Constants.constant34;
        constant35 = constant01;
        // constant36 copies constant35, which copies constant01, so all three hold
        // Constants.constant01; these lines must stay in this order.
        constant36 = constant35;
        constant37 = Constants.constant37;
        constant38 = Constants.constant38;
        constant39 = Constants.constant39;
        constant40 = Constants.constant40;
        constant41 = Constants.constant41;
        constant42 = Constants.constant42;
        constant43 = Constants.constant43;
        constant44 = Constants.constant44;
        constant45 = Constants.constant45;
        // Equal to constant45, the last of the ten copied fields.
        constant46 = constant45;
        constant47 = Constants.constant47;
    }
}
