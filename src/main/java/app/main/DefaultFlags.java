/*
 * Holds shared constants as chains of aliases. Every Boolean here resolves to either Boolean.TRUE
 * or Boolean.FALSE, and MAX_ITEMS is the only Integer.
 */
package app.main;

public abstract class DefaultFlags {
    public static final Boolean ALWAYS_TRUE = Boolean.TRUE;
    public static final Boolean ALWAYS_FALSE = Boolean.FALSE;
    /**
     * Each alias reads a field declared above it. Moving a line above its source would be an
     * illegal forward reference and would not compile.
     */
    public static final Boolean DEFAULT_ENABLED = ALWAYS_TRUE;
    public static final Boolean DEFAULT_DISABLED = ALWAYS_FALSE;
    public static final Boolean ENABLED_FLAG = DEFAULT_ENABLED;
    public static final Boolean ENABLED_OPTION = ENABLED_FLAG;
    public static final Boolean ENABLED_SETTING = ENABLED_OPTION;
    public static final Boolean ENABLED_PREFERENCE = ENABLED_SETTING;
    public static final Boolean DISABLED_FLAG = DEFAULT_DISABLED;
    public static final Boolean DISABLED_OPTION = DISABLED_FLAG;
    public static final Integer MAX_ITEMS = 100;
    public static final Boolean DISABLED_SETTING = DISABLED_OPTION;
    public static final Boolean DISABLED_PREFERENCE = DISABLED_SETTING;
    public static final Boolean ENABLED_FALLBACK = ENABLED_PREFERENCE;
    public static final Boolean ENABLED_DEFAULT_OPTION = ENABLED_FALLBACK;
    public static final Boolean ENABLED_DEFAULT_SETTING = ENABLED_DEFAULT_OPTION;
    /**
     * ENCRYPT_DATABASE follows the enabled chain back to ALWAYS_TRUE, so it is Boolean.TRUE, and
     * editing any link of that chain changes it.
     */
    public static final Boolean ENCRYPT_DATABASE = ENABLED_DEFAULT_SETTING;
}
