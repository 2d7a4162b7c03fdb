/*
 * Group header for settings that uses the app's category layout and sets the helper's default font
 * on each header view it creates.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class PreferenceCategory extends android.preference.PreferenceCategory implements FontApplicable
{
    public PreferenceCategory(Context context)
    {
        super(context);
        // Each constructor replaces the header layout only after the superclass has read its
        // attributes, so the app layout wins over any layout attribute given in XML.
        setLayoutResource(R.layout.preference_category);
    }

    public PreferenceCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_category);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_category);
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        return applyFont(super.onCreateView(parent), null);
    }

    @Override
    public View applyFont(View view, String fontName)
    {
        // A null name picks the helper's default font; any other name is passed on, and the
        // helper's result is returned.
        if (fontName == null)
        {
            return FontHelper.applyDefaultFont(view);
        }
        else
        {
            return FontHelper.applyFont(view, fontName);
        }
    }
}
