/*
 * Shows a single recipient entry in the contacts autocompletion layout. It gives the chips base
 * class the ids of its address, name and photo views through RecipientViewBinder. It also passes
 * every row view that the base class builds through the app's font helper.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.ex.chips.RecipientEntry;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontHelper;
import shared.mail.core.helper.RecipientViewBinder;

public class SingleRecipientArrayAdapter extends com.android.ex.chips.SingleRecipientArrayAdapter  implements RecipientViewBinder {
	
	public SingleRecipientArrayAdapter(Context context, RecipientEntry entry) {
		super(context, R.layout.contacts_auto_completion, entry);
	}

	@Override
    public int getDestinationId() {
        return R.id.autocompletion_address;
    }

    @Override
    public int getDisplayNameId() {
    	return R.id.autocompletion_display_name;
    }

    @Override
    public int getPhotoId() {
        return R.id.autocompletion_image;
    }

    @Override
    public View applyFont(View view, String fontName) {
        // A null font name selects FontHelper's default font, and any other name selects that
        // font.
        return (fontName == null) ? FontHelper.applyFont(view) : FontHelper.applyFont(view, fontName);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null gives each row the default font.
        return applyFont(super.getView(position, convertView, parent), null);
    }
	
}
