/*
 * Message-list loader for third-party accounts. It reads one page of folder content from the
 * account's ThirdPartyStorage and updates the stored inbox state with the fetched headers,
 * clearing the account's push-notification list when that update returns true. It then converts
 * the content into a FolderContentResponse and passes it to onResponse without attachment
 * previews. ThirdPartyMailException and RuntimeException are logged and reported through
 * onErrorResponse.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyMailException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.sync.CheckInboxUtils;

import javax.inject.Inject;

import de.meldalio.mail.model.messaging.FolderContent;
import de.meldalio.mail.model.messaging.MessageList;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

public class ThirdPartyGetMessageListProcessor extends GetMessageListProcessor implements Injectable {

    public static final String TAG = GetMessageListProcessor.class.getSimpleName();

    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;

    @Inject
    public EmmaNotificationManager emmaNotificationManager;

    public ThirdPartyGetMessageListProcessor(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public void doGetMessageList() {

        // The cast sits outside the try, so a ClassCastException for a non-third-party account
        // propagates rather than becoming an error event.
        final ThirdPartyAccountApi account = (ThirdPartyAccountApi) emmaAccount;
        try {

            ThirdPartyStorage thirdPartyStorage = thirdPartyStorageFactory.getThirdPartyStorage(account);
            FolderContent folderContent = thirdPartyStorage.getFolderContent(folderPath, startIndex, messageListCount);

            // The notification list is cleared only when updateInboxState returns true.
            if (CheckInboxUtils.updateInboxState(context, account, folderContent.getMessageHeaders()))
                emmaNotificationManager.clearPushNotificationList(emmaAccount);

            FolderContentResponse response = toFolderContentResponse(folderContent);
            onResponse(response, false);
        } catch (ThirdPartyMailException | RuntimeException e) {
            Logger.exception(TAG, e, "Error retrieving MessageList for account " + emmaAccount);
            onErrorResponse(e);
        }
    }

    /**
     * Copies the headers into a new MessageList and carries over the total and unseen counts, the
     * only fields insertData reads besides the headers.
     */
    private FolderContentResponse toFolderContentResponse(FolderContent folderContent) {

        MessageList messageHeaderList = new MessageList();
        messageHeaderList.addAll(folderContent.getMessageHeaders());

        FolderContentResponse folderContentResponse = new FolderContentResponse();
        folderContentResponse.totalCount = folderContent.getTotalCount();
        folderContentResponse.unseenCount = folderContent.getUnseenCount();
        folderContentResponse.messageHeaders = messageHeaderList;
        return folderContentResponse;
    }

}
