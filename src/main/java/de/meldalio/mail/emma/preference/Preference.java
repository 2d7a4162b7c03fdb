/*
 * Plain setting row that uses the app's row layout and applies the helper's default font to each
 * view it creates; the information row extends it.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class Preference extends android.preference.Preference implements FontApplicable
{
    public Preference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference);
    }

    public Preference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference);
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        // A null font name routes to the helper's default font, and the styled view is what the
        // framework then binds.
        return applyFont(super.onCreateView(parent), null);
    }

    @Override
    public View applyFont(View view, String fontName)
    {
        return (fontName == null) ? FontHelper.applyDefaultFont(view) : FontHelper.applyFont(view, fontName);
    }
}
