/*
 * Callback for a selected row, given its view, position and id.
 */
package de.meldalio.mail.emma.fragments.backgroundfragments;

import android.view.View;

public interface BaseRecyclerSelectRowListener {
    boolean onBaseRecyclerSelectRowListener(View view, int position, long id);
}
