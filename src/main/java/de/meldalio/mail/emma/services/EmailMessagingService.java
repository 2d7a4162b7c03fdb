/*
 * Declares the app's mail operations as calls that queue work and return at once: the outcome
 * comes later on the event bus, not as a return value. Only isGetFoldersInProgress returns
 * anything, and most calls take a folderTrackerHash that marks their events. Implementations name
 * each job by a BackgroundProcessingService.Action. In that service, actions that need an account
 * do nothing when it is unknown, and some do work only for a TelekomAccount.
 */
package de.meldalio.mail.emma.services;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.Folder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.LogoutTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * The mail work of the app: login and logout, folders, message lists and messages, sending,
 * moving, deleting and search, push registration. Each call hands the work to the
 * BackgroundProcessingService, which posts the outcome as events for the given tracker hash.
 */
public interface EmailMessagingService {

    /**
     * Of the service's actions, LOGIN and REFRESH_LOGIN are both built as a SpicaLoginProcessor
     * before any account lookup; DefaultLoginService sends a refresh with the account's name
     * rather than its hash.
     */
    void doSpicaLogin(EmmaAccount emmaAccount, LoginTrigger loginTrigger, String folderTrackerHash);

    void refreshSpicaLogin(EmmaAccount emmaAccount, LoginTrigger loginTrigger, String folderTrackerHash);

    void doLogout(ArrayList<String> accountsToLogout, LogoutTrigger trigger, String folderTrackerHash);

    /**
     * The service builds display-name processors only for a TelekomAccount; for a third-party
     * account GET_DISPLAY_NAME and SET_DISPLAY_NAME do no work.
     */
    void getDisplayName(EmmaAccount emmaAccount);

    void getFolders(EmmaAccount emmaAccount);

    void getFolders(EmmaAccount emmaAccount, String folderTrackerHash);

    /**
     * Answers at once instead of queuing work; the service's flag, isLoadingFolderInProgress, is
     * true only while a GET_FOLDERS processor runs, not while one waits in the queue.
     */
    boolean isGetFoldersInProgress();

    void setDisplayName(EmmaAccount emmaAccount, String displayName);

    /**
     * The service sends each of its four push actions to RegisterPushProcessor without needing an
     * account.
     */
    void registerAllAccountsForPush(BackgroundProcessingService.Action keyActionId);

    void registerAllAccountsForPushBackground(BackgroundProcessingService.Action action);

    void getInitialMessages(EmmaAccount emmaAccount);

    void getUpdatePlaystoreInformation(String folderTrackerHash);

    void getMessages(EmmaAccount emmaAccount, long folderId, String folderPath, int startIndex, int count, boolean clearFirst, String folderTrackerHash);

    void getWidgetMessages(EmmaAccount emmaAccount, boolean clearFirst, String folderTrackerHash);

    void getWidgetMessagesBackground(EmmaAccount emmaAccount, boolean clearFirst, String folderTrackerHash);

    /**
     * The service builds one detail processor for both GET_MESSAGE_DETAIL and FETCH_MESSAGE: the
     * Spica one for a TelekomAccount and the third-party one otherwise.
     */
    void viewMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash);

    void viewMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash, boolean isSilentFetch);

    void fetchMessage(EmmaAccount account, List<MessageHeader> addressListTypes, boolean startedInBackground, boolean noCache);

    void threadStatus();

    void fetchMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash, boolean isSilentFetch);

    void clearFolder(EmmaAccount emmaAccount, Folder folderToClear, String folderTrackerHash);

    void deleteFolder(EmmaAccount emmaAccount, Folder folderToDelete);

    void createFolder(EmmaAccount emmaAccount, Folder folderParent, String folderToCreate);

    void renameFolder(EmmaAccount emmaAccount, Folder folderToRename, String newName);

    void getAdvertisements(EmmaAccount emmaAccount, long folderId);

    void getDataPrivacy();

    /**
     * The service answers UPDATE_LOADING_INDICATOR with a sticky LoadingIndicatorEvent that
     * carries the number of other intents still pending.
     */
    void updateLoadingIndicator();

    void markMessage(EmmaAccount emmaAccount, HashMap<String, List<MessageHeader>> mailFolders, boolean markAsRead, boolean isSearch, String folderTrackerHash);

    void moveMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, String targetFolder, boolean isMarkAsSpam, String folderTrackerHash);

    /**
     * sourceFolders and messageIds pair by index, entry i of one giving the folder of message i,
     * the shape in which BaseBlockingMessagesByMessageIdPathProcessor reads them.
     */
    void multiPathMove(EmmaAccount emmaAccount, List<String> sourceFolders, List<String> messageIds, String targetFolder, boolean isMarkAsSpam, String folderTrackerHash);

    void deleteMessage(EmmaAccount emmaAccount, String sourceFolder, String messageId, String folderTrackerHash);

    void deleteMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, String folderTrackerHash);

    void multiPathDelete(EmmaAccount emmaAccount, List<String> sourceFolders, List<String> messageIds, String folderTrackerHash);

    void deleteMixedMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, long[] messageIdsOutbox, String folderTrackerHash);

    void searchRecursive(EmmaAccount emmaAccount, String mailboxPath, String searchString, boolean searchInAllFields, int startIndex, int count, boolean clearFirst, String folderTrackerHash);

    void sendNewMessage(EmmaAccount emmaAccount, DispositionMessage message, String folderTrackerHash, boolean startedFromBackground);

    void sendNewMessageDisposition(EmmaAccount emmaAccount, DispositionMessage message, String folderTrackerHash, boolean startedFromBackground);

    void sendReplyToMessage(EmmaAccount emmaAccount, DispositionMessage message, String sourceFolderPath, String messageId, String folderTrackerHash, boolean startedFromBackground);

    void sendForwardMessage(EmmaAccount emmaAccount, DispositionMessage message, String sourceFolderPath, String messageId, String folderTrackerHash, boolean startedFromBackground);

    void saveDraftMessage(EmmaAccount emmaAccount, DispositionMessage message, DispositionMessage.SendType sendType, String folderTrackerHash, boolean startedFromBackground);

    void sendOutboxMessagesInBackground(EmmaAccount emmaAccount, boolean useExistingMessages, String folderTrackerHash);

    void sendOutboxMessagesInBackground(EmmaAccount emmaAccount, boolean useExistingMessages, boolean sendDisposition, String folderTrackerHash);

    void sendOutboxMessages(EmmaAccount emmaAccount, boolean silentSend, boolean sendDisposition, String folderTrackerHash);

    void sendOutboxMessages(EmmaAccount emmaAccount, boolean silentSend, String folderTrackerHash);

    /**
     * RECALL_MESSAGE has a processor only for a TelekomAccount; for any other account the service
     * does nothing.
     */
    void recallMessage(EmmaAccount emmaAccount, String undoId, String folderTrackerHash);

    void deleteOutboxMessages(EmmaAccount emmaAccount, long[] deleteMessageIdsOutboxDB, String folderTrackerHash);

    void deleteOutboxMessagesRetainAttachments(EmmaAccount emmaAccount, long[] deleteMessageIdsOutboxDB, String folderTrackerHash);

    void updateFolder(EmmaAccount emmaAccount, String folderPath, String folderTrackerHash);

    void reportSpam(EmmaAccount emmaAccount, String fPath, List<String> mIds, String folderTrackerHash);

    /**
     * Takes one folder path per id, paired by index as in multiPathMove, where the overload above
     * takes one folder for all ids.
     */
    void reportSpam(EmmaAccount emmaAccount, List<String> fPath, List<String> mIds, String folderTrackerHash);
}
