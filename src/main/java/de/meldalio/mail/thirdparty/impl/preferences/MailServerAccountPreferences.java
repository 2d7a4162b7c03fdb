/*
 * Keeps mail-server settings as user data on an Android Account, through AccountManager, and
 * stores every value as a string. The typed getters read through getStringValue, which swaps in
 * the default string when the stored value is empty, and then parse it. The editor collects
 * changes in memory and writes them to the account only when commit is called. exportToBundle
 * copies those pending changes whether or not they have been committed. Subclasses supply the
 * account and the set of key names.
 */
package de.meldalio.mail.thirdparty.impl.preferences;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.os.Bundle;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.thirdparty.ConnectionSecurity;
import de.meldalio.mail.thirdparty.MailServerPreferences;
import de.meldalio.mail.util.ResourceUtils;

import de.meldalio.mail.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract, so a concrete subclass must pass in the keys and the account.
 */
public abstract class MailServerAccountPreferences implements MailServerPreferences {

    public final MailServerPreferencesKeys preferencesKeys;

    /**
     * An immutable set of the key strings under which each setting is stored.
     */
    public static final class MailServerPreferencesKeys {

        public final String hostKey;
        public final String portKey;
        public final String connectionSecurityKey;
        public final String trustCertificateKey;
        public final String userNameKey;
        public final String passwordKey;
        /**
         * Set only through the constructor; the builder cannot fill it.
         */
        public final String isGmailOauthKey;

        public MailServerPreferencesKeys(String hostKey,
                                         String portKey,
                                         String connectionSecurityKey,
                                         String trustCertificateKey,
                                         String userNameKey,
                                         String passwordKey,
                                         String isGmailOauthKey) {
            this.hostKey = hostKey;
            this.portKey = portKey;
            this.connectionSecurityKey = connectionSecurityKey;
            this.trustCertificateKey = trustCertificateKey;
            this.userNameKey = userNameKey;
            this.passwordKey = passwordKey;
            this.isGmailOauthKey = isGmailOauthKey;
        }

        public String getConnectionSecurityKey() {
            return connectionSecurityKey;
        }

        public String getHostKey() {
            return hostKey;
        }

        public String getIsGmailOauthKey() {
            return isGmailOauthKey;
        }

        public String getPasswordKey() {
            return passwordKey;
        }

        public String getPortKey() {
            return portKey;
        }

        public String getTrustCertificateKey() {
            return trustCertificateKey;
        }

        public String getUserNameKey() {
            return userNameKey;
        }

        /**
         * Each setter resolves a string-resource id to its key text right away.
         */
        public static final class Builder {
            public String hostKey;
            public String portKey;
            public String connectionSecurityKey;
            public String trustCertificateKey;
            public String userNameKey;
            public String passwordKey;
            public String isGmailOauthKey;

            public Builder hostKey(int keyResId) {
                hostKey = ResourceUtils.getString(keyResId);
                return this;
            }

            public Builder portKey(int keyResId) {
                portKey = ResourceUtils.getString(keyResId);
                return this;
            }

            public Builder connectionSecurityKey(int keyResId) {
                connectionSecurityKey = ResourceUtils.getString(keyResId);
                return this;
            }

            public Builder trustCertificateKey(int keyResId) {
                trustCertificateKey = ResourceUtils.getString(keyResId);
                return this;
            }

            public Builder userNameKey(int keyResId) {
                userNameKey = ResourceUtils.getString(keyResId);
                return this;
            }

            public Builder passwordKey(int keyResId) {
                passwordKey = ResourceUtils.getString(keyResId);
                return this;
            }

            /**
             * Nothing checks for missing keys: every key not set stays null, and isGmailOauthKey
             * is always null here.
             */
            public MailServerPreferencesKeys build() {
                return new MailServerPreferencesKeys(hostKey, portKey, connectionSecurityKey, trustCertificateKey, userNameKey, passwordKey, isGmailOauthKey);
            }
        }
    }

    public final Account account;

    public MailServerAccountPreferences(MailServerPreferencesKeys preferencesKeys, Account account) {
        this.account = account;
        this.preferencesKeys = preferencesKeys;
    }

    public static AccountManager getAccountManager() {
        // Looked up on every call through the application context; no instance is cached.
        return AccountManager.get(EmmaApplication.appContext);
    }

    @Override
    public MailServerPreferences.MailServerPreferencesEditor edit() {
        return new MailServerAccountPreferencesEditor(this);
    }

    private ConnectionSecurity getConnectionSecurityValue(String key, ConnectionSecurity defaultValue) {
        // The default goes in as its enum name, so the valueOf below round-trips it. Any other
        // unknown stored text makes valueOf throw IllegalArgumentException.
        String value = getStringValue(key, defaultValue.name());

        return ConnectionSecurity.valueOf(value);
    }

    public final boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getStringValue(key, String.valueOf(defaultValue));

        // Boolean.valueOf is true only for "true", ignoring case. Any other stored text reads as
        // false, not as the default.
        return Boolean.valueOf(value);
    }

    @Override
    public ConnectionSecurity getConnectionSecurity() {
        return getConnectionSecurityValue(preferencesKeys.getConnectionSecurityKey(), ConnectionSecurity.STARTTLS);
    }

    private int getIntegerValue(String key, int defaultValue) {
        // Integer.valueOf throws NumberFormatException for non-numeric text. For the port, a
        // missing value becomes "-1" and parses back to -1.
        String value = getStringValue(key, String.valueOf(defaultValue));

        return Integer.valueOf(value);
    }

    @Override
    public String getHost() {
        return getStringValue(preferencesKeys.getHostKey(), "");
    }

    @Override
    public String getPassword() {
        return getStringValue(preferencesKeys.getPasswordKey(), "");
    }

    @Override
    public int getPort() {
        return getIntegerValue(preferencesKeys.getPortKey(), -1);
    }

    /**
     * Every getter goes through here, so the default string is what gets parsed whenever
     * StringUtils.isEmpty accepts the stored value.
     */
    public final String getStringValue(String key, String defaultValue) {
        AccountManager accountManager = getAccountManager();
        String value = accountManager.getUserData(account, key);

        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }

        return value;
    }

    @Override
    public String getUserName() {
        return getStringValue(preferencesKeys.getUserNameKey(), "");
    }

    @Override
    public boolean isGmailOauth() {
        // Defaults to false when the user data holds nothing for the key.
        return getBooleanValue(preferencesKeys.getIsGmailOauthKey(), false);
    }

    @Override
    public boolean isTrustCertificate() {
        return getBooleanValue(preferencesKeys.getTrustCertificateKey(), false);
    }

    @Override
    public void setPassword(String password) {
        // Writes to the account immediately, unlike the editor's setPassword, which waits for
        // commit.
        setUserData(preferencesKeys.getPasswordKey(), password);
    }

    private void setUserData(String key, String value) {
        AccountManager accountManager = getAccountManager();

        accountManager.setUserData(account, key, value);
    }

    /**
     * Its setters only fill changedValues; the account is untouched until commit runs.
     */
    public static class MailServerAccountPreferencesEditor implements MailServerPreferences.MailServerPreferencesEditor {
        public final Account account;
        public final MailServerPreferencesKeys preferencesKeys;
        /**
         * Pending changes keyed by storage key; a later set of the same key replaces the earlier
         * value.
         */
        public final Map<String, String> changedValues = new HashMap<>();

        @SuppressLint({"CommitPrefEdits"})
        public MailServerAccountPreferencesEditor(MailServerAccountPreferences mailServerAccountPreferences) {
            account = mailServerAccountPreferences.account;
            preferencesKeys = mailServerAccountPreferences.preferencesKeys;
        }

        /**
         * Writes each pending entry to the account. The map is not cleared afterwards, so calling
         * commit again rewrites the same values. Write order follows HashMap iteration, not the
         * order of the set calls.
         */
        @Override
        public void commit() {
            AccountManager accountManager = MailServerAccountPreferences.getAccountManager();

            for (Map.Entry<String, String> entry : changedValues.entrySet()) {
                accountManager.setUserData(account, entry.getKey(), entry.getValue());
            }
        }

        /**
         * Exports the pending values even when commit has not run.
         */
        @Override
        public void exportToBundle(Bundle bundle) {
            for (Map.Entry<String, String> entry : changedValues.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        /**
         * Stored as "true" or "false", which getBooleanValue parses back.
         */
        public final void setBooleanValue(String key, boolean value) {
            String stringValue = String.valueOf(value);

            setStringValue(key, stringValue);
        }

        @Override
        public void setConnectionSecurity(ConnectionSecurity connectionSecurity) {
            setConnectionSecurityValue(preferencesKeys.getConnectionSecurityKey(), connectionSecurity);
        }

        public final void setConnectionSecurityValue(String key, ConnectionSecurity value) {
            setStringValue(key, value.name());
        }

        @Override
        public void setHost(String value) {
            setStringValue(preferencesKeys.getHostKey(), value);
        }

        /**
         * Decimal text that getIntegerValue parses with Integer.valueOf; for example, -1 is stored
         * as "-1".
         */
        public final void setIntegerValue(String key, int value) {
            String stringValue = String.valueOf(value);

            setStringValue(key, stringValue);
        }

        @Override
        public void setPassword(String value) {
            setStringValue(preferencesKeys.getPasswordKey(), value);
        }

        @Override
        public void setPort(int port) {
            setIntegerValue(preferencesKeys.getPortKey(), port);
        }

        /**
         * The single sink for every typed setter, so all pending values are strings.
         */
        public final void setStringValue(String key, String value) {
            changedValues.put(key, value);
        }

        @Override
        public void setTrustCertificate(boolean trustCertificate) {
            setBooleanValue(preferencesKeys.getTrustCertificateKey(), trustCertificate);
        }

        @Override
        public void setUserName(String value) {
            setStringValue(preferencesKeys.getUserNameKey(), value);
        }
    }
}
