/*
 * Holds one compile-time int constant, inlined by javac wherever referenced.
 */
package app.notification;

public abstract class StringResourceIds {
    public static final int titleRes = 2131100253;
}
