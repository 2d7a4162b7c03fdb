/*
 * Message-list loader for Telekom accounts that requests one page through the Spica API. The
 * request uses the wrapped account, folder path, start index and count from the intent, and the
 * response goes to onResponse with attachment previews enabled. A SpicaModuleAPIError is logged
 * with its cause and posted as a failure event through onErrorResponse.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

public class SpicaGetMessageListProcessor extends GetMessageListProcessor implements Injectable {

    public static final String TAG = SpicaGetMessageListProcessor.class.getName();

    /**
     * This field hides the base class field of the same name: doGetMessageList uses this one,
     * while the base class's preview request uses its own, and the adapters inject both.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaGetMessageListProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void doGetMessageList() {

        Logger.debug(SpicaGetMessageListProcessor.class.getSimpleName(), "run()");

        try {

            FolderContentResponse response = spicaModuleAPI.getMessageList(EmmaAccountWrapper.get(emmaAccount), folderPath, startIndex, messageListCount);
            onResponse(response, true);
        } catch (SpicaModuleAPIError emmaModuleApiError) {

            Logger.error(TAG, "Error while getting the message list. e", emmaModuleApiError);
            Logger.error(TAG, "Error while getting the message list.  e.getCause()", emmaModuleApiError.getCause());
            onErrorResponse(emmaModuleApiError);
        }
    }

}
