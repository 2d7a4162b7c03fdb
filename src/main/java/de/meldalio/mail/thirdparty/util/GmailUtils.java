/*
 * Obtains OAuth2 access tokens for Google accounts on the device and stores them in mail server
 * settings as the password. It also sets JavaMail properties that switch the IMAPS or SMTPS
 * connection to SSL with the XOAUTH2 mechanism. Token lookup blocks and must run off the main
 * thread. Both property setters log and swallow I/O failures, leaving the settings' password as it
 * was, while GoogleAuthException reaches the caller.
 */
package de.meldalio.mail.thirdparty.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import de.meldalio.mail.thirdparty.MailServerSettings;

import mail.telekom.de.util.Logger;

import java.io.IOException;
import java.util.Properties;

public class GmailUtils {

    public static final String TAG = "GmailUtils";

    /**
     * Scope string for every token request; the mail.google.com scope is the one that grants IMAP
     * and SMTP access.
     */
    public static final String SCOPE_OAUTH2_GMAIL_EMAIL = "oauth2:https://mail.google.com";

    public static final String ACCOUNT_TYPE = "com.google";

    @WorkerThread
    public static String getGmailAccessToken(@NonNull Context context, @NonNull String accountEmail, boolean forceRefresh) throws GoogleAuthException, IOException {
        // Without GET_ACCOUNTS the account list cannot be read, so this fails early with an auth
        // exception instead of an account miss.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            throw new GoogleAuthException("Permission not granted, should've been done earlier...");
        }
        AccountManager am = AccountManager.get(context);

        Account gmailAccount = null;

        final Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);

        // The account name must equal the given e-mail exactly, case included, since plain equals
        // is used.
        for (Account account : accounts) {
            if (account.name.equals(accountEmail)) {
                gmailAccount = account;
                break;
            }
        }
        // An unknown account raises IOException, which both property setters below log and ignore.
        if (null == gmailAccount) {
            throw new IOException("Account not available");
        }

        // Fetching and then clearing the cached token makes the final getToken call obtain a fresh
        // one, at the cost of an extra request.
        if (forceRefresh) {
            String token = GoogleAuthUtil.getToken(context, gmailAccount, SCOPE_OAUTH2_GMAIL_EMAIL);
            GoogleAuthUtil.clearToken(context, token);
        }
        return GoogleAuthUtil.getToken(context, gmailAccount, SCOPE_OAUTH2_GMAIL_EMAIL);
    }

    public static void setOAuthPropertiesForIMAPS(@NonNull Context context, @NonNull MailServerSettings storageSettings, @NonNull Properties props, boolean forceRefresh) throws GoogleAuthException {
        // The imaps prefix is written here whatever protocol JavaMailSettingsUtils would derive
        // from the connection security.
        props.put("mail.imaps.ssl.enable", "true");
        props.put("mail.imaps.auth.mechanisms", "XOAUTH2");
        try {
            String accessToken = getGmailAccessToken(context, storageSettings.getUserName(), forceRefresh);
            storageSettings.setPassword(accessToken);
        } catch (IOException e) {
            Logger.error(TAG, "Error while fetching Token for Gmail - IOExcpetion", e);
        }
    }

    public static void setOAuthPropertiesForSMTPS(@NonNull Context context, @NonNull MailServerSettings transportSettings, @NonNull Properties props, boolean forceRefresh) throws GoogleAuthException {
        props.put("mail.smtps.ssl.enable", "true");
        props.put("mail.smtps.auth.mechanisms", "XOAUTH2");
        try {
            String accessToken = getGmailAccessToken(context, transportSettings.getUserName(), forceRefresh);
            transportSettings.setPassword(accessToken);
        } catch (IOException e) {
            Logger.error(TAG, "Error while fetching Token for Gmail", e);
        }
    }

}
