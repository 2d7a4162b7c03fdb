package de.meldalio.mail.emma.fragments;

import android.view.View;

/**
 * Dieses Interface kapselt die Methode onItemClick für einen RecyclerView Adapter
 * und erlaubt die Option dafür eigene Implementierungen zu haben.
 */
public interface BaseRecyclerViewClickListener {

	/**
	 * Methode wird aufgerufen sobald der Nutzer einen Klick auf ein Item ausführt.
	 * @param view Das View Objekt.
	 * @param position Die Item-Position
	 * @param id Die ID des geklickten Objektes
	 */
	void onRecyclerViewItemClick(View view, int position, long id);
}
