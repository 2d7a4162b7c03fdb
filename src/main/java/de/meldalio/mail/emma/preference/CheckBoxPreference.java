/*
 * Checkbox setting row that swaps in the app's own row and checkbox layouts, lets the title wrap
 * over several lines, and sets fonts on each row view it creates through the shared font helper.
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

public class CheckBoxPreference extends android.preference.CheckBoxPreference implements FontApplicable
{
    /**
     * Each constructor first lets the framework class read its arguments, then replaces both the
     * row layout and the checkbox widget layout, so rows built in code and rows built from XML
     * look the same.
     */
    public CheckBoxPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference);
        setWidgetLayoutResource(R.layout.preference_widget_checkbox);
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

        // The lookup returns null when the inflated layout has no view with the standard title id;
        // wrapping is then left as it is.
        if (titleView != null)
        {
            titleView.setSingleLine(false);
        }
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        // A null font name selects the helper's default font.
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
            // The given view is returned, not the helper's result
            FontHelper.applyFont(view, fontName);
            return view;
        }
    }
}
