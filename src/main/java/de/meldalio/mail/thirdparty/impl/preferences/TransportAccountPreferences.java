/*
 * Reads and writes an email account's transport-server settings. The constructor gives the
 * superclass the resource ids for the transport host, port, security, certificate-trust, user-name
 * and password keys. The one extra setting, whether authentication is required, is read here and
 * written through the editor that edit() returns.
 */
package de.meldalio.mail.thirdparty.impl.preferences;

import android.accounts.Account;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.util.ResourceUtils;

/**
 * Preferences for an email account's transport server.
 * 
 */
public class TransportAccountPreferences extends MailServerAccountPreferences implements TransportPreferences {

	/**
	 * Holds a string-resource id, not the key itself. The getter and the setter both pass it
	 * through ResourceUtils.getString, which keeps the two on one key.
	 */
	public static final int KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED = R.string.KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED;

	public TransportAccountPreferences(Account account) {
		super(new MailServerPreferencesKeys.Builder() //
				.hostKey(R.string.KEY_USER_TRANSPORT_HOST) //
				.portKey(R.string.KEY_USER_TRANSPORT_PORT) //
				.connectionSecurityKey(R.string.KEY_USER_TRANSPORT_CONNECTION_SECURITY) //
				.trustCertificateKey(R.string.KEY_USER_TRANSPORT_TRUST_CERTIFICATE) //
				.userNameKey(R.string.KEY_USER_TRANSPORT_USER_NAME) //
				.passwordKey(R.string.KEY_USER_TRANSPORT_PASSWORD) //
				.build(),
				account);
	}

	@Override
	public void clearData() {}

	@Override
	public boolean isAuthenticationRequired() {
		// Passes false as the fallback argument for this flag.
		return getBooleanValue(ResourceUtils.getString(KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED), false);
	}

	@Override
	public TransportPreferencesEditor edit() {
		return new TransportAccountPreferencesEditor(this);
	}

	/**
	 * Class to edit transport preferences for an email account.
	 * 
	 */
	public static class TransportAccountPreferencesEditor extends
			MailServerAccountPreferencesEditor implements TransportPreferencesEditor {

		public TransportAccountPreferencesEditor(TransportAccountPreferences preferences) {
			super(preferences);
		}

		@Override
		public void setAuthenticationRequired(boolean authenticationRequired) {
			setBooleanValue(ResourceUtils.getString(KEY_USER_TRANSPORT_AUTHENTICATION_REQUIRED), authenticationRequired);
		}
	}
}
