/*
 * Holds shared flag and limit defaults as static Boolean and Integer constants. Each Boolean field
 * copies an earlier one, so every chain ends at TRUE or FALSE. Because Boolean fields are not
 * compile-time constants, they are set in declaration order at class initialisation. A field that
 * referred to one declared below it would read null.
 */
package app.loadstate;

public abstract class FlagDefaults {
    public static final Boolean trueConstant = Boolean.TRUE;
    public static final Boolean falseConstant = Boolean.FALSE;
    public static final Boolean defaultEnabled = FlagDefaults.trueConstant;
    public static final Boolean defaultDisabled = FlagDefaults.falseConstant;
    public static final Boolean fallbackEnabled = FlagDefaults.defaultEnabled;
    public static final Boolean enabledWithFallback = FlagDefaults.fallbackEnabled;
    public static final Boolean secondaryFallback = FlagDefaults.enabledWithFallback;
    public static final Boolean tertiaryFallback = FlagDefaults.secondaryFallback;
    public static final Boolean secondaryDisabled = FlagDefaults.defaultDisabled;
    /**
     * Despite its name, this chain resolves to FALSE: thirdFallback, fourthFallback and
     * fifthFallback all copy defaultDisabled.
     */
    public static final Boolean thirdFallback = FlagDefaults.secondaryDisabled;
    public static final Integer defaultLimit = 100;
    public static final Boolean fourthFallback = FlagDefaults.thirdFallback;
    public static final Boolean fifthFallback = FlagDefaults.fourthFallback;
    /**
     * This chain resolves to TRUE through tertiaryFallback back to defaultEnabled, which also
     * covers seventhFallback and eighthFallback.
     */
    public static final Boolean sixthFallback = FlagDefaults.tertiaryFallback;
    public static final Boolean seventhFallback = FlagDefaults.sixthFallback;
    public static final Boolean eighthFallback = FlagDefaults.seventhFallback;
    /**
     * Whether this build asks for an app review; read by the outbox view model.
     */
    public static final Boolean appReviewEnabled = FlagDefaults.defaultEnabled;
}
