/*
 * Re-exports the three Quality constants as static fields.
 */
package unnamed;

public abstract class Priorities {
	public static final Quality PRIMARY = Quality.PRIMARY;
	public static final Quality SECONDARY = Quality.SECONDARY;
	public static final Quality TERTIARY = Quality.TERTIARY;
}
