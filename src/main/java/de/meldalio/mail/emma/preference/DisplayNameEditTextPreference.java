/*
 * Display-name preference that gives its base class a default text from the placeholder string and
 * the dialog's EditText, found by id.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import de.meldalio.mail.R;

public class DisplayNameEditTextPreference extends EditTextPreference {

    public DisplayNameEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DisplayNameEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayNameEditTextPreference(Context context) {
        super(context);
    }

    @Override
    public String getDefaultText() {
        return context.getResources().getString(R.string.default_display_name_placeholder);
    }

    @Override
    public EditText getPreferenceEditText(View dialogView) {
        // findViewById gives null when the layout lacks this id, and the cast throws if that view
        // is not an EditText.
        return (EditText) dialogView.findViewById(R.id.display_name_dialog_edittext);
    }

}
