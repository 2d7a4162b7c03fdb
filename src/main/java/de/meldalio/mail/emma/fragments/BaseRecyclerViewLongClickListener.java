package de.meldalio.mail.emma.fragments;

import android.view.View;

/**
 *
 * Interface für die Behandlung eines langen Klicks auf ein Item eines RecyclerViews per Callback an
 * benachrichtigte Klasse.
 *
 */
public interface BaseRecyclerViewLongClickListener {

	/**
	 * Gibt dem Listener Bescheid sobald ein langer Klick auf ein Item des RecyclerViews empfangen wurde.
	 *
	 * @param view Das View Objekt
	 * @param position Die Item Position
	 * @return true, wenn der Event verarbeitet wurde, andernfalls false
	 */
	boolean onRecyclerViewItemLongClick(View view,int position);
}
