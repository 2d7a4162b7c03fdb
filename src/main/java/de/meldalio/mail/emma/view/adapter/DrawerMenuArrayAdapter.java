/*
 * Drawer menu adapter that binds each menu item to a row with an icon, a name and an optional
 * extra line, reusing rows through a holder kept in the view tag. Item ids come from the items
 * themselves and are reported as stable.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontHelper;

import java.util.List;

import mail.telekom.de.model.DrawerMenuItem;

public class DrawerMenuArrayAdapter extends BaseArrayAdapter<DrawerMenuItem> {

    public final int layoutResourceId;
    public final LayoutInflater inflater;

    public DrawerMenuArrayAdapter(Context context, int layoutResourceId, List<DrawerMenuItem> objects) {
        // This class is not Injectable, so the base constructor skips injection.
        super(context, layoutResourceId, objects);
        this.layoutResourceId = layoutResourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids let list views keep per-item state across data changes, which holds only
        // while each item's getId is unique and fixed.
        return true;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View row, final ViewGroup parent) {
        FolderHolder holder;

        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            FontHelper.applyFont(row);
            holder = new FolderHolder();

            holder.imgIcon = (ImageView) row.findViewById(R.id.drawer_item_icon_view);
            holder.txtFolderName = (TextView) row.findViewById(R.id.drawer_item_text_view);
            holder.additionalInfoTextView = (TextView) row.findViewById(R.id.drawer_item_additional_info_text_view);

            row.setTag(holder);
        } else {
            holder = (FolderHolder) row.getTag();
        }

        DrawerMenuItem item = getItem(position);
        String name = item.getName().getDisplayName();
        String fallback = item.getName().getDefaultName();
        // The default name is shown when no display name is set.
        holder.txtFolderName.setText(name != null ? name : fallback);
        String additionalInfo = item.getName().getAdditionalInfo();
        // The extra line is hidden when null or empty, but its text is still set below, so a
        // recycled row never keeps old text.
        if (additionalInfo == null || additionalInfo.isEmpty()) {
            holder.additionalInfoTextView.setVisibility(View.GONE);
        } else {
            holder.additionalInfoTextView.setVisibility(View.VISIBLE);
            additionalInfo = item.getName().getAdditionalInfo();
        }
        holder.additionalInfoTextView.setText(additionalInfo);
        // The value from getBadgeCount is used directly as a drawable resource id for the icon.
        int icon = item.getBadgeCount();
        holder.imgIcon.setImageResource(icon);

        return row;
    }

    public static class FolderHolder {
        public ImageView imgIcon;
        public TextView txtFolderName;
        public TextView additionalInfoTextView;
    }

}
