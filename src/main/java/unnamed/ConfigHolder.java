/*
 * Builds one shared Config from a ConfigSource once, at class initialization.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final Config config;

    static {
        ConfigSource source = new ConfigSource(23);
        config = new Config(source);
    }
}
