/*
 * Holds a single compile-time int constant, resourceId, and nothing else.
 */
package app.realm;

public abstract class ResourceIds {
    public static final int resourceId = 2132082691;
}
