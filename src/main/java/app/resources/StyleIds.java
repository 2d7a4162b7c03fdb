/*
 * Holds one integer style identifier, inlined into callers as a constant.
 */
package app.resources;

public abstract class StyleIds {
    public static final int styleId = 2131820544;
}
