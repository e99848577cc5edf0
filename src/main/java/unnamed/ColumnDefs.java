/*
 * Static registry of field and rule holders, each built once in the class initializer from a
 * save-function object and a restore-function object that are constructed with integer arguments.
 * Field holders are ServiceHolder instances that take an extra argument of 20, while rule holders
 * are RuleHolder instances that take only the two functions. resolveOrFalse is a separate helper
 * that runs a resolver over a value and falls back to Boolean.FALSE.
 */
package unnamed;

public abstract class ColumnDefs {
    /**
     * Each public field is a shared constant; its behaviour comes only from the function objects
     * passed in the static block, so renaming a field changes nothing at runtime.
     */
    public static final ServiceHolder userIdField;
    public static final ServiceHolder deviceIdField;
    public static final ServiceHolder appVersionField;
    public static final ServiceHolder osVersionField;
    public static final ServiceHolder localeField;
    public static final ServiceHolder timezoneField;
    public static final ServiceHolder screenSizeField;
    public static final ServiceHolder networkTypeField;
    public static final ServiceHolder signalStrengthField;
    public static final ServiceHolder carrierField;
    public static final ServiceHolder batteryField;
    public static final ServiceHolder memoryField;
    public static final ServiceHolder diskField;
    public static final ServiceHolder orientationField;
    public static final ServiceHolder sdkField;
    public static final RuleHolder eventNameRule;
    public static final RuleHolder eventTimeRule;
    public static final RuleHolder eventValueRule;
    public static final RuleHolder eventTagRule;
    public static final ServiceHolder durationField;
    public static final ServiceHolder countField;
    public static final RuleHolder flagRule;
    public static final RuleHolder stateRule;
    public static final RuleHolder levelRule;
    public static final ServiceHolder messageField;
    public static final ServiceHolder stackField;
    public static final ServiceHolder threadField;
    public static final RuleHolder sourceRule;
    public static final RuleHolder targetRule;
    public static final RuleHolder extraRule;

    // Falls back to Boolean.FALSE when there is no value or the resolver yields nothing.
    public static final Object resolveOrFalse(Object value, ValueResolver resolver, ResolveContext context) {
        if (value != null) {
            Object resolved = resolver.resolve(context, value);
            if (resolved != null) {
                return resolved;
            }
        }
        return Boolean.FALSE;
    }

    static {
        new ServiceHolder(new SharedSaveFunction(26), new SharedRestoreFunction(29), 20);
        userIdField = new ServiceHolder(new SaveFunction(3), new RestoreFunction(11), 20);
        deviceIdField = new ServiceHolder(new SaveFunction(15), new RestoreFunction(23), 20);
        appVersionField = new ServiceHolder(new SaveFunction(22), new RestoreFunction(25), 20);
        osVersionField = new ServiceHolder(new SaveFunction(24), new RestoreFunction(26), 20);
        localeField = new ServiceHolder(new SaveFunction(1), new RestoreFunction(8), 20);
        timezoneField = new ServiceHolder(new SaveFunction(12), new RestoreFunction(19), 20);
        screenSizeField = new ServiceHolder(new SaveFunction(23), new RestoreFunction(27), 20);
        networkTypeField = new ServiceHolder(new SaveFunction(25), new RestoreFunction(28), 20);
        // This field pairs SaveFunction with SharedRestoreFunction, and the next three pair
        // SharedSaveFunction with RestoreFunction; swapping the class changes which implementation
        // handles the field even if the integer stays the same.
        signalStrengthField = new ServiceHolder(new SaveFunction(26), new SharedRestoreFunction(28), 20);
        carrierField = new ServiceHolder(new SharedSaveFunction(27), new RestoreFunction(0), 20);
        batteryField = new ServiceHolder(new SharedSaveFunction(28), new RestoreFunction(1), 20);
        memoryField = new ServiceHolder(new SharedSaveFunction(29), new RestoreFunction(2), 20);
        diskField = new ServiceHolder(new SaveFunction(0), new RestoreFunction(3), 20);
        orientationField = new ServiceHolder(new SaveFunction(2), new RestoreFunction(4), 20);
        new ServiceHolder(new SaveFunction(4), new RestoreFunction(5), 20);
        sdkField = new ServiceHolder(new SaveFunction(5), new RestoreFunction(6), 20);
        // This is the only holder built from shared constant instances rather than newly
        // constructed save and restore functions.
        eventNameRule = new RuleHolder(ComposeOpFunction.COLOR_TO_ARGB, DefaultRestorer.INSTANCE);
        // Rule holders take no third argument, unlike the ServiceHolder fields around them, so
        // moving a definition between the two kinds also changes its constructor call.
        eventTimeRule = new RuleHolder(new SaveFunction(6), new RestoreFunction(7));
        eventValueRule = new RuleHolder(new SaveFunction(7), new RestoreFunction(9));
        eventTagRule = new RuleHolder(new SaveFunction(8), new RestoreFunction(10));
        durationField = new ServiceHolder(new SaveFunction(9), new RestoreFunction(12), 20);
        countField = new ServiceHolder(new SaveFunction(10), new RestoreFunction(13), 20);
        flagRule = new RuleHolder(new SaveFunction(11), new RestoreFunction(14));
        stateRule = new RuleHolder(new SaveFunction(13), new RestoreFunction(15));
        levelRule = new RuleHolder(new SaveFunction(14), new RestoreFunction(16));
        messageField = new ServiceHolder(new SaveFunction(16), new RestoreFunction(17), 20);
        stackField = new ServiceHolder(new SaveFunction(17), new RestoreFunction(18), 20);
        threadField = new ServiceHolder(new SaveFunction(18), new RestoreFunction(20), 20);
        sourceRule = new RuleHolder(new SaveFunction(19), new RestoreFunction(21));
        targetRule = new RuleHolder(new SaveFunction(20), new RestoreFunction(22));
        extraRule = new RuleHolder(new SaveFunction(21), new RestoreFunction(24));
    }
}
