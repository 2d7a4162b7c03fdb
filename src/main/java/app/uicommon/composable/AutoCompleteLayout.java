package app.uicommon.composable;

/**
 * What the auto-complete box's size modifier reads of its state: whether the list shows, the
 * height it takes while hidden and the width fraction it keeps.
 */
public interface AutoCompleteLayout {
    boolean isVisible();

    float getStartSize();

    float getEndSize();
}
