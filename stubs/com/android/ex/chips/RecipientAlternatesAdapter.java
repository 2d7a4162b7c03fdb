// Stand-in for the recipient chips library's RecipientAlternatesAdapter (com.android.ex.chips):
// the other addresses of a chip's contact. The stand-in queries no contacts: it holds no cursor.
package com.android.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

public abstract class RecipientAlternatesAdapter extends CursorAdapter {

    /**
     * Hears which row is the chip's current address.
     */
    public interface OnCheckedItemChangedListener {
        void onCheckedItemChanged(int position);
    }

    private final long currentId;
    private final OnCheckedItemChangedListener listener;

    public RecipientAlternatesAdapter(Context context, long contactId, long currentId, int viewType,
                                      OnCheckedItemChangedListener listener) {
        super(context, null, 0);
        this.currentId = currentId;
        this.listener = listener;
    }

    public abstract int getItemLayout();

    public abstract int getDefaultPhotoResource();

    public abstract int getDisplayNameId();

    public abstract int getDestinationId();

    public abstract int getPhotoId();

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (listener != null && getItemId(cursor.getPosition()) == currentId) {
            listener.onCheckedItemChanged(cursor.getPosition());
        }
    }
}
