/*
 * Holds shared Boolean constants, each alias chaining back to Boolean.TRUE or Boolean.FALSE, plus
 * one Integer limit; the abstract class offers only static access.
 */
package app.resources;

public abstract class BooleanConstants {
    public static final Boolean flagTrue = Boolean.TRUE;

    public static final Boolean flagFalse = Boolean.FALSE;

    /**
     * Static fields initialise in declaration order, so each alias may only name a field declared
     * above it.
     */
    public static final Boolean flagTrueAlias = flagTrue;

    public static final Boolean flagFalseAlias = flagFalse;

    public static final Boolean flagTrueAliasTwo = flagTrueAlias;

    public static final Boolean flagTrueAliasThree = flagTrueAliasTwo;

    public static final Boolean flagTrueAliasFour = flagTrueAliasThree;

    public static final Boolean flagTrueAliasFive = flagTrueAliasFour;

    public static final Boolean flagFalseAliasTwo = flagFalseAlias;

    public static final Boolean flagFalseAliasThree = flagFalseAliasTwo;

    /**
     * Autoboxing 100 falls in the cached Integer range, giving Integer.valueOf(100)'s instance.
     */
    public static final Integer limit = 100;

    public static final Boolean flagFalseAliasFour = flagFalseAliasThree;

    public static final Boolean flagFalseAliasFive = flagFalseAliasFour;

    public static final Boolean flagTrueAliasNine = flagTrueAliasFive;

    public static final Boolean flagTrueAliasTen = flagTrueAliasNine;

    public static final Boolean flagTrueAliasEleven = flagTrueAliasTen;
}
