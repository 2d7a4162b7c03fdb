/*
 * Narrows Adapter.getItem to return the type parameter, so callers need no cast.
 */
package de.meldalio.mail.emma.view;

import android.widget.Adapter;

public interface ParameterizedAdapter<T> extends Adapter {
    @Override
    T getItem(int i);
}
