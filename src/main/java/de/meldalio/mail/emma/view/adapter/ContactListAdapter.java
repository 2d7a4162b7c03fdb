/*
 * Contact autocompletion adapter built on the chips library's recipient adapter, supplying the
 * app's row layout, placeholder photos and view ids and passing each row through the font helper.
 * Rows for entries that are not first-level keep the name view visible but empty, so only the
 * address is left to read.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEntry;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class ContactListAdapter extends BaseRecipientAdapter implements FontApplicable {

    public ContactListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout() {
        return R.layout.contacts_auto_completion;
    }

    @Override
    public int getDefaultPhotoResource() {
        return R.drawable.ic_contact_picture;
    }

    @Override
    public int getGroupDefaultPhotoResource() {
        return R.drawable.ic_group;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // Clearing the text also covers a recycled row that last showed a first-level entry's
        // name.
        if (!((RecipientEntry) getEntries().get(position)).isFirstLevel()) {
            TextView tv_display_name = (TextView) view.findViewById(R.id.autocompletion_display_name);
            tv_display_name.setVisibility(View.VISIBLE);
            tv_display_name.setText("");
        }

		// A null style selects the default font.
		return applyFont(view, null);
	}

	@Override
	public View applyFont(View root, String style) {
		return style == null ? FontHelper.applyFont(root) : FontHelper.applyFont(root, style);
	}
}
