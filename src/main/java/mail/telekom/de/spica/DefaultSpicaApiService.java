package mail.telekom.de.spica;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.EmigVerifiedDomain;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.HeaderField;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.emma.services.messaging.movemessages.FolderAndMessageIds;
import de.meldalio.mail.emma.services.messaging.movemessages.MoveResultList;
import de.meldalio.mail.emma.services.messaging.movemessages.PendingMove;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.mime.MimeType;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import mail.telekom.de.model.authentication.DisplayName;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactField;
import mail.telekom.de.model.contacts.ContactGroup;
import mail.telekom.de.model.contacts.ContactGroups;
import mail.telekom.de.model.contacts.ContactList;
import mail.telekom.de.spica.service.api.contacts.ContactModificationTimeRequest;
import mail.telekom.de.spica.service.api.contacts.GetContactsRequest;
import mail.telekom.de.spica.service.api.contacts.GetGroupsRequest;
import mail.telekom.de.spica.service.api.contacts.UpdateContactRequest;
import mail.telekom.de.spica.service.api.messaging.BaseFlagMessageRequest;
import mail.telekom.de.spica.service.api.messaging.BaseSendMessageRequest;
import mail.telekom.de.spica.service.api.messaging.ClearFolderRequest;
import mail.telekom.de.spica.service.api.messaging.CreateFolderRequest;
import mail.telekom.de.spica.service.api.messaging.DeleteFolderRequest;
import mail.telekom.de.spica.service.api.messaging.DeleteMessagesRequest;
import mail.telekom.de.spica.service.api.messaging.FlagMessagesSeenRequest;
import mail.telekom.de.spica.service.api.messaging.FlagMessagesUnseenRequest;
import mail.telekom.de.spica.service.api.messaging.ForwardMessageRequest;
import mail.telekom.de.spica.service.api.messaging.GetDisplayNameRequest;
import mail.telekom.de.spica.service.api.messaging.GetFolderListRequest;
import mail.telekom.de.spica.service.api.messaging.GetFolderRequest;
import mail.telekom.de.spica.service.api.messaging.GetMessageContentPreviewWrapperRequest;
import mail.telekom.de.spica.service.api.messaging.GetMessageListRequest;
import mail.telekom.de.spica.service.api.messaging.GetMessageRequest;
import mail.telekom.de.spica.service.api.messaging.GetRecursiveSearchRequest;
import mail.telekom.de.spica.service.api.messaging.GetRecursiveSearchRequestV2;
import mail.telekom.de.spica.service.api.messaging.GetValidationEmigRequest;
import mail.telekom.de.spica.service.api.messaging.NotificationSubscribeRequest;
import mail.telekom.de.spica.service.api.messaging.NotificationUnsubscribeRequest;
import mail.telekom.de.spica.service.api.messaging.RecallMessageRequest;
import mail.telekom.de.spica.service.api.messaging.RenameFolderRequest;
import mail.telekom.de.spica.service.api.messaging.ReplyToMessageRequest;
import mail.telekom.de.spica.service.api.messaging.SaveDraftMessageRequest;
import mail.telekom.de.spica.service.api.messaging.SendMessageRequest;
import mail.telekom.de.spica.service.api.messaging.SetDisplayNameRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.service.api.messaging.UpdateDraftRequest;
import mail.telekom.de.spica.service.internal.spica.data.FolderContentResponse;
import mail.telekom.de.spica.service.internal.spica.data.MessageListContentPreviewsResponse;
import mail.telekom.de.spica.service.internal.spica.data.MultiBooleanResponse;
import mail.telekom.de.spica.service.internal.spica.data.NotificationResponse;
import mail.telekom.de.spica.service.internal.spica.data.SearchListResponse;
import mail.telekom.de.spica.service.internal.spica.requestexecutors.MoveMessageRequestExecutor;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

/**
 * Holds no per-call state beyond the two public fields; the account for each call comes from the
 * AccountAuthorizer argument rather than from the instance.
 */
public class DefaultSpicaApiService implements SpicaModuleAPI {
    public static final String TAG = "DefaultSpicaApiService";
    /**
     * Handed to the request types whose constructors take a Context (folder, folder list, message,
     * message list, content preview and every send and draft request); the other requests are
     * built without it.
     */
    public Context context;
    /**
     * Every request built here is submitted through this object's prepareAndSubmit, and
     * MoveMessageRequestExecutor is given the same instance for its tasks.
     */
    public SpicaApiService spicaApiService;

    /**
     * Stores both arguments as given, without null checks; a null spicaApiService only shows up as
     * a NullPointerException at the first submit.
     */
    public DefaultSpicaApiService(Context context, SpicaApiService spicaApiService) {
        this.context = context;
        this.spicaApiService = spicaApiService;
    }

    @Override
    public Folder getFolder(AccountAuthorizer authorizer, String folderName) throws SpicaModuleAPIError {
        // Volley's RequestFuture implements both Response.Listener and Response.ErrorListener, so
        // passing it twice routes either the parsed Folder or the VolleyError into the same future
        // that get() waits on below.
        RequestFuture<Folder> requestFuture = RequestFuture.newFuture();

        GetFolderRequest getFolderRequest = new GetFolderRequest(context, folderName, requestFuture, requestFuture);
        // The request carries only the folder data; the account is supplied at submit time through
        // the authorizer.
        spicaApiService.prepareAndSubmit(authorizer, getFolderRequest);

        try {
            // get() without a timeout blocks until Volley calls onResponse or onErrorResponse on
            // the future; an error response surfaces as an ExecutionException whose cause is the
            // VolleyError.
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            // An interrupted wait becomes a SpicaModuleAPIError with the message "interrupted", an
            // empty second argument and 0, the same values used by each method here that converts
            // errors, so the error itself does not say which request was pending.
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            // Only a VolleyError cause is translated, so its details reach the caller; any other
            // cause collapses into the generic "interrupted or something else" error, and its
            // details remain only in the log.
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Blocks until one page of search results returns. offset and pageSize are passed on in that
     * order, whereas searchFiltered takes pageSize before offset, so callers switching between the
     * two must reorder their arguments. anyValue goes to the request unchanged as its first
     * argument.
     */
    @Override
    public SearchListResponse search(AccountAuthorizer authorizer, String anyValue, String search, boolean doSingleFolderSearch, int offset, int pageSize) throws SpicaModuleAPIError {

        RequestFuture<SearchListResponse> requestFuture = RequestFuture.newFuture();

        GetRecursiveSearchRequest getSearchRequest = new GetRecursiveSearchRequest(
                anyValue, search, doSingleFolderSearch, offset, pageSize, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, getSearchRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    @Override
    public Message getMessageDetail(AccountAuthorizer authorizer, String messageId, String folderPath) throws SpicaModuleAPIError {


        // SpicaRequestFuture acts as both SpicaSuccessListener and SpicaErrorListener here, which
        // turns the listener overload below into a blocking call without repeating its request
        // setup.
        SpicaRequestFuture<Message> spicaRequestFuture = SpicaRequestFuture.newFuture();
        getMessageDetail(authorizer, messageId, folderPath, spicaRequestFuture, spicaRequestFuture);

        // as the runnable stuff returns back to another thread, synchronise it here
        try {
            Message result = spicaRequestFuture.get();

            return result;


        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Asynchronous form: returns at once after submitting, and one of the two listeners is called
     * later with the Message or with the translated error. The listeners are captured by the
     * anonymous classes without null checks, so a null listener fails only when Volley delivers
     * the result.
     */
    @Override
    public void getMessageDetail(AccountAuthorizer authorizer, String messageId, String folderPath, SpicaSuccessListener<Message> spicaSuccessListener, SpicaErrorListener spicaErrorListener) {

        GetMessageRequest getMessageRequest = new GetMessageRequest(context, messageId, folderPath, new Response.Listener<Message>() {
            @Override
            public void onResponse(Message response) {

                spicaSuccessListener.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors reach the Spica listener already translated, so callers of this overload
                // never handle a raw VolleyError.
                spicaErrorListener.onError(VolleyErrorTranslator.fromVolleyError(error));
            }
        });

        spicaApiService.prepareAndSubmit(authorizer, getMessageRequest);
    }

    @Override
    public Map<String, Boolean> executeDeleteMessage(AccountAuthorizer authorizer, List<String> messageSentFolder, String folderPath) throws SpicaModuleAPIError {
        // Deletes the listed message IDs from folderPath and returns the server's per-ID outcome
        // map; the parameter named messageSentFolder is the ID list, as setMessageIds below shows.
        RequestFuture<Map<String, Boolean>> requestFuture = RequestFuture.newFuture();

        DeleteMessagesRequest deleteMessageRequest = new DeleteMessagesRequest(folderPath, requestFuture, requestFuture);

        // Force is switched on only for the exact, case-sensitive path "INBOX/Trash";
        // "INBOX/trash" or a trailing slash leaves it off. A null folderPath throws
        // NullPointerException here, before anything is submitted.
        deleteMessageRequest.setForce(folderPath.equals("INBOX/Trash"));
        deleteMessageRequest.setMessageIds(messageSentFolder);
        spicaApiService.prepareAndSubmit(authorizer, deleteMessageRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Fetches the folder list in one request that takes no paging or filter arguments, and returns
     * the parsed FolderList.
     */
    @Override
    public FolderList doGetFolderList(AccountAuthorizer authorizer) throws SpicaModuleAPIError {

        RequestFuture<FolderList> requestFuture = RequestFuture.newFuture();
        GetFolderListRequest getFolderListRequest = new GetFolderListRequest(context, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, getFolderListRequest);

        try {
            FolderList folderList = requestFuture.get();

            return folderList;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Submits nothing itself: it only waits on a PendingMove whose future was started elsewhere
     * (see submitAllMoveOperations) and turns the outcome into a MoveResultList.
     * InterruptedException and ExecutionException are not rethrown; they are recorded per message
     * ID instead.
     */
    @Override
    public MoveResultList doMove(PendingMove moveOperation) {

        MoveResultList moveSummary = new MoveResultList();

        try {
            Map<String, Boolean> map = (Map<String, Boolean>) moveOperation.getFuture().get();

            for (Map.Entry<String, Boolean> mm : map.entrySet()) {
                // Each map entry is one message ID: true goes to success and false to failure,
                // e.g. {m1=true, m2=false} records m1 as moved and m2 as failed. A null value
                // would throw NullPointerException on unboxing, which is not caught here.
                if (mm.getValue()) {
                    moveSummary.addSuccessResult(mm.getKey());
                } else {
                    moveSummary.addFailedResult(mm.getKey());
                }
            }

        } catch (InterruptedException exception) {

            // The InterruptedException is wrapped in a new VolleyError only for this log call; the
            // wrapper is not used anywhere else.
            Logger.error(TAG, "Error while moving the messages. e", new VolleyError(exception));

            // Without a result map, the outcome of single IDs is unknown, so every ID of the
            // operation is marked failed with the same exception; e.g. a PendingMove over [m1, m2,
            // m3] yields three failures.
            for (String messageId : moveOperation.getMessageIds()) {
                moveSummary.addFailedResult(messageId, exception);
            }

        } catch (ExecutionException exception) {
            // Both the wrapper and its cause are logged, because the cause carries the error
            // raised inside the task.
            Logger.error(TAG, "Error while moving the messages. e", exception);
            Logger.error(TAG, "Error while moving the messages.  e.getCause()", exception.getCause());

            for (String messageId : moveOperation.getMessageIds()) {
                moveSummary.addFailedResult(messageId, exception);
            }
        }
        return moveSummary;
    }

    /**
     * flag true sends FlagMessagesSeenRequest and false sends FlagMessagesUnseenRequest. Both
     * extend BaseFlagMessageRequest, so the rest of the method is identical for either, and the
     * MultiBooleanResponse holds the server's reply for the listed IDs in selectedPath.
     */
    @Override
    public MultiBooleanResponse markMessages(AccountAuthorizer authorizer, List<String> messageIds, String selectedPath, boolean flag) throws SpicaModuleAPIError {
        RequestFuture<MultiBooleanResponse> requestFuture = RequestFuture.newFuture();
        BaseFlagMessageRequest request = flag
                ? new FlagMessagesSeenRequest(selectedPath, messageIds, requestFuture, requestFuture)
                : new FlagMessagesUnseenRequest(selectedPath, messageIds, requestFuture, requestFuture);

        spicaApiService.prepareAndSubmit(authorizer, request);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Non-blocking: the lambdas forward the verified-domain list to spicaSuccessListener or a
     * translated error to spicaErrorListener.
     */
    @Override
    public void addEmigVerification(AccountAuthorizer authorizer, String email, SpicaSuccessListener<List<EmigVerifiedDomain>> spicaSuccessListener, SpicaErrorListener spicaErrorListener) {

        GetValidationEmigRequest emigRequest = new GetValidationEmigRequest(email, result -> {
            spicaSuccessListener.onSuccess(result);
        }, error -> {
            // The error is translated first and then, for an EmigRequestError, given the requested
            // domains through setData, so the error listener still learns which domains were asked
            // about even though the request failed.
            SpicaModuleAPIError spicaModuleAPIError = VolleyErrorTranslator.fromVolleyError(error);
            if (error instanceof GetValidationEmigRequest.EmigRequestError) {
                GetValidationEmigRequest.EmigRequestError emigError = (GetValidationEmigRequest.EmigRequestError) error;
                spicaModuleAPIError.setData(emigError.getRequestedDomains());
            }
            spicaErrorListener.onError(spicaModuleAPIError);
        });
        spicaApiService.prepareAndSubmit(authorizer, emigRequest);
    }

    /**
     * Unlike most methods here, checked exceptions are not converted: an interrupted wait or a
     * failed request reaches the caller as InterruptedException or ExecutionException, with any
     * VolleyError left untranslated as the cause. The request carries the authorizer's MD5 hash
     * along with the device ID and push token.
     */
    @Override
    public NotificationResponse register(AccountAuthorizer authorizer, String deviceId, String pushToken) throws InterruptedException, ExecutionException {

        RequestFuture<NotificationResponse> requestFuture = RequestFuture.newFuture();

        NotificationSubscribeRequest notificationSubscribeRequest = new NotificationSubscribeRequest(
                authorizer.getMd5Hash(),
                deviceId, pushToken,
                requestFuture, requestFuture);

        spicaApiService.prepareAndSubmit(authorizer, notificationSubscribeRequest);
        return requestFuture.get();
    }

    /**
     * Unsubscribes by the push token alone; no device ID or account hash goes into the request,
     * only the authorizer at submit time.
     */
    @Override
    public NotificationResponse deRegister(AccountAuthorizer authorizer, String token) throws SpicaModuleAPIError {
        RequestFuture<NotificationResponse> requestFuture = RequestFuture.newFuture();
        NotificationUnsubscribeRequest notificationUnsubscribeRequest = new NotificationUnsubscribeRequest(token, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, notificationUnsubscribeRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Filtered variant of search with the same blocking wait, but InterruptedException and
     * ExecutionException pass through untranslated; searchFilters and recursive are handed to
     * GetRecursiveSearchRequestV2 unchanged.
     */
    @Override
    public SearchListResponse searchFiltered(AccountAuthorizer accountAuthorizer, String searchString, String folderPath, int pageSize, int offset, GetRecursiveSearchRequestV2.SEARCH_FILTERS searchFilters, boolean recursive) throws InterruptedException, ExecutionException {
        RequestFuture<SearchListResponse> requestFuture = RequestFuture.newFuture();

        GetRecursiveSearchRequestV2 getSearchRequest = new GetRecursiveSearchRequestV2(
                searchString, folderPath, pageSize, offset,
                searchFilters, recursive,
                requestFuture, requestFuture);

        spicaApiService.prepareAndSubmit(accountAuthorizer, getSearchRequest);

        // as the runnable stuff returns back to another thread, synchronise it here
        return requestFuture.get();
    }

    /**
     * Asks for the contacts changed since lastSyncDate and collects them into a ContactList.
     */
    @Override
    public ContactList getContactListFromServer(AccountAuthorizer authorizer, Date lastSyncDate) throws SpicaModuleAPIError {
        RequestFuture<List<Contact>> requestFuture = RequestFuture.newFuture();
        GetContactsRequest getContactsRequest = new GetContactsRequest(lastSyncDate, requestFuture, requestFuture);
        // Each addIncludedField call names one field to request; these three ask for the contact
        // ID, the modification date and the version.
        getContactsRequest.addIncludedField(ContactField.CONTACT_ID);
        getContactsRequest.addIncludedField(ContactField.MODIFIED_DATE);
        getContactsRequest.addIncludedField(ContactField.VERSION);
        // Linking the request to the future lets a cancel() on the future also cancel the queued
        // Volley request.
        requestFuture.setRequest(getContactsRequest);

        spicaApiService.prepareAndSubmit(authorizer, getContactsRequest);

        ContactList contactList = new ContactList();
        try {
            // addAll runs inside the try, so a failed request throws before contactList is
            // returned; the caller never receives a partial list.
            contactList.addAll(requestFuture.get());

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

        return contactList;
    }

    /**
     * Returns the server's Boolean reply directly; a null reply would throw NullPointerException
     * when unboxed to the primitive return type.
     */
    @Override
    public boolean tryToDeleteFolder(AccountAuthorizer authorizer, String folderToDelete) throws SpicaModuleAPIError {

        final RequestFuture<Boolean> requestFuture = RequestFuture.newFuture();
        final DeleteFolderRequest deleteFolderRequest = new DeleteFolderRequest(folderToDelete, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, deleteFolderRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Sends a ClearFolderRequest for folderToClear and returns its Boolean reply, unboxed the same
     * way as in tryToDeleteFolder.
     */
    @Override
    public boolean tryToClearFolder(AccountAuthorizer authorizer, String folderToClear) throws SpicaModuleAPIError {

        RequestFuture<Boolean> requestFuture = RequestFuture.newFuture();
        ClearFolderRequest clearFolderRequest = new ClearFolderRequest(folderToClear, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, clearFolderRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Returns true when the rename reply parses to a non-null Folder and false when it parses to
     * null; server failures throw instead of returning false.
     */
    @Override
    public boolean tryToRenameFolder(AccountAuthorizer authorizer, final String folderToRename, final String newName) throws SpicaModuleAPIError {

        RequestFuture<Folder> requestFuture = RequestFuture.newFuture();
        RenameFolderRequest renameFolderRequest = new RenameFolderRequest(folderToRename, newName, requestFuture, requestFuture);

        // The name check inside this try throws an ExecutionException whose cause is a plain
        // Exception; the catch below treats it like any non-Volley failure, so the caller receives
        // the generic "interrupted or something else" error.
        try {
            // a new name containing a slash "/" is reported as an error, and no request is sent
            if (newName.indexOf('/') > 0) throw new ExecutionException(new Exception("errOnIllegal"));
            spicaApiService.prepareAndSubmit(authorizer, renameFolderRequest);
            return requestFuture.get() != null;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Reads the server's last contact modification time as a raw String; no parsing happens here,
     * so its format is whatever ContactModificationTimeRequest delivers.
     */
    @Override
    public String getLastContactSyncDate(AccountAuthorizer authorizer) throws SpicaModuleAPIError {

        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        ContactModificationTimeRequest modificationTimeRequest = new ContactModificationTimeRequest(requestFuture, requestFuture);

        // Links the request to the future so that cancelling the future also cancels the queued
        // request.
        requestFuture.setRequest(modificationTimeRequest);

        spicaApiService.prepareAndSubmit(authorizer, modificationTimeRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Sends one contact update and returns the Contact parsed from the reply. filter fills the
     * same constructor slot that deleteServerContact fills with Request.Method.DELETE, and
     * syncTime goes into the request alongside contactId and contact.
     */
    @Override
    public Contact putContactOnServer(final AccountAuthorizer authorizer, int filter, final String contactId, final Contact contact, final Map<String, Contact> serverContacts, final Map<String, Contact> clientContacts, final String syncTime) throws SpicaModuleAPIError {

        RequestFuture<Contact> requestFuture = RequestFuture.newFuture();
        UpdateContactRequest<Contact> updateContactRequest = new UpdateContactRequest<>(filter, contactId, contact, syncTime, requestFuture, requestFuture);
        requestFuture.setRequest(updateContactRequest);

        spicaApiService.prepareAndSubmit(authorizer, updateContactRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Fetches the account's display name; setDisplayName below uses the same flow and returns the
     * DisplayName parsed from the reply to its update.
     */
    @Override
    public DisplayName getDisplayName(AccountAuthorizer authorizer) throws SpicaModuleAPIError {

        final RequestFuture<DisplayName> requestFuture = RequestFuture.newFuture();
        final GetDisplayNameRequest request = new GetDisplayNameRequest(requestFuture, requestFuture);

        spicaApiService.prepareAndSubmit(authorizer, request);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    @Override
    public DisplayName setDisplayName(AccountAuthorizer authorizer, String displayName) throws SpicaModuleAPIError {

        final RequestFuture<DisplayName> requestFuture = RequestFuture.newFuture();
        final SetDisplayNameRequest request = new SetDisplayNameRequest(displayName, requestFuture, requestFuture);

        spicaApiService.prepareAndSubmit(authorizer, request);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Fetches the contact groups changed since lastSyncDate and copies the parsed list one by one
     * into a ContactGroups; a failed request throws before any partial collection is returned.
     */
    @Override
    public ContactGroups getServerContactGroups(final AccountAuthorizer authorizer, Date lastSyncDate) throws SpicaModuleAPIError {

        final RequestFuture<List<ContactGroup>> requestFuture = RequestFuture.newFuture();
        final GetGroupsRequest request = new GetGroupsRequest(lastSyncDate, requestFuture, requestFuture);
        requestFuture.setRequest(request);

        spicaApiService.prepareAndSubmit(authorizer, request);

        ContactGroups contactGroups = new ContactGroups();
        try {
            for (ContactGroup contactGroup : requestFuture.get()) {
                contactGroups.add(contactGroup);
            }

            return contactGroups;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Sends a new message, a reply or a forward, or stores a draft, depending on isDraft and the
     * send type resolved in getSendingRequest; the returned Message is the server's parsed reply.
     * Building the request changes dispositionMessage when a disposition notification is asked
     * for.
     */
    @Override
    public Message tryToSendMail(AccountAuthorizer authorizer, DispositionMessage dispositionMessage, boolean isDraft) throws SpicaModuleAPIError {

        RequestFuture<Message> requestFuture = RequestFuture.newFuture();
        BaseSendMessageRequest sendingRequest = getSendingRequest(dispositionMessage, isDraft, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, sendingRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Fetches content previews for the given IDs in folderPath in a single request; like register,
     * it lets InterruptedException and ExecutionException reach the caller untranslated.
     */
    @Override
    public MessageListContentPreviewsResponse getAttachmentPreviewData(AccountAuthorizer authorizer, String folderPath, List<String> messageIds) throws InterruptedException, ExecutionException {

        RequestFuture<MessageListContentPreviewsResponse> messageListRequestFuture = RequestFuture.newFuture();

        GetMessageContentPreviewWrapperRequest getMessageListRequest = new GetMessageContentPreviewWrapperRequest(
                context, folderPath, messageIds,
                messageListRequestFuture, messageListRequestFuture);
        spicaApiService.prepareAndSubmit(authorizer, getMessageListRequest);
        return messageListRequestFuture.get();
    }

    @Override
    public FolderContentResponse getMessageList(AccountAuthorizer authorizer, String selectedPath, int offset, int pageSize) throws SpicaModuleAPIError {

        RequestFuture<FolderContentResponse> messageListRequestFuture = RequestFuture.newFuture();

        GetMessageListRequest getMessageListRequest = new GetMessageListRequest(context, selectedPath, messageListRequestFuture, messageListRequestFuture);
        // offset becomes the request's start index and pageSize its count, so page index 2 at a
        // size of 20 is offset 40 with pageSize 20.
        getMessageListRequest.setStartIndex(offset);
        getMessageListRequest.setCount(pageSize);
        spicaApiService.prepareAndSubmit(authorizer, getMessageListRequest);

        try {
            FolderContentResponse messageListResponse = messageListRequestFuture.get();
            return messageListResponse;

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    /**
     * Returns the move task without running it; the caller chooses the executor, and doMove
     * expects the resulting future inside a PendingMove. The FolderAndMessageIds supplies the
     * source folder and the IDs, and folderTo is the target.
     */
    @Override
    public Callable<Map<String, Boolean>> getMoveMessageRequestExecutor(AccountAuthorizer authorizer, FolderAndMessageIds moveOperation, String folderTo) {
        return new MoveMessageRequestExecutor(authorizer, spicaApiService, moveOperation.getFolderPath(), moveOperation.getMessageIds(), folderTo);
    }

    /**
     * Recalls a sent message by its ID alone; no folder path goes into the request.
     */
    @Override
    public RecallMessageResponse recallMessage(AccountAuthorizer authorizer, String messageId) throws SpicaModuleAPIError {

        RequestFuture<RecallMessageResponse> requestFuture = RequestFuture.newFuture();
        RecallMessageRequest request = new RecallMessageRequest(messageId, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, request);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }
    }

    @Override
    public void deleteServerContact(AccountAuthorizer authorizer, Contact contact, String syncTime) {
        // The base URL comes from the system property when it is set, otherwise from the built-in
        // default, and the contacts path with its {{contactId}} placeholder is appended.
        String contactsUrlTemplate = System.getProperty("meldalio.spica.older.url", "https://api.mail.example/") + "rest/contacts/v1/{{contactId}}";

        String id = contact.getContactId();
        // contactId here holds the whole URL with the contact's ID substituted; a null contact ID
        // throws NullPointerException in String.replace before anything is submitted.
        final String contactId = contactsUrlTemplate.replace("{{contactId}}", id);
        RequestFuture<Contact> requestFuture = RequestFuture.newFuture();
        // Request.Method.DELETE fills the slot that putContactOnServer fills with its filter
        // argument.
        UpdateContactRequest<Contact> updateContactRequest = new UpdateContactRequest<>(Request.Method.DELETE, contactId, contact, syncTime, requestFuture, requestFuture);
        // Tagging with syncTime lets all requests of one sync pass be cancelled together through
        // Volley's RequestQueue.cancelAll(tag).
        updateContactRequest.setTag(syncTime);
        requestFuture.setRequest(updateContactRequest);

        // Returns right after submitting and never reads the future, so neither the result nor any
        // error of the deletion reaches the caller.
        spicaApiService.prepareAndSubmit(authorizer, updateContactRequest);
    }

    /**
     * Creates a folder and returns the server's Boolean reply, with the same blocking wait and
     * error mapping as tryToDeleteFolder.
     */
    @Override
    public boolean tryToCreateFolder(AccountAuthorizer authorizer, String folderName) throws SpicaModuleAPIError {

        RequestFuture<Boolean> requestFuture = RequestFuture.newFuture();
        // A leading slash places the name under INBOX: "/Work" becomes "INBOX/Work", while "Work"
        // and "INBOX/Work" pass unchanged. The length check keeps charAt(0) from throwing on an
        // empty name, which is submitted as is; a null name throws NullPointerException.
        final String folderNameRaw = folderName.length() > 0 && folderName.charAt(0) == '/' ? "INBOX" + folderName : folderName;

        final CreateFolderRequest createFolderRequest = new CreateFolderRequest(folderNameRaw, requestFuture, requestFuture);
        spicaApiService.prepareAndSubmit(authorizer, createFolderRequest);

        try {
            return requestFuture.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            throw new SpicaModuleAPIError("interrupted", "", 0);

        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.error("APISERVICE", "failed", e);
            if (e.getCause() instanceof VolleyError) {
                throw VolleyErrorTranslator.fromVolleyError((VolleyError) e.getCause());
            } else {
                throw new SpicaModuleAPIError("interrupted or something else", "", 0);
            }
        }

    }

    /**
     * Chooses the concrete request type; getSendingRequest fills in the common fields afterwards,
     * so this method sets only what depends on the type.
     */
    private BaseSendMessageRequest getConcreteRequest(DispositionMessage dispositionMessage, boolean isDraft, RequestFuture<Message> requestFuture) {
        BaseSendMessageRequest request;

        // TextUtils.isEmpty treats a null and an empty message ID alike, so both lead to
        // SaveDraftMessageRequest; any other ID selects UpdateDraftRequest for that ID.
        if (isDraft) {

            //No messageId yet? Right! it is a new message to save
            if (TextUtils.isEmpty(dispositionMessage.getMessage().getMessageId())) {
                request = new SaveDraftMessageRequest(context, requestFuture, requestFuture);

            } else {
                //there is a messageId, so the existing draft is updated
                request = new UpdateDraftRequest(context, dispositionMessage.getMessage().getMessageId(), requestFuture, requestFuture);
            }

            // These three setters run for both draft types, so a new draft also gets its null or
            // empty ID set; getFolderPath() must be non-null here, or getPath() throws.
            request.setMessageId(dispositionMessage.getMessage().getMessageId());
            request.setFolderPath(dispositionMessage.getMessage().getFolderPath().getPath());
            request.setSeen(dispositionMessage.getMessage().isSeen());

        } else {

            // A null send type throws NullPointerException in this switch. default is listed first
            // but still applies only when no case matches, so any other send type is sent as a
            // plain SendMessageRequest.
            switch (dispositionMessage.getSendType()) {
                default:

                    request = new SendMessageRequest(context, requestFuture, requestFuture);

                    break;

                case SEND_TYPE_REPLY:

                    // A missing original ID or folder becomes "" rather than null, so this request
                    // is built with non-null strings.
                    String msgId = dispositionMessage.getOriginalMessageId() != null ? dispositionMessage.getOriginalMessageId() : "";
                    String folder = dispositionMessage.getOriginalFolderPath() != null ? dispositionMessage.getOriginalFolderPath() : "";

                    request = new ReplyToMessageRequest(context, folder, msgId, requestFuture, requestFuture);
                    break;

                case SEND_TYPE_FORWARD:

                    String msgId2 = dispositionMessage.getOriginalMessageId() != null ? dispositionMessage.getOriginalMessageId() : "";
                    String folder2 = dispositionMessage.getOriginalFolderPath() != null ? dispositionMessage.getOriginalFolderPath() : "";

                    request = new ForwardMessageRequest(context, folder2, msgId2, requestFuture, requestFuture);
                    // The forward starts with no attachment list; setupRequestAttachments sets one
                    // later in getSendingRequest, after this method returns.
                    request.setAttachments(null);

                    break;

                case SEND_TYPE_DISPOSITION:

                    request = new SendMessageRequest(context, requestFuture, requestFuture);
                    // A disposition message is a SendMessageRequest whose send delay is cleared to
                    // null, the only difference from the default branch.
                    request.setSendDelay(null);
                    break;
            }
        }
        return request;
    }

    /**
     * Order matters: the concrete request is created first, the common message fields are copied
     * onto it, and setupRequestAttachments runs last, so its attachment list replaces any list set
     * while choosing the type.
     */
    private BaseSendMessageRequest getSendingRequest(DispositionMessage dispositionMessage, boolean isDraft, RequestFuture<Message> requestFuture) {
        BaseSendMessageRequest request = getConcreteRequest(dispositionMessage, isDraft, requestFuture);

        String toNotify = dispositionMessage.getMessage().getDispositionNotificationTo();

        // When a notification address exists, it is written twice: as a
        // Disposition-Notification-To header on the message, and through
        // setDispositionNotification on the request further down.
        if (toNotify != null) {
            List<HeaderField> currentHeaders = dispositionMessage.getMessage().getHeaderFields();
            // A missing header list is created and stored on the message, so the header is added
            // to the message itself; each call with the same DispositionMessage appends another
            // such header.
            if (currentHeaders == null) {
                currentHeaders = new ArrayList<>();
                dispositionMessage.getMessage().setHeaderFields(currentHeaders);
            }
            currentHeaders.add(new HeaderField("Disposition-Notification-To", toNotify));
        }

        request.setRecipients(dispositionMessage.getMessage().getRecipients());
        request.setRecipientsCc(dispositionMessage.getMessage().getRecipientsCC());
        request.setRecipientsBcc(dispositionMessage.getMessage().getRecipientsBCC());
        request.setSender(dispositionMessage.getMessage().getSender());
        request.setSubject(dispositionMessage.getMessage().getSubject());
        // Body text and its content type are set together, and both are taken from
        // dispositionMessage.getBody() rather than from the Message.
        request.setMessageText(dispositionMessage.getBody().getText(), dispositionMessage.getBody().getContentType());

        request.setMessagePriority(dispositionMessage.getMessage().getPriority());

        if (toNotify != null) {
            request.setDispositionNotification(toNotify);
        }

        setupRequestAttachments(dispositionMessage, request);

        return request;
    }

    /**
     * Returns the index of the first compose attachment with the same file name and equal size
     * that is not yet listed in currentAttachments, or -1. A null attachments list gives -1.
     * currentAttachments is only read, so the caller must record the claim. Example: compose
     * [a.pdf 100, a.pdf 100] with currentAttachments [0] returns 1 for a server a.pdf of 100
     * bytes, so duplicate files pair up one to one.
     */
    public static int isInList(AttachmentMetaData attachmentMeta, List<ComposeAttachmentItem> attachments, List<Integer> currentAttachments) {
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                // The server file name is the receiver of equals, so a null one throws
                // NullPointerException, while a null compose file name simply fails to match;
                // getMeta() is reached only when the names match.
                if (attachmentMeta.getFileName().equals(attachments.get(i).getFileName()) &&
                        attachmentMeta.getSize() == attachments.get(i).getMeta().getSize() &&
                        currentAttachments.indexOf(i) == -1) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Matches each server attachment to at most one compose attachment, marks unmatched non-inline
     * server attachments by clearing their mime type, then appends every unclaimed compose
     * attachment. Example: server [a.pdf 100 bytes, logo.png inline], compose [a.pdf 100 bytes,
     * b.txt 5 bytes]. a.pdf claims compose index 0, logo.png claims nothing, and b.txt at index 1
     * is appended, giving [a.pdf, logo.png, b.txt] with hasAttachments true. Only the appended
     * compose attachments (b.txt) go with their bytes: the others are already on the server (the
     * original's, which the server copies into a forward).
     */
    private void setupRequestAttachments(DispositionMessage dispositionMessage, BaseSendMessageRequest request) {
        // A null server list is replaced by a new empty list so the appends below always have a
        // target; when the list is non-null, the message's own list is modified in place.
        List<AttachmentMetaData> serverAttachments;
        if (dispositionMessage.getServerAttachments() != null) {
            serverAttachments = dispositionMessage.getServerAttachments();
        } else {
            serverAttachments = new ArrayList<>();
        }

        // Compose indexes already claimed by a server attachment; isInList skips them, which keeps
        // the matching one to one.
        List<Integer> currentAttachments = new ArrayList<>();
        for (AttachmentMetaData serverAttachement : serverAttachments) {

            // getHeaderFields() is used without a null check, so every server attachment needs a
            // header collection. A missing Content-Disposition becomes "" and counts as an
            // attachment. The inline test lowercases first, so "Inline; filename=x" is inline,
            // while "attachment" or "" is not.
            String contentDisposition = serverAttachement.getHeaderFields().getValue("Content-Disposition");

            if (contentDisposition == null) {
                contentDisposition = "";
            }

            // isInList also runs for inline parts, but only non-inline matches are recorded, so an
            // inline image never claims a compose slot, and a compose file of the same name and
            // size is appended as new.
            int index = isInList(serverAttachement, dispositionMessage.getComposeAttachments(), currentAttachments);

            // it is an attachment, if contentDisposition does not start with "inline"
            if (!contentDisposition.toLowerCase().startsWith("inline")) {
                if (index == -1) {
                    // no longer among the compose attachments: clear its mime type
                    serverAttachement.setType((MimeType) null);
                } else {
                    // Recording the index stops a second server attachment with the same name and
                    // size from matching the same compose item.
                    currentAttachments.add(index);
                }
            }
        }

        // add the compose attachments that match no existing attachment
        List<ComposeAttachmentItem> addedAttachments = new ArrayList<>();
        if (dispositionMessage.getComposeAttachments() != null) {
            for (int i = 0; i < dispositionMessage.getComposeAttachments().size(); i++) {
                // An index missing from currentAttachments means no server attachment claimed it,
                // so the compose item is new to the server: its metadata joins the server list,
                // and the item itself goes into addedAttachments.
                if (currentAttachments.indexOf(i) == -1) {
                    // Every compose entry is cast to ComposeAttachmentItem, so the list must hold only
                    // that type or this throws ClassCastException.
                    ComposeAttachmentItem attachment = (ComposeAttachmentItem) dispositionMessage.getComposeAttachments().get(i);
                    // Because items are appended, the final list holds the existing server
                    // attachments first and then the new ones in compose order.
                    serverAttachments.add(attachment.getMeta());
                    addedAttachments.add(attachment);
                }
            }
        }
        request.setComposeAttachments(addedAttachments);

        request.setAttachments(serverAttachments);

        // hasAttachments is only ever set to true here; with an empty list, the request keeps
        // whatever value it already had. Server attachments whose mime type was cleared still
        // count toward a non-empty list.
        if (!serverAttachments.isEmpty()) {
            request.setHasAttachments(true);
        }
    }

    /**
     * Submits one MoveMessageRequestExecutor per source folder to executorService, all aimed at
     * the same targetFolder, and returns the PendingMove objects in input order for doMove to
     * collect; nothing here waits for the tasks.
     */
    private List<PendingMove> submitAllMoveOperations(AccountAuthorizer authorizer, ExecutorService executorService, List<FolderAndMessageIds> moveOperationss, String targetFolder) {
        // submit tasks
        List<PendingMove> moveResults = new ArrayList<>();

        for (FolderAndMessageIds moveOperation : moveOperationss) {

            final MoveMessageRequestExecutor task = new MoveMessageRequestExecutor(
                    authorizer,
                    spicaApiService,
                    moveOperation.getFolderPath(),
                    moveOperation.getMessageIds(),
                    targetFolder);

            // This Future is what doMove later unwraps; it completes with the per-ID result map,
            // or its get() throws ExecutionException if the task fails.
            Future<Map<String, Boolean>> future = executorService.submit(task);

            // The message IDs are stored next to the future, so doMove can mark each one failed
            // when the future yields no map.
            moveResults.add(new PendingMove(moveOperation.getMessageIds(), future));
        }
        return moveResults;
    }

}
