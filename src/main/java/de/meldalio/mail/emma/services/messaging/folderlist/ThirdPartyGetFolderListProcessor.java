/*
 * Fetches the folder list for accounts other than Telekom accounts. It casts the account to
 * ThirdPartyAccountApi and obtains its storage from the injected factory. Results go to
 * handleSuccess, and backend or runtime exceptions go to handleError.
 */
package de.meldalio.mail.emma.services.messaging.folderlist;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import de.meldalio.mail.model.messaging.FolderList;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

/**
 * Fetch folderList from an account that is not a Telekom account.
 * Fetch list of folders and store them in the db.
 */
public class ThirdPartyGetFolderListProcessor extends GetFolderListProcessor implements Injectable {

	public static final String TAG = ThirdPartyGetFolderListProcessor.class.getSimpleName();

	@Inject
	public ThirdPartyStorageFactory thirdPartyStorageFactory;

	public ThirdPartyGetFolderListProcessor(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void doGetFolderList() {
		// The cast sits outside the try, so an account that does not implement
		// ThirdPartyAccountApi throws a ClassCastException out of run instead of posting a
		// failure.
		ThirdPartyAccountApi thirdPartyAccount = (ThirdPartyAccountApi) emmaAccount;

		try {
			FolderList folderList = thirdPartyStorageFactory.getThirdPartyStorage(thirdPartyAccount).getFolderList();
			handleSuccess(folderList);
		} catch (ThirdPartyBackendException | RuntimeException e) {
			Logger.error(TAG, e, "Error retrieving MessageList for account " + emmaAccount);
			handleError(e);
		}
	}
}
