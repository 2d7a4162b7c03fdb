/*
 * Declares a start size, an end size and a visibility flag.
 */
package app.uicommon.composable;

public interface SizeSpec {
    float getEndSize();

    float getStartSize();

    boolean isVisible();
}
