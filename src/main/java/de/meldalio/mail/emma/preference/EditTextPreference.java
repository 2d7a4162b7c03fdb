/*
 * Text-entry setting whose dialog edits a field supplied by each subclass instead of the
 * framework's own one. Binding the dialog fills that field from the stored text, focuses it and
 * moves it into the dialog view. A positive close offers the same field's text to the change
 * listener and stores it if accepted. Subclasses also name a default text, which the field shows
 * as empty.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public abstract class EditTextPreference extends android.preference.EditTextPreference implements FontApplicable
{
    /**
     * Set on each dialog bind from getPreferenceEditText and null before the first bind;
     * onDialogClosed reads it, so a positive close needs a prior bind.
     */
    public EditText realEditText = null;
    public Context context;

    public EditTextPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference_text);
        setWidgetLayoutResource(R.layout.preference_text);
        this.context = context;
    }

    public EditTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_text);
        setWidgetLayoutResource(R.layout.preference_text);
        this.context = context;
    }

    public EditTextPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_text);
        setWidgetLayoutResource(R.layout.preference_text);
        this.context = context;
    }

    public abstract EditText getPreferenceEditText(View view);

    public abstract String getDefaultText();

    public EditText getRealEditText()
    {
        return this.realEditText;
    }

    @Override
    public void onBindDialogView(View view)
    {
        super.onBindDialogView(view);

        this.realEditText = this.getPreferenceEditText(view);

        // Stored text equal to the default opens as an empty field: with default "Standard" and
        // stored "Standard", the user sees "" instead of the default.
        if (!TextUtils.isEmpty(getText()) && !getText().equals(getDefaultText()))
        {
            this.realEditText.setText(getText());
        }
        else
        {
            this.realEditText.setText("");
        }

        this.realEditText.requestFocus();

        ViewParent oldParent = this.realEditText.getParent();

        // A view can have only one parent, so the field is detached from any earlier parent before
        // the add hook places it in the dialog view; when it already sits directly in the dialog
        // view, nothing moves.
        if (oldParent != view)
        {
            if (oldParent != null)
            {
                ((ViewGroup) oldParent).removeView(this.realEditText);
            }

            onAddEditTextToDialogView(view, this.realEditText);
        }
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        return applyFont(super.onCreateView(parent), null);
    }

    @Override
    public View applyFont(View view, String fontName)
    {
        if (fontName == null)
        {
            return FontHelper.applyDefaultFont(view);
        }
        else
        {
            return FontHelper.applyFont(view, fontName);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);

        if (positiveResult)
        {
            final String value = this.getRealEditText().getText().toString();

            // The listener may veto the value; with no listener set, the value is stored.
            if (callChangeListener(value))
            {
                setText(value);
            }
        }
    }
}
