/*
 * Checks SMTP settings by opening a real connection to the server. The settings are copied into
 * JavaMail session properties and an authenticator, the session's transport connects, and the
 * outcome is mapped to a ValidationResult with a message resource. It mirrors the IMAP check step
 * for step: the offline test comes first, refused logins are told apart from other failures, and a
 * created transport is closed before the method returns.
 */
package de.meldalio.mail.thirdparty.validation;

import android.content.Context;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.util.JavaMailSettingsUtils;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;
import de.meldalio.mail.util.NetworkUtils;
import mail.telekom.de.util.Logger;

import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;

/**
 * Valid when the SMTP server of the settings accepts a connection, with a login where the settings
 * require one.
 */
public class TransportSettingsValidator implements Validator<ThirdPartyTransportSettings> {

    public static final String TAG = TransportSettingsValidator.class.getSimpleName();

    public final Context context;

    public TransportSettingsValidator(Context context) {
        // The application context is stored, so no activity is kept alive by the validator.
        this.context = context.getApplicationContext();
    }

    @Override
    public ValidationResult validate(ThirdPartyTransportSettings settings) {
        // Without this test an offline device would only see the generic failure from the connect
        // attempt.
        if (!NetworkUtils.isOnline(context)) {
            return ValidationResult.failed(R.string.validation_error_no_internet);
        }

        Properties props = new Properties();
        JavaMailSettingsUtils.ConfigurableAuthenticator authenticator = new JavaMailSettingsUtils.ConfigurableAuthenticator();
        JavaMailSettingsUtils.copySettings(settings, props, authenticator);

        Transport transport = null;
        try {
            // getTransport() with no protocol argument takes the protocol from the session
            // properties, so it relies on what copySettings wrote into props.
            transport = Session.getInstance(props, authenticator).getTransport();
            transport.connect();
            return ValidationResult.VALID;
        } catch (AuthenticationFailedException e) {
            // AuthenticationFailedException extends MessagingException, so it must be caught
            // first; a refused login gets the authentication message, any other messaging failure
            // the generic one.
            Logger.info(TAG, "SMTP login refused", e);
            return ValidationResult.failed(R.string.error_authentication_failed);
        } catch (MessagingException e) {
            Logger.info(TAG, "SMTP server not reachable", e);
            return ValidationResult.failed(R.string.validation_error_generic);
        } finally {
            // Runs after the return value is chosen; transport is null here when getTransport()
            // threw, and close skips it.
            close(transport);
        }
    }

    private static void close(Transport transport) {
        if (transport != null) {
            try {
                transport.close();
            } catch (MessagingException e) {
                // Swallowed after logging, so a close failure cannot turn a valid check into a
                // failure.
                Logger.info(TAG, "Closing the SMTP transport failed", e);
            }
        }
    }
}
