/*
 * Checks IMAP settings by really connecting to the server. The settings are turned into JavaMail
 * session properties and an authenticator, the session's store connects, and the outcome becomes a
 * ValidationResult that carries a message resource. A store that was created is closed again
 * before the result is returned, so a check leaves no connection open.
 */
package de.meldalio.mail.thirdparty.validation;

import android.content.Context;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.util.JavaMailSettingsUtils;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;
import de.meldalio.mail.util.NetworkUtils;
import mail.telekom.de.util.Logger;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Valid when the IMAP server of the settings accepts a login with their user name and password.
 */
public class StorageSettingsValidator implements Validator<ThirdPartyStorageSettings> {

    public static final String TAG = StorageSettingsValidator.class.getSimpleName();

    public final Context context;

    public StorageSettingsValidator(Context context) {
        // Keeps the application context, so the validator holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public ValidationResult validate(ThirdPartyStorageSettings settings) {
        // Checked first, so an offline device gets the no-internet message rather than the generic
        // connection failure.
        if (!NetworkUtils.isOnline(context)) {
            return ValidationResult.failed(R.string.validation_error_no_internet);
        }

        Properties props = new Properties();
        JavaMailSettingsUtils.ConfigurableAuthenticator authenticator = new JavaMailSettingsUtils.ConfigurableAuthenticator();
        JavaMailSettingsUtils.copySettings(settings, props, authenticator);

        Store store = null;
        try {
            // getStore() with no protocol argument reads the protocol from the session properties,
            // so what is opened depends on what copySettings put into props.
            store = Session.getInstance(props, authenticator).getStore();
            store.connect();
            return ValidationResult.VALID;
        } catch (AuthenticationFailedException e) {
            // AuthenticationFailedException is a MessagingException, so it has to be caught before
            // the general clause; a refused login gets its own message and every other messaging
            // failure gets the generic one.
            Logger.info(TAG, "IMAP login refused", e);
            return ValidationResult.failed(R.string.error_authentication_failed);
        } catch (MessagingException e) {
            Logger.info(TAG, "IMAP server not reachable", e);
            return ValidationResult.failed(R.string.validation_error_generic);
        } finally {
            // Runs after the return value has been chosen; if getStore() threw, store is still
            // null and nothing is closed.
            close(store);
        }
    }

    private static void close(Store store) {
        if (store != null) {
            try {
                store.close();
            } catch (MessagingException e) {
                // A failed close is only logged, so it never replaces the validation result.
                Logger.info(TAG, "Closing the IMAP store failed", e);
            }
        }
    }
}
