// Stand-in for the recipient chips library's SingleRecipientArrayAdapter (com.android.ex.chips):
// the one-row list of a chip's recipient.
package com.android.ex.chips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SingleRecipientArrayAdapter extends ArrayAdapter<RecipientEntry> {

    private final int layout;

    public SingleRecipientArrayAdapter(Context context, int resource, RecipientEntry entry) {
        super(context, resource, new RecipientEntry[]{entry});
        this.layout = resource;
    }

    public int getDestinationId() {
        return android.R.id.text1;
    }

    public int getDisplayNameId() {
        return android.R.id.title;
    }

    public int getPhotoId() {
        return android.R.id.icon;
    }

    /**
     * No photo is bound to the row here, unlike the library's adapter, which also shows the
     * recipient's photo.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        RecipientEntry entry = getItem(position);
        TextView destination = view.findViewById(getDestinationId());
        if (destination != null && entry != null) {
            destination.setText(entry.getDestination());
        }
        TextView name = view.findViewById(getDisplayNameId());
        if (name != null && entry != null) {
            name.setText(entry.getDisplayName());
        }
        return view;
    }
}
