// Stand-in for the recipient chips library's BaseRecipientAdapter (com.android.ex.chips): the
// suggestion list of a recipient field. The stand-in queries no contacts: its list is empty
// until entries are set.
package com.android.ex.chips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<RecipientEntry> entries = new ArrayList<>();

    public BaseRecipientAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayout();

    public abstract int getDefaultPhotoResource();

    /**
     * The photo of a contact group; the contact's default unless a subclass gives another.
     */
    public int getGroupDefaultPhotoResource() {
        return getDefaultPhotoResource();
    }

    /**
     * The kind of contact query the suggestions come from (mail addresses).
     */
    public int getQueryType() {
        return 0;
    }

    public abstract int getDisplayNameId();

    public abstract int getDestinationId();

    public abstract int getPhotoId();

    public List<RecipientEntry> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        RecipientEntry entry = entries.get(position);
        TextView name = view.findViewById(getDisplayNameId());
        if (name != null) {
            name.setText(entry.getDisplayName());
        }
        TextView destination = view.findViewById(getDestinationId());
        if (destination != null) {
            destination.setText(entry.getDestination());
        }
        ImageView photo = view.findViewById(getPhotoId());
        if (photo != null) {
            // Every row shows the default photo. The library's adapter loads the contact's own
            // photo where there is one.
            photo.setImageResource(getDefaultPhotoResource());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // This filter ignores the typed constraint and hands back every entry already held. The
        // library's adapter instead queries the contacts provider for matches of the constraint.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = new ArrayList<>(entries);
                results.count = entries.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
