/*
 * Reads and writes an email account's storage-server settings. The constructor hands the
 * superclass the resource ids for the host, port, security, certificate-trust, user-name and
 * password keys. The folder getters here look up their own key and default-name resources through
 * ResourceUtils on every call. Writes go through edit(), which wraps this object in a new
 * StorageAccountPreferencesEditor. Each folder setter uses the same key resource as its matching
 * getter, so a renamed key must change in both places.
 */
package de.meldalio.mail.thirdparty.impl.preferences;

import android.accounts.Account;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.util.ResourceUtils;

/**
 * Preferences for an email account's storage server.
 * 
 */
public class StorageAccountPreferences extends MailServerAccountPreferences implements StoragePreferences {

	public StorageAccountPreferences(Account account) {
		// The builder takes resource ids, not key strings. These ids select the storage entries of
		// the account, which are separate from the transport entries used by
		// TransportAccountPreferences.
		super(new MailServerPreferencesKeys.Builder() //
				.hostKey(R.string.KEY_USER_STORAGE_HOST) //
				.portKey(R.string.KEY_USER_STORAGE_PORT) //
				.connectionSecurityKey(R.string.KEY_USER_STORAGE_CONNECTION_SECURITY) //
				.trustCertificateKey(R.string.KEY_USER_STORAGE_TRUST_CERTIFICATE) //
				.userNameKey(R.string.KEY_USER_STORAGE_USER_NAME) //
				.passwordKey(R.string.KEY_USER_STORAGE_PASSWORD) //
				.build(),
			account);
	}

	@Override
	public void clearData() {}

	@Override
	public String getDraftsFolder() {
		// Both the key and the fallback drafts name come from string resources on each call, and
		// the fallback is passed as the second argument to getStringValue.
		return getStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_DRAFTS), ResourceUtils.getString(R.string.STORAGE_FOLDER_DRAFTS_DEFAULT));
	}

	@Override
	public String getInboxFolder() {
		return getStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_INBOX), ResourceUtils.getString(R.string.STORAGE_FOLDER_INBOX_DEFAULT));
	}

	@Override
	public String getSentFolder() {
		return getStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SENT), ResourceUtils.getString(R.string.STORAGE_FOLDER_SENT_DEFAULT));
	}

	@Override
	public String getSpamFolder() {
		// No default spam folder.
		return getStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SPAM), null);
	}

	@Override
	public String getTrashFolder() {
		return getStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_TRASH), ResourceUtils.getString(R.string.STORAGE_FOLDER_TRASH_DEFAULT));
	}

	@Override
	public void setPassword(String password) {
		// Writes through a freshly created editor instead of storing the value itself, so the
		// password follows the same editor path as every other setting.
		edit().setPassword(password);
	}

	@Override
	public StoragePreferencesEditor edit() {
		// Each call returns a new editor bound to this preferences object; no editor is cached.
		return new StorageAccountPreferencesEditor(this);
	}

	/**
	 * Class to edit storage preferences for an email account.
	 * 
	 */
	public static class StorageAccountPreferencesEditor extends
			MailServerAccountPreferencesEditor implements StoragePreferencesEditor {

		public StorageAccountPreferencesEditor(StorageAccountPreferences preferences) {
			super(preferences);
		}

		@Override
		public void setDraftsFolder(String draftsFolder) {
			setStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_DRAFTS), draftsFolder);
		}

		@Override
		public void setInboxFolder(String inboxFolder) {
			setStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_INBOX), inboxFolder);
		}

		@Override
		public void setSentFolder(String sentFolder) {
			setStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SENT), sentFolder);
		}

		@Override
		public void setSpamFolder(String spamFolder) {
			// Uses the same spam key that getSpamFolder reads; the spam folder is the only one
			// whose getter passes null instead of a resource default.
			setStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_SPAM), spamFolder);
		}

		@Override
		public void setTrashFolder(String trashFolder) {
			setStringValue(ResourceUtils.getString(R.string.KEY_USER_STORAGE_FOLDER_TRASH), trashFolder);
		}
	}
}
