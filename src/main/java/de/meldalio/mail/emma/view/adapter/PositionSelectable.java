package de.meldalio.mail.emma.view.adapter;

/**
 * Adapter whose selected row is set and read by list position.
 */
public interface PositionSelectable {

    /**
     * Selects the row at the position; -1 clears the selection.
     * @return True if the selection changed, false otherwise
     */
    boolean setSelectedPosition(int position);

    /**
     * Returns the position of the selected row, or -1 if none is selected.
     */
    int getSelectedItemPosition();
}
