/*
 * Decorates another SpinnerAdapter so that every view it returns, both the closed spinner view and
 * each drop-down row, passes through FontUtil.applyFont with the font family given at
 * construction. All data calls go straight to the wrapped adapter: count, items, ids, view types
 * and observers. The wrapper keeps no state beyond its two final fields.
 */
package de.meldalio.mail.emma.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import de.meldalio.mail.util.FontApplyer;
import de.meldalio.mail.util.FontUtil;

public class FontWrappedSpinnerAdapter implements SpinnerAdapter, FontApplyer {

    private final SpinnerAdapter delegate;
    private final String          fontFamily;

    private FontWrappedSpinnerAdapter(SpinnerAdapter delegate, String fontFamily) {
        this.delegate   = delegate;
        this.fontFamily = fontFamily;
    }

    /**
     * This is the only way to build an instance, because the constructor is private.
     */
    public static FontWrappedSpinnerAdapter wrap(SpinnerAdapter adapter, String fontFamily) {
        return new FontWrappedSpinnerAdapter(adapter, fontFamily);
    }

    @Override
    public View applyFont(View view, String fontFamily) {
        return FontUtil.applyFont(view, fontFamily);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The delegate builds or recycles the row first, so convertView reuse stays with the
        // delegate, and the font is then applied to whatever view it returns.
        return applyFont(delegate.getDropDownView(position, convertView, parent), fontFamily);
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyFont(delegate.getView(position, convertView, parent), fontFamily);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers register on the delegate, so change notifications follow the wrapped adapter's
        // data.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

}
