/*
 * Runs a message search for a third-party account. With a network available, it asks the account's
 * storage for one page of matches, stores them and reports the total count; on a backend error it
 * logs the folder path and reports the failure.
 */
package de.meldalio.mail.emma.services.messaging.search;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.search.SearchResult;

public class ThirdPartySearchProcessor extends SearchProcessor implements Injectable {

    public static final String TAG = ThirdPartySearchProcessor.class.getSimpleName();
    
    @Inject
    public ThirdPartyStorageFactory storageFactory;
    
    
    public ThirdPartySearchProcessor(Context context, Intent intent) {
        super(context, intent);
    }
    
    
    @Override
    public void doSearch() {
        // The cast comes before the network check, so an account of another type fails here even
        // when offline.
        ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount)emmaAccount;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline, the method returns without reporting either success or failure.
            return;
        }
        
        try {
            SearchResult searchResult = 
                    storageFactory.getThirdPartyStorage(thirdPartyAccount).searchMessages(searchString, startIndex, messageListCount, clearPreviousSearchResults);
            storeResults(searchResult.getResults(), false);
            // The total reported is the server's count, not the size of the stored page.
            reportSuccess(searchResult.getTotal());
            
        } catch (ThirdPartyBackendException e) {
            Logger.errorFormat(TAG, e, "Failed to search messages [folderPath='%s']", folderPath);
            reportFailure(e);
        }
        
    }
    
    
}
