/*
 * Runs the remote search through SpicaModuleAPI and turns the matches into MessageHeader objects.
 * It stores them with attachment previews through storeResults, then reports the total number of
 * matches. Interrupted and failed requests become failure events carrying a VolleyError.
 */
package de.meldalio.mail.emma.services.messaging.search;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.api.messaging.GetRecursiveSearchRequestV2;
import mail.telekom.de.spica.service.internal.spica.data.MessageHeaderObjects;
import mail.telekom.de.spica.service.internal.spica.data.SearchListResponse;

public class SpicaSearchProcessor extends SearchProcessor implements Injectable {

    public static final String TAG = SpicaSearchProcessor.class.getSimpleName();
    /**
     * Hides the superclass field of the same name: code in this class uses this one, while
     * SearchProcessor's preview request uses its own.
     */
    @Inject public SpicaModuleAPI spicaModuleAPI;

    public SpicaSearchProcessor(Context context, Intent cmdIntent) {
        super(context, cmdIntent);
        Logger.debug(TAG, "Construct()");
    }

    @Override
    public void doSearch() {
        // Fetch search list, add its objects to content provider and retrieve their attachment previews (if available)
        Logger.debug(SpicaSearchProcessor.class.getSimpleName(), "run()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        try {
            // filterBy must be null or the exact name of a SEARCH_FILTERS constant. Any other
            // string makes valueOf throw IllegalArgumentException, which none of the catch blocks
            // below handles.
            final GetRecursiveSearchRequestV2.SEARCH_FILTERS searchFilter = this.filterBy != null ? GetRecursiveSearchRequestV2.SEARCH_FILTERS.valueOf(this.filterBy) : null;

            // Retrieve the message list
            SearchListResponse searchListResponse = spicaModuleAPI.searchFiltered(EmmaAccountWrapper.get(emmaAccount), folderPath, searchString, startIndex, messageListCount, searchFilter, isSearchInAllFolders);

            Logger.error(TAG, "searchListResponse.count: " + searchListResponse.totalNumberOfMatchingMessages);

            // Convert the MessageHeaderObjects elements to MessageHeader elements.
            List<MessageHeader> convertedList = new ArrayList<>();
            for (MessageHeaderObjects searchListItem : searchListResponse.matchingMessages) {
                convertedList.add(searchListItem.messageHeader);
            }

            storeResults(convertedList, true);

            // The success count is the total number of matches, not the size of this page; for
            // example, a page of 20 out of 150 matches reports 150.
            reportSuccess(searchListResponse.totalNumberOfMatchingMessages);
        } catch (InterruptedException ie) {
            reportFailure(new VolleyError(ie));
        } catch (NullPointerException npe) {
            // A null pointer during the search is reported with its cause when that cause is a
            // VolleyError; otherwise it is wrapped in a new VolleyError.
            Logger.error(TAG, "Error while fetching the search list from SPICA. e", npe);
            Logger.error(TAG, "Error while fetching the search list from SPICA. e.getCause()", npe.getCause());
            reportFailure(npe.getCause() instanceof VolleyError ? (VolleyError) npe.getCause() : new VolleyError(npe));
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            // An execution failure is unwrapped the same way: a VolleyError cause is reported as
            // is, and anything else is wrapped together with the ExecutionException.
            reportFailure(ee.getCause() instanceof VolleyError ? (VolleyError) ee.getCause() : new VolleyError(ee));
        }
    }
}
