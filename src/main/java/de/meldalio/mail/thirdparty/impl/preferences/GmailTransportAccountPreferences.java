/*
 * Keeps one account's transport-server settings in its own private SharedPreferences file, named
 * from a hash of the account name plus a fixed suffix. The key strings come from the same
 * resources the storage class uses, but the separate file keeps the two sets apart. Getters read
 * the file with defaults. The nested editor persists each change immediately and records server
 * settings as text for exportToBundle; commit does nothing because the writes have already been
 * applied.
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
import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;

public class GmailTransportAccountPreferences implements TransportPreferences {

    public final SharedPreferences preference;
    public final MailServerAccountPreferences.MailServerPreferencesKeys preferencesKeys;

    public GmailTransportAccountPreferences(Account account) {
        // Hashing the account name gives each account its own file name without using the raw
        // name.
        String prefHashName = EmmaAccount.getSHA512Hash(account.name, true);
        preference = EmmaApplication.appContext.getSharedPreferences(prefHashName + "-GmailTransportAccountPreferences",
                Context.MODE_PRIVATE);
        // These key resources are the same ones the storage preferences use; the two classes still
        // do not clash because each one writes a different file. The Gmail OAuth key is left null
        // by the builder.
        preferencesKeys = new MailServerAccountPreferences.MailServerPreferencesKeys.Builder()
                .hostKey(R.string.KEY_USER_STORAGE_HOST)
                .portKey(R.string.KEY_USER_STORAGE_PORT)
                .connectionSecurityKey(R.string.KEY_USER_STORAGE_CONNECTION_SECURITY)
                .trustCertificateKey(R.string.KEY_USER_STORAGE_TRUST_CERTIFICATE)
                .userNameKey(R.string.KEY_USER_STORAGE_USER_NAME)
                .passwordKey(R.string.KEY_USER_STORAGE_PASSWORD)
                .build();
    }

    /**
     * This holds a resource id, not a key string, so every use resolves it through ResourceUtils.
     */
    public static final int KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED =  R.string.KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED;

    @Override
    public boolean isGmailOauth() {
        // Fixed to true; it is not read from the file.
        return true;
    }

    @Override
    public void clearData() {
        // Removes every setting in this account's transport file; the write is applied
        // asynchronously.
        preference.edit().clear().apply();
    }

    @Override
    public TransportPreferencesEditor edit() {
        return editTransport();
    }

    /**
     * A fresh editor with an empty change map on every call.
     */
    public TransportPreferencesEditor editTransport() {
        return new GmailTransportAccountPreferencesEditor(this);
    }

    @Override
    public ConnectionSecurity getConnectionSecurity() {
        // Falls back to STARTTLS when unset. An unrecognised stored name makes valueOf throw
        // IllegalArgumentException.
        return ConnectionSecurity.valueOf(preference.
                getString(preferencesKeys.getConnectionSecurityKey(), ConnectionSecurity.STARTTLS.name()));
    }

    @Override
    public String getHost() {
        return preference.getString(preferencesKeys.getHostKey(), "");
    }

    @Override
    public String getPassword() {
        return preference.getString(preferencesKeys.getPasswordKey(), "");
    }

    @Override
    public int getPort() {
        // -1 is returned when no port has been stored; the editor's putInt keeps the stored type
        // an int.
        return preference.getInt(preferencesKeys.getPortKey(), -1);
    }

    @Override
    public String getUserName() {
        return preference.getString(preferencesKeys.getUserNameKey(), "");
    }

    @Override
    public boolean isAuthenticationRequired() {
        // False until setAuthenticationRequired stores a value.
        return preference.getBoolean(ResourceUtils.getString(KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED), false);
    }

    @Override
    public boolean isTrustCertificate() {
        return preference.getBoolean(preferencesKeys.getTrustCertificateKey(), false);
    }

    @Override
    public void setPassword(String password) {
        // Direct write that skips the editor's export map.
        preference.edit().putString(preferencesKeys.getPasswordKey(), password).apply();
    }

    public static class GmailTransportAccountPreferencesEditor implements TransportPreferencesEditor {
        public final SharedPreferences pref;
        public final MailServerAccountPreferences.MailServerPreferencesKeys preferencesKeys;
        /**
         * Collects host, port, security, trust flag, user name and password as strings for export.
         * The authentication flag is persisted but never recorded here.
         */
        public final Map<String, String> changedValues;

        public GmailTransportAccountPreferencesEditor(GmailTransportAccountPreferences preferences) {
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
            // Copies the recorded settings as strings; for example, a trust flag set to false is
            // exported as "false".
            for (Map.Entry<String, String> entry : changedValues.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void setAuthenticationRequired(boolean required) {
            // Persisted only; absent from exportToBundle.
            pref.edit().putBoolean(ResourceUtils.getString(KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED), required).apply();
        }

        public final void setBooleanValue(String key, boolean value) {
            setStringValue(key, String.valueOf(value));
        }

        @Override
        public void setConnectionSecurity(ConnectionSecurity connectionSecurity) {
            // Persist first, then record the same enum name for export.
            pref.edit().putString(preferencesKeys.getConnectionSecurityKey(), connectionSecurity.name()).apply();

            setConnectionSecurityValue(preferencesKeys.getConnectionSecurityKey(), connectionSecurity);
        }

        public final void setConnectionSecurityValue(String key, ConnectionSecurity connectionSecurity) {
            setStringValue(key, connectionSecurity.name());
        }

        @Override
        public void setHost(String value) {
            pref.edit().putString(preferencesKeys.getHostKey(), value).apply();
            setStringValue(preferencesKeys.getHostKey(), value);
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
            // The int goes to the file for getPort; its decimal text goes to the export map.
            pref.edit().putInt(preferencesKeys.getPortKey(), port).apply();
            setIntegerValue(preferencesKeys.getPortKey(), port);
        }

        public void setStringValue(String key, String value) {
            // A repeated key replaces the earlier value in the map.
            changedValues.put(key, value);
        }

        @Override
        public void setTrustCertificate(boolean trustCertificate) {
            pref.edit().putBoolean(preferencesKeys.getTrustCertificateKey(), trustCertificate).apply();
            setBooleanValue(preferencesKeys.getTrustCertificateKey(), trustCertificate);
        }

        @Override
        public void setUserName(String value) {
            pref.edit().putString(preferencesKeys.getUserNameKey(), value).apply();
            setStringValue(preferencesKeys.getUserNameKey(), value);
        }
    }
}
