/*
 * Row built on the app's Preference base, keeping its default-font handling, while every
 * constructor replaces the base's row layout with an information layout after the base has set its
 * own.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.util.AttributeSet;

import de.meldalio.mail.R;

public class InformationPreference extends Preference
{
    public InformationPreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference_information);
    }

    public InformationPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_information);
    }

    public InformationPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference_information);
    }
}
