/*
 * IMAP settings of an account being set up, extending the shared server values with five special
 * folder paths. An instance is built from stored preferences with fromPreferences or rebuilt from
 * a parcel, and is written back through a preferences editor. That editor either commits into the
 * given preferences or exports into a bundle for a new Android account. Parcelling writes the base
 * fields first and then the five folder paths, and the Parcel constructor reads them back in the
 * same order.
 */
package de.meldalio.mail.thirdparty.value;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.thirdparty.StorageSettings;

/**
 * IMAP settings of an account being set up, with the special folder paths (null until known).
 */
public class ThirdPartyStorageSettings extends ThirdPartyMailServerSettings implements StorageSettings {

    /**
     * Needed so that readParcelable(ThirdPartyStorageSettings.class.getClassLoader()) in
     * ThirdPartyAccountData can rebuild this type.
     */
    public static final Parcelable.Creator<ThirdPartyStorageSettings> CREATOR = new Parcelable.Creator<ThirdPartyStorageSettings>() {
        @Override
        public ThirdPartyStorageSettings createFromParcel(Parcel in) {
            return new ThirdPartyStorageSettings(in);
        }

        @Override
        public ThirdPartyStorageSettings[] newArray(int size) {
            return new ThirdPartyStorageSettings[size];
        }
    };

    /**
     * Folder paths stay null until known; equality in serverSettingsAreEqual does not look at
     * them.
     */
    public String trashFolder;
    public String sentFolder;
    public String draftsFolder;
    public String spamFolder;
    public String inboxFolder;

    public ThirdPartyStorageSettings() {
    }

    public ThirdPartyStorageSettings(Parcel in) {
        // The base fields come first in the parcel, so super must read them before the folder
        // paths are read.
        super(in);
        // Read in the same order writeToParcel writes them: trash, sent, drafts, spam, inbox.
        trashFolder = in.readString();
        sentFolder = in.readString();
        draftsFolder = in.readString();
        spamFolder = in.readString();
        inboxFolder = in.readString();
    }

    /**
     * Copies the values of the given preferences.
     */
    public static ThirdPartyStorageSettings fromPreferences(StoragePreferences preferences) {
        ThirdPartyStorageSettings settings = new ThirdPartyStorageSettings();
        settings.setHost(preferences.getHost());
        settings.setPort(preferences.getPort());
        settings.setConnectionSecurity(preferences.getConnectionSecurity());
        settings.setTrustCertificate(preferences.isTrustCertificate());
        settings.setUserName(preferences.getUserName());
        settings.setPassword(preferences.getPassword());
        // Unlike the write methods below, this copy also takes over the Gmail flag and the folder
        // paths, so every stored value reaches the new object.
        settings.setIsGmailOAuth(preferences.isGmailOauth());
        settings.trashFolder = preferences.getTrashFolder();
        settings.sentFolder = preferences.getSentFolder();
        settings.draftsFolder = preferences.getDraftsFolder();
        settings.spamFolder = preferences.getSpamFolder();
        settings.inboxFolder = preferences.getInboxFolder();
        return settings;
    }

    @Override
    public String getTrashFolder() {
        return trashFolder;
    }

    @Override
    public String getSentFolder() {
        return sentFolder;
    }

    @Override
    public String getDraftsFolder() {
        return draftsFolder;
    }

    @Override
    public String getSpamFolder() {
        return spamFolder;
    }

    @Override
    public String getInboxFolder() {
        return inboxFolder;
    }

    /**
     * Writes these values, under the keys of the given preferences, into the bundle that becomes the
     * new Android account's user data. The preferences themselves are not changed.
     */
    public void copyToBundle(StoragePreferences preferences, Bundle target) {
        StoragePreferences.StoragePreferencesEditor editor = preferences.edit();
        // Only the values staged by copyToEditor reach the editor here; the folder paths and the
        // Gmail flag are not passed on.
        copyToEditor(editor);
        // The editor is exported, not committed, so the values end up only in target and the
        // preferences stay as they were.
        editor.exportToBundle(target);
    }

    /**
     * Writes these values into the given preferences.
     */
    public void copyToPreferences(StoragePreferences preferences) {
        StoragePreferences.StoragePreferencesEditor editor = preferences.edit();
        // Stages the same shared values as copyToBundle, but commit stores them in the preferences
        // themselves.
        copyToEditor(editor);
        editor.commit();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first so the parcel starts with the base fields that the base Parcel
        // constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(trashFolder);
        dest.writeString(sentFolder);
        dest.writeString(draftsFolder);
        dest.writeString(spamFolder);
        dest.writeString(inboxFolder);
    }
}
