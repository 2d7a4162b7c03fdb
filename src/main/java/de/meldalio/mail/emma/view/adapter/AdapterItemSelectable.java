package de.meldalio.mail.emma.view.adapter;

import android.widget.Adapter;

/**
 * Interface to be implemented by adapters supporting item selection.
 * 
 **/
public interface AdapterItemSelectable extends Adapter {
	
	/**
	 * Equal to -1, the value indexOf returns on no match, so implementations can return that
	 * result directly.
	 */
	public static final int INVALID_POSITION = -1;
	
	/**
	 * Returns the position of the currently selected item, or INVALID_POSITION if none is selected.
	 */
	public int getSelectedItemPosition();
	
	/**
	 * Sets the currently selected item.
	 * @param position Position of the item to select 
	 * @return True if the selection changed, false otherwise
	 */
	public boolean setSelectedItem(int position);
	
}
