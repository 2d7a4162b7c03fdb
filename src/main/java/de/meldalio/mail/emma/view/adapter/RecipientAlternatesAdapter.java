/*
 * Lists the alternative addresses for one recipient chip by subclassing the chips library's
 * adapter of the same name, and supplies the app's layout, placeholder photo and view ids.
 * bindView trims the repeated name and photo on later rows, and getView passes every row through
 * the font helper.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class RecipientAlternatesAdapter extends com.android.ex.chips.RecipientAlternatesAdapter
        implements FontApplicable {

    public RecipientAlternatesAdapter(Context context, long currentId, long directoryId, int row,
                                      OnCheckedItemChangedListener checkedItemChangedListener) {
        // Arguments pass through unchanged; the library superclass defines their meaning.
        super(context, currentId, directoryId, row, checkedItemChangedListener);
    }

    @Override
    public int getItemLayout() {
        return R.layout.contacts_auto_completion;
    }

    @Override
    public int getDefaultPhotoResource() {
        return R.drawable.ic_default_contact;
    }

    @Override
    public int getDisplayNameId() {
        return R.id.autocompletion_display_name;
    }

    @Override
    public int getDestinationId() {
        return R.id.autocompletion_address;
    }

    @Override
    public int getPhotoId() {
        return R.id.autocompletion_image;
    }

    // Only the first row shows the contact's name and photo; in all other rows they are made
    // invisible, so that each row shows one address and the common name appears only once.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // The cursor's position during binding is the row's position, so only row 0 keeps the name
        // and photo.
        int p = cursor.getPosition();
        if (p != 0) {
            TextView tv_display_name = (TextView) view.findViewById(getDisplayNameId());
            ImageView avatarView = (ImageView) view.findViewById(getPhotoId());
            // INVISIBLE rather than GONE keeps the hidden views' space, so the addresses in all
            // rows line up.
            tv_display_name.setVisibility(View.INVISIBLE);
            avatarView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // A null style selects the default font.
        return applyFont(view, null);
    }

    @Override
    public View applyFont(View root, String style) {
        return style == null ? FontHelper.applyFont(root) : FontHelper.applyFont(root, style);
    }
}
