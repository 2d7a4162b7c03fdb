/*
 * Signature preference. It gives the base class a default text from the signature placeholder
 * string and the EditText with the signature id inside its dialog view.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import de.meldalio.mail.R;

public class PersonalSignatureEditTextPreference extends EditTextPreference {
    public PersonalSignatureEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PersonalSignatureEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalSignatureEditTextPreference(Context context) {
        super(context);
    }

    @Override
    public String getDefaultText() {
        return context.getResources().getString(R.string.default_signature_placeholder);
    }

    @Override
    public EditText getPreferenceEditText(View dialogView) {
        // Null if the given dialog view holds no view with this id.
        return (EditText) dialogView.findViewById(R.id.signature_dialog_edittext);
    }
}
