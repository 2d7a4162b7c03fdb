/*
 * Holds one compile-time int constant, copied by javac into each use.
 */
package app.notification;

public abstract class DrawableResourceIds {
    public static final int iconRes = 2131231083;
}
