/*
 * Fetches the folder list for Telekom accounts through SpicaModuleAPI, passing the account wrapped
 * by EmmaAccountWrapper. The result goes to the inherited handleSuccess; a SpicaModuleAPIError is
 * logged and passed to handleError.
 */
package de.meldalio.mail.emma.services.messaging.folderlist;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.FolderList;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;

/**
 * Fetch folderList.
 * Fetch list of folders and store them in the db.
 */
public class SpicaGetFolderListProcessor extends GetFolderListProcessor implements Injectable {
	
	public static final String TAG = SpicaGetFolderListProcessor.class.getSimpleName();

	@Inject
	public SpicaModuleAPI spicaModuleAPI;
	
	public SpicaGetFolderListProcessor(Context context, Intent intent) {
		super(context, intent);
		
		Logger.debug(SpicaGetFolderListProcessor.class.getSimpleName(), "Construct()");
	}	
	
    @Override
    public void doGetFolderList() {
    	Logger.debug(SpicaGetFolderListProcessor.class.getSimpleName(), "run()  Thread"+Thread.currentThread().getId()+"-"+Thread.currentThread().getName());
		
		// A disabled account returns without posting any event, so subscribers receive neither
		// success nor failure.
		if(! emmaAccount.getUserPreferences(context).isEnabled()){
			// NOT ENABLED
			return;
		} 
					
		try {
			// The call runs synchronously on the current thread. A null result becomes a failure
			// event inside handleSuccess.
			FolderList result = spicaModuleAPI.doGetFolderList(EmmaAccountWrapper.get(emmaAccount));
			handleSuccess(result);
		} catch (SpicaModuleAPIError e) {
			// Both the exception and its cause are logged, since the API error may wrap the
			// underlying failure.
			Logger.error(TAG, "Error while fetching the folder list from SPICA. e:", e);
			Logger.error(TAG, "Error while fetching the folder list from SPICA. e.getCause():", e.getCause());
			handleError(e);
		}
		
    }
    
}
