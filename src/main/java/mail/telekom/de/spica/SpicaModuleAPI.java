/*
 * Most methods block and either return the server's answer or throw SpicaModuleAPIError, while the
 * second getMessageDetail and addEmigVerification take listeners and return nothing. register,
 * searchFiltered and getAttachmentPreviewData declare InterruptedException and ExecutionException
 * instead, so their callers catch those rather than SpicaModuleAPIError. Each call takes the
 * AccountAuthorizer it works for, except doMove.
 */
package mail.telekom.de.spica;

import de.meldalio.mail.emma.services.messaging.movemessages.FolderAndMessageIds;
import de.meldalio.mail.emma.services.messaging.movemessages.MoveResultList;
import de.meldalio.mail.emma.services.messaging.movemessages.PendingMove;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.EmigVerifiedDomain;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import mail.telekom.de.model.authentication.DisplayName;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactGroups;
import mail.telekom.de.model.contacts.ContactList;
import mail.telekom.de.spica.service.api.messaging.GetRecursiveSearchRequestV2;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;
import mail.telekom.de.spica.service.internal.spica.data.MessageListContentPreviewsResponse;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;
import mail.telekom.de.spica.service.internal.spica.data.NotificationResponse;
import mail.telekom.de.spica.service.internal.spica.data.SearchListResponse;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

/**
 * The calls of the Spica mail API that the app makes for a Telekom account: folders, message
 * lists and messages, sending, moving and flagging, search, contacts, the display name and push
 * registration. Every call is made for the account that the authorizer signs requests for.
 */
public interface SpicaModuleAPI {

    Folder getFolder(AccountAuthorizer authorizer, String folderName) throws SpicaModuleAPIError;

    /**
     * offset comes before pageSize here, while searchFiltered takes pageSize before offset; both
     * are ints, so swapping them still compiles.
     */
    SearchListResponse search(AccountAuthorizer authorizer, String anyValue, String search, boolean doSingleFolderSearch, int offset, int pageSize) throws SpicaModuleAPIError;

    Message getMessageDetail(AccountAuthorizer authorizer, String messageId, String folderPath) throws SpicaModuleAPIError;

    /**
     * Listener form of the call above: the message goes to spicaSuccessListener and a failure to
     * spicaErrorListener; a SpicaRequestFuture, being both listeners, lets a caller wait for
     * either.
     */
    void getMessageDetail(AccountAuthorizer authorizer, String messageId, String folderPath, SpicaSuccessListener<Message> spicaSuccessListener, SpicaErrorListener spicaErrorListener);

    Map<String, Boolean> executeDeleteMessage(AccountAuthorizer authorizer, List<String> messageSentFolder, String folderPath) throws SpicaModuleAPIError;

    FolderList doGetFolderList(AccountAuthorizer authorizer) throws SpicaModuleAPIError;

    /**
     * Unlike the other calls it takes no authorizer and declares no checked exception, so its only
     * outcome for the caller is the returned MoveResultList.
     */
    MoveResultList doMove(PendingMove moveOperation);

    MultiBooleanResponse markMessages(AccountAuthorizer authorizer, List<String> messageIds, String selectedPath, boolean flag) throws SpicaModuleAPIError;

    void addEmigVerification(AccountAuthorizer authorizer, String email, SpicaSuccessListener<List<EmigVerifiedDomain>> spicaSuccessListener, SpicaErrorListener spicaErrorListener);

    /**
     * register declares InterruptedException and ExecutionException, while deRegister declares
     * SpicaModuleAPIError, so each needs its own catch.
     */
    NotificationResponse register(AccountAuthorizer authorizer, String deviceId, String pushToken) throws InterruptedException, ExecutionException;

    NotificationResponse deRegister(AccountAuthorizer authorizer, String token) throws SpicaModuleAPIError;

    /**
     * pageSize precedes offset here, the reverse of search and getMessageList.
     */
    SearchListResponse searchFiltered(AccountAuthorizer accountAuthorizer, String searchString, String folderPath, int pageSize, int offset, GetRecursiveSearchRequestV2.SEARCH_FILTERS searchFilters, boolean recursive) throws InterruptedException, ExecutionException;

    ContactList getContactListFromServer(AccountAuthorizer authorizer, Date lastSyncDate) throws SpicaModuleAPIError;

    /**
     * The tryTo methods report through both a boolean result and a thrown SpicaModuleAPIError, so
     * callers handle both.
     */
    boolean tryToDeleteFolder(AccountAuthorizer authorizer, String folderToDelete) throws SpicaModuleAPIError;

    boolean tryToClearFolder(AccountAuthorizer authorizer, String folderToClear) throws SpicaModuleAPIError;

    boolean tryToRenameFolder(AccountAuthorizer authorizer, String folderToRename, String newName) throws SpicaModuleAPIError;

    String getLastContactSyncDate(AccountAuthorizer authorizer) throws SpicaModuleAPIError;

    Contact putContactOnServer(AccountAuthorizer authorizer, int filter, String contactId, Contact contact, Map<String, Contact> serverContacts, Map<String, Contact> clientContacts, String syncTime) throws SpicaModuleAPIError;

    DisplayName getDisplayName(AccountAuthorizer authorizer) throws SpicaModuleAPIError;

    DisplayName setDisplayName(AccountAuthorizer authorizer, String displayName) throws SpicaModuleAPIError;

    ContactGroups getServerContactGroups(AccountAuthorizer authorizer, Date lastSyncDate) throws SpicaModuleAPIError;

    Message tryToSendMail(AccountAuthorizer authorizer, DispositionMessage dispositionMessage, boolean isDraft) throws SpicaModuleAPIError;

    MessageListContentPreviewsResponse getAttachmentPreviewData(AccountAuthorizer authorizer, String folderPath, List<String> messageIds) throws InterruptedException, ExecutionException;

    /**
     * Takes offset, then pageSize, in the same order as search.
     */
    FolderContentResponse getMessageList(AccountAuthorizer authorizer, String selectedPath, int offset, int pageSize) throws SpicaModuleAPIError;

    /**
     * Returns a Callable rather than the result, so the caller decides when and on which thread
     * the move runs and reads the Map from call().
     */
    Callable<Map<String, Boolean>> getMoveMessageRequestExecutor(AccountAuthorizer authorizer, FolderAndMessageIds moveOperation, String folderTo);

    RecallMessageResponse recallMessage(AccountAuthorizer authorizer, String messageId) throws SpicaModuleAPIError;

    /**
     * Returns nothing and declares no checked exception, so a caller gets no outcome from it.
     */
    void deleteServerContact(AccountAuthorizer authorizer, Contact contact, String syncTime);

    boolean tryToCreateFolder(AccountAuthorizer authorizer, String folderName) throws SpicaModuleAPIError;
}
