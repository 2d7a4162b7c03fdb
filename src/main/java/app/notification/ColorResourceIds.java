/*
 * Holds one compile-time int constant, inlined by javac at each use.
 */
package app.notification;

public abstract class ColorResourceIds {
    public static final int colorRes = 2131755015;
}
