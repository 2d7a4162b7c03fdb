/*
 * Bundles an account name with its IMAP and SMTP settings so the three travel together as one
 * Parcelable. An instance is either built empty and filled through setters, or read from an
 * existing account's stored preferences. Parcelling writes the name and then the two settings
 * objects, and the Parcel constructor reads them back in that same order.
 */
package de.meldalio.mail.thirdparty.value;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;

/**
 * Everything needed to add a third-party account: its name (the email address) and its IMAP and
 * SMTP settings. Passed between the setup activities as an intent extra.
 */
public class ThirdPartyAccountData implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<ThirdPartyAccountData> CREATOR = new Parcelable.Creator<ThirdPartyAccountData>() {
        @Override
        public ThirdPartyAccountData createFromParcel(Parcel in) {
            return new ThirdPartyAccountData(in);
        }

        @Override
        public ThirdPartyAccountData[] newArray(int size) {
            return new ThirdPartyAccountData[size];
        }
    };

    /**
     * The Android account's name; for a new account this is the email address.
     */
    public String accountName;
    public ThirdPartyStorageSettings storageSettings;
    public ThirdPartyTransportSettings transportSettings;

    public ThirdPartyAccountData() {
    }

    public ThirdPartyAccountData(Parcel in) {
        accountName = in.readString();
        // Each settings object is read with its own class's loader, so Android can find that
        // class's CREATOR; the read order must stay name, storage, transport to match
        // writeToParcel.
        storageSettings = in.readParcelable(ThirdPartyStorageSettings.class.getClassLoader());
        transportSettings = in.readParcelable(ThirdPartyTransportSettings.class.getClassLoader());
    }

    /**
     * The data of an existing account, read from its stored preferences.
     */
    public static ThirdPartyAccountData createForThirdPartyAccount(ThirdPartyAccountApi account) {
        ThirdPartyAccountData accountData = new ThirdPartyAccountData();
        // The name comes from the Android account, and each settings object is a copy made by
        // fromPreferences, so later edits to this data leave the stored preferences untouched.
        accountData.setAccountName(account.getAccount().name);
        accountData.setStorageSettings(ThirdPartyStorageSettings.fromPreferences(account.getStoragePreferences()));
        accountData.setTransportSettings(ThirdPartyTransportSettings.fromPreferences(account.getTransportPreferences()));
        return accountData;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public ThirdPartyStorageSettings getStorageSettings() {
        return storageSettings;
    }

    public void setStorageSettings(ThirdPartyStorageSettings storageSettings) {
        this.storageSettings = storageSettings;
    }

    public ThirdPartyTransportSettings getTransportSettings() {
        return transportSettings;
    }

    public void setTransportSettings(ThirdPartyTransportSettings transportSettings) {
        this.transportSettings = transportSettings;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        // A null settings object is allowed here and is read back as null.
        dest.writeParcelable(storageSettings, flags);
        dest.writeParcelable(transportSettings, flags);
    }

    @Override
    public String toString() {
        // Safe for logs only as far as the settings' own toString leaves out the password.
        return "ThirdPartyAccountData[accountName=" + accountName + ", storage=" + storageSettings
                + ", transport=" + transportSettings + "]";
    }
}
