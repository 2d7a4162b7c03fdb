/*
 * List setting with the app's row layout, a title that may wrap over several lines, and the
 * default or a named font applied to each row view it creates.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class ListPreference extends android.preference.ListPreference implements FontApplicable
{
    /**
     * Unlike the checkbox setting, no widget layout is set here, so the framework's own widget
     * layout stays.
     */
    public ListPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference);
    }

    public ListPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference);
    }

    public ListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference);
    }

    /*
     * Disable single line mode of title.
     *
     * @see android.preference.Preference#onBindView(android.view.View)
     */

    @Override
    public void onBindView(View view)
    {
        super.onBindView(view);

        final TextView titleView = (TextView) view.findViewById(android.R.id.title);

        // Layouts without the standard title id leave the lookup null, and wrapping is then
        // skipped.
        if (titleView != null)
        {
            titleView.setSingleLine(false);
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
        // A null name picks the helper's default font; any other name is passed on, and the
        // helper's result is returned.
        return (fontName == null) ? FontHelper.applyDefaultFont(view) : FontHelper.applyFont(view, fontName);
    }
}
