/*
 * Sync frequency setting that fixes the enum type of the generic enum list to SyncFrequency, so
 * its choices, typed getters and summary handling come from that base, and adds only the app's row
 * layout.
 */
package de.meldalio.mail.emma.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.sync.SyncFrequency;

public class SyncFrequencyPreference extends EnumPreference<SyncFrequency>
{
    /**
     * Every constructor passes the SyncFrequency class first so the base can list its constants,
     * then sets the row layout, which the enum base never sets.
     */
    public SyncFrequencyPreference(Context context)
    {
        super(SyncFrequency.class, context);
        setLayoutResource(R.layout.preference);
    }

    public SyncFrequencyPreference(Context context, AttributeSet attrs)
    {
        super(SyncFrequency.class, context, attrs);
        setLayoutResource(R.layout.preference);
    }

    @TargetApi(21)
    public SyncFrequencyPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(SyncFrequency.class, context, attrs, defStyle);
        setLayoutResource(R.layout.preference);
    }

    @TargetApi(21)
    public SyncFrequencyPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(SyncFrequency.class, context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference);
    }
}
