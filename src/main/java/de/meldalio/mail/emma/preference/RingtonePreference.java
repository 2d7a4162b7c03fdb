/*
 * Ringtone setting with the app's row layout and the helper's fonts, whose click handling only
 * builds a ringtone picker intent and lets the framework hook fill it in.
 */
package de.meldalio.mail.emma.preference;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

public class RingtonePreference extends android.preference.RingtonePreference implements FontApplicable
{
    public static final int RINGTONE_PICKER = 18;

    public static final String TAG = RingtonePreference.class.getSimpleName();

    public RingtonePreference(Context context)
    {
        super(context);
        setLayoutResource(R.layout.preference);
    }

    public RingtonePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference);
    }

    public RingtonePreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.preference);
    }

    @Override
    public void onClick()
    {
        // Only prepares the picker intent; no activity is started here
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The framework hook fills in the picker options for this setting, such as the ringtone
        // type and whether default and silent entries are offered.
        onPrepareRingtonePickerIntent(intent);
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
