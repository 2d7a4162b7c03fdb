package theme;

/**
 * The value is a compile-time constant, so callers get it inlined.
 */
public abstract class ThemeRes {
	// Style resource id.
	public static final int themeStyle = 2131886836;
}
