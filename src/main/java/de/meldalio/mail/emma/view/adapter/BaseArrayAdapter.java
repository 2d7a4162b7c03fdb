/*
 * Base ArrayAdapter that injects a subclass from the context's object graph when that subclass is
 * Injectable, and passes every row view from getView through the app's font helper. Each
 * constructor calls the same injection step once the superclass is set up. getAllItems copies the
 * current items, and setNotifyOnChange keeps a readable copy of the last flag passed to
 * ArrayAdapter.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.meldalio.mail.emma.view.ParameterizedAdapter;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseArrayAdapter<T> extends ArrayAdapter<T> implements ParameterizedAdapter<T>, FontApplicable {

    public boolean notifyOnChange;

    public BaseArrayAdapter(Context context, int resource) {
        super(context, resource);
        // Injection runs before any subclass constructor body, so fields that a subclass assigns
        // in its own constructor are still unset at this point.
        injectIntoObjectGraph();
    }

    public BaseArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        injectIntoObjectGraph();
    }

    public BaseArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        injectIntoObjectGraph();
    }

    public BaseArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
        injectIntoObjectGraph();
    }

    public BaseArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        injectIntoObjectGraph();
    }

    public BaseArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
        injectIntoObjectGraph();
    }

    /**
     * The context must implement ObjectGraphProvider; otherwise the ClassCastException is rethrown
     * as an IllegalArgumentException naming the concrete adapter class.
     */
    private void injectIntoObjectGraph() {
        if (this instanceof Injectable) {
            try {
                ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getContext();
                objectGraphProvider.injectFromObjectGraph((Injectable) this);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException(getClass().getSimpleName()
                        + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        super.addAll(collection);
    }

    @Override
    public void addAll(T... items) {
        super.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null style selects the helper's default font.
        return applyFont(view, null);
    }

    @Override
    public View applyFont(View root, String style) {
        return style != null ? FontHelper.applyFont(root, style) : FontHelper.applyFont(root);
    }

    /**
     * Returns a new list, so changing it does not touch the adapter's items; with no items it is
     * empty.
     */
    public ArrayList<T> getAllItems() {
        int count = getCount();
        ArrayList<T> allItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            allItems.add(getItem(i));
        }
        return allItems;
    }

    @Override
    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);
        // ArrayAdapter keeps this flag privately, so the field stores the last value passed in for
        // readers.
        this.notifyOnChange = notifyOnChange;
    }
}
