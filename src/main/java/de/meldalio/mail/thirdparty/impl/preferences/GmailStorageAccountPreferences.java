/*
 * Keeps one account's storage-server and folder settings in a SharedPreferences file of its own,
 * named from a hash of the account name plus a fixed suffix. The getters read that file directly
 * and fall back to defaults when a key is missing. The nested editor writes each change to the
 * file at once. It also records the server settings, as text, in a map that exportToBundle copies
 * into a Bundle. Because every setter has already applied its change, commit has nothing left to
 * do.
 */
package de.meldalio.mail.thirdparty.impl.preferences;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.ConnectionSecurity;
import de.meldalio.mail.thirdparty.MailServerPreferences;
import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;

public class GmailStorageAccountPreferences implements StoragePreferences {

    /**
     * Private per-account file shared with every editor made from this instance; the editors write
     * to it directly.
     */
    public final SharedPreferences preference;
    public final MailServerAccountPreferences.MailServerPreferencesKeys preferencesKeys;

    public GmailStorageAccountPreferences(Account account) {
        // The file name carries the hash rather than the raw account name, so different accounts
        // map to different files.
        String prefHashName = EmmaAccount.getSHA512Hash(account.name, true);
        preference = EmmaApplication.appContext.getSharedPreferences(prefHashName + "-GmailStorageAccountPreferences",
                Context.MODE_PRIVATE);
        // Resource ids are resolved to key strings once, here. The builder has no setter for the
        // Gmail OAuth key, so that key stays null; isGmailOauth below does not read it.
        preferencesKeys = new MailServerAccountPreferences.MailServerPreferencesKeys.Builder()
                .hostKey(R.string.KEY_USER_STORAGE_HOST)
                .portKey(R.string.KEY_USER_STORAGE_PORT)
                .connectionSecurityKey(R.string.KEY_USER_STORAGE_CONNECTION_SECURITY)
                .trustCertificateKey(R.string.KEY_USER_STORAGE_TRUST_CERTIFICATE)
                .userNameKey(R.string.KEY_USER_STORAGE_USER_NAME)
                .passwordKey(R.string.KEY_USER_STORAGE_PASSWORD)
                .build();
    }

    @Override
    public boolean isGmailOauth() {
        // A constant, not a stored flag, so clearData does not change it.
        return true;
    }

    @Override
    public void clearData() {
        // Removes every key in this account's file, both server and folder settings; apply writes
        // to disk asynchronously.
        preference.edit().clear().apply();
    }

    @Override
    public StoragePreferencesEditor edit() {
        return editStorage();
    }

    /**
     * Each call returns a new editor with an empty change map, so changes recorded in earlier
     * editors are not exported by this one.
     */
    public StoragePreferencesEditor editStorage() {
        return new GmailStorageAccountPreferencesEditor(this);
    }

    @Override
    public ConnectionSecurity getConnectionSecurity() {
        // STARTTLS is used when nothing is stored. A stored string that is not a constant name
        // makes valueOf throw IllegalArgumentException.
        return ConnectionSecurity.valueOf(preference.
                getString(preferencesKeys.getConnectionSecurityKey(), ConnectionSecurity.STARTTLS.name()));
    }

    @Override
    public String getDraftsFolder() {
        // Folder keys and their defaults are looked up from resources on every call, not cached
        // like the server keys.
        return preference.getString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_DRAFTS),
                ResourceUtils.getString(R.string.STORAGE_FOLDER_DRAFTS_DEFAULT));
    }

    @Override
    public String getHost() {
        return preference.getString(preferencesKeys.getHostKey(), "");
    }

    @Override
    public String getInboxFolder() {
        return preference.getString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_INBOX),
                ResourceUtils.getString(R.string.STORAGE_FOLDER_INBOX_DEFAULT));
    }

    @Override
    public String getPassword() {
        return preference.getString(preferencesKeys.getPasswordKey(), "");
    }

    @Override
    public int getPort() {
        // Returns -1 when no port has been stored. The editor stores ports with putInt, which
        // matches this getInt read.
        return preference.getInt(preferencesKeys.getPortKey(), -1);
    }

    @Override
    public String getSentFolder() {
        return preference.getString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SENT),
                ResourceUtils.getString(R.string.STORAGE_FOLDER_SENT_DEFAULT));
    }

    /**
     * Unlike the other folder getters, this returns null when unset, so callers must handle null.
     */
    @Override
    public String getSpamFolder() {
        // No default spam folder.
        return preference.getString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SPAM),
                null);
    }

    @Override
    public String getTrashFolder() {
        return preference.getString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_TRASH),
                ResourceUtils.getString(R.string.STORAGE_FOLDER_TRASH_DEFAULT));
    }

    @Override
    public String getUserName() {
        return preference.getString(preferencesKeys.getUserNameKey(), "");
    }

    @Override
    public boolean isTrustCertificate() {
        return preference.getBoolean(preferencesKeys.getTrustCertificateKey(), false);
    }

    @Override
    public void setPassword(String password) {
        // Writes straight to the file without an editor, so the change is not added to any export
        // map.
        preference.edit().putString(preferencesKeys.getPasswordKey(), password).apply();
    }

    public static class GmailStorageAccountPreferencesEditor implements StoragePreferencesEditor {
        public final SharedPreferences pref;
        public final MailServerAccountPreferences.MailServerPreferencesKeys preferencesKeys;
        /**
         * Records only host, port, connection security, trust flag, user name and password. The
         * folder setters persist their values but never add to this map, so exportToBundle leaves
         * folders out.
         */
        public final Map<String, String> changedValues;

        public GmailStorageAccountPreferencesEditor(GmailStorageAccountPreferences preferences) {
            this.pref = preferences.preference;
            this.preferencesKeys = preferences.preferencesKeys;
            this.changedValues = new HashMap<>();
        }

        @Override
        public void commit() {
            // nothing to do
        }

        @Override
        public void exportToBundle(Bundle bundle) {
            // Every value is exported as a string; a port of 993, for example, becomes "993".
            // Later sets of the same key have already replaced earlier ones in the map.
            for (Map.Entry<String, String> entry : changedValues.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        public final void setBooleanValue(String key, boolean value) {
            // Turns the flag into "true" or "false" before it is recorded.
            setStringValue(key, String.valueOf(value));
        }

        @Override
        public void setConnectionSecurity(ConnectionSecurity connectionSecurity) {
            // The enum name is persisted first and then recorded, so the file and the export map
            // hold the same text.
            pref.edit().putString(preferencesKeys.getConnectionSecurityKey(), connectionSecurity.name()).apply();

            setConnectionSecurityValue(preferencesKeys.getConnectionSecurityKey(), connectionSecurity);
        }

        public final void setConnectionSecurityValue(String key, ConnectionSecurity connectionSecurity) {
            setStringValue(key, connectionSecurity.name());
        }

        @Override
        public void setDraftsFolder(String value) {
            // Persisted only; the value is not recorded for export.
            pref.edit().putString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_DRAFTS), value).apply();
        }

        @Override
        public void setHost(String value) {
            pref.edit().putString(preferencesKeys.getHostKey(), value).apply();
            setStringValue(preferencesKeys.getHostKey(), value);
        }

        @Override
        public void setInboxFolder(String value) {
            pref.edit().putString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_INBOX), value).apply();
        }

        public final void setIntegerValue(String key, int value) {
            setStringValue(key, String.valueOf(value));
        }

        @Override
        public void setPassword(String value) {
            pref.edit().putString(preferencesKeys.getPasswordKey(), value).apply();
            setStringValue(preferencesKeys.getPasswordKey(), value);
        }

        @Override
        public void setPort(int port) {
            // The file keeps the int for getPort, while the export map gets its decimal text.
            pref.edit().putInt(preferencesKeys.getPortKey(), port).apply();
            setIntegerValue(preferencesKeys.getPortKey(), port);
        }

        @Override
        public void setSentFolder(String value) {
            pref.edit().putString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SENT), value).apply();
        }

        @Override
        public void setSpamFolder(String value) {
            pref.edit().putString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SPAM), value).apply();
        }

        public void setStringValue(String key, String value) {
            // Puts into a HashMap, so a second value for the same key replaces the first.
            changedValues.put(key, value);
        }

        @Override
        public void setTrashFolder(String value) {
            pref.edit().putString(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_TRASH), value).apply();
        }

        @Override
        public void setTrustCertificate(boolean trustCertificate) {
            pref.edit().putBoolean(preferencesKeys.getTrustCertificateKey(), trustCertificate).apply();
            // The boolean stays typed in the file, while the export map holds "true" or "false".
            setBooleanValue(preferencesKeys.getTrustCertificateKey(), trustCertificate);
        }

        @Override
        public void setUserName(String value) {
            pref.edit().putString(preferencesKeys.getUserNameKey(), value).apply();
            setStringValue(preferencesKeys.getUserNameKey(), value);
        }
    }
}
