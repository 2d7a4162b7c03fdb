/*
 * Lists the selectable automatic sync intervals, each with its length in seconds and a string
 * resource for its label. MANUAL carries zero seconds, and registerPeriodicSync returns early for
 * it instead of scheduling anything. Values travel through a Parcel as their constant name, so
 * reordering the constants leaves parceled data readable but renaming one does not.
 */
package de.meldalio.mail.thirdparty.sync;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.R;

import de.meldalio.mail.util.Labeled;

public enum SyncFrequency implements Parcelable, Labeled {
    MANUAL(0L, R.string.settings_email_sync_frequency_manual),
    /**
     * Intervals are in seconds: 900 is 15 × 60, and EVERY_1_DAY's 86400 is 24 × 3600.
     */
    EVERY_15_MIN(900L, R.string.settings_email_sync_frequency_every_15_minutes),
    EVERY_30_MIN(1800L, R.string.settings_email_sync_frequency_every_30_minutes),
    EVERY_1_HOUR(3600L, R.string.settings_email_sync_frequency_every_1_hour),
    EVERY_3_HOURS(10800L, R.string.settings_email_sync_frequency_every_3_hours),
    EVERY_6_HOURS(21600L, R.string.settings_email_sync_frequency_every_6_hours),
    EVERY_12_HOURS(43200L, R.string.settings_email_sync_frequency_every_12_hours),
    EVERY_1_DAY(86400L, R.string.settings_email_sync_frequency_every_1_day);

    public static final Creator<SyncFrequency> CREATOR = new Creator<SyncFrequency>() {
        @Override
        public SyncFrequency createFromParcel(Parcel in) {
            // A null string yields null, and a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            String str = in.readString();
            return (str != null) ? SyncFrequency.valueOf(str) : null;
        }

        @Override
        public SyncFrequency[] newArray(int size) {
            return new SyncFrequency[size];
        }
    };

    public final int resId;
    public final long freqInSeconds;

    SyncFrequency(long freqInSeconds, int resId) {
        this.freqInSeconds = freqInSeconds;
        this.resId = resId;
    }

    public long getFreqInSeconds()
    {
        return freqInSeconds;
    }

    @Override
    public int getLabelId() {
        return resId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }
}
