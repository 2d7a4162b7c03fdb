package de.meldalio.mail.emma.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.Folder;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.LogoutTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Each request here only builds an explicit Intent for BackgroundProcessingService and hands it to
 * startService; the work itself runs in that service. The extra keys are string literals repeated
 * in every method, not shared constants, so a key changed here has to be changed the same way
 * where the service reads it. Most methods return without sending anything when the account is
 * null, and the caller gets no signal.
 */
public class DefaultEmailMessagingService extends BaseService implements EmailMessagingService {
    public static final String DATA_ACTION_NAME = "DATA_ACTION_NAME";
    public static final String DATA_IDS_OF_ITEMS = "DATA_IDS_OF_ITEMS";
    public static final String DATA_NUMBER_OF_ITEMS = "DATA_NUMBER_OF_ITEMS";

	/**
	 * The context goes to BaseService, and the mContext used to address every intent comes from
	 * there.
	 */
	public DefaultEmailMessagingService(Context context) {
		super(context);
	}

    /**
     * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Actual sending is then initiated in the service.
     * @param sourceFolderPath source folder path, e.g. "INBOX"
     */
    private void sendMessage(EmmaAccount account, DispositionMessage message, DispositionMessage.SendType messageType, String sourceFolderPath, String messageId, boolean saveDraft, String folderTrackerHash, boolean startedFromBackground) {

        if (account == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        // Both actions carry the same extras. The notification variant replaces the normal one
        // only when the send starts from the background.
        String actionId = BackgroundProcessingService.Action.SAVE_AND_SEND_MESSAGE.name();
        if(startedFromBackground){
            actionId = BackgroundProcessingService.Action.SAVE_AND_SEND_MESSAGE_NOTIFICATION.name();
        }
        intent.putExtra("KEY_ACTION_ID", actionId);
        // The account is identified by its MD5 hash. The account object itself is never put into
        // the intent.
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", account.getMd5Hash());
        // The tracker hash may be null, and it is then stored as a null extra.
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("NEW_MESSAGE_TYPE", messageType);
        intent.putExtra("COMPLETE_OUTBOX_MESSAGE", message);

        // New messages and disposition messages pass null for both of these values. Reply and
        // forward pass the folder and id of the original message.
        intent.putExtra("FORWARD_OR_RESPOND_MESSAGE_ID", messageId);
        intent.putExtra("FORWARD_OR_RESPOND_MESSAGE_FOLDERPATH", sourceFolderPath);
        // This is true only when the call comes from saveDraftMessage. All other send paths pass
        // false.
        intent.putExtra("IS_DRAFT", saveDraft);
        intent.putExtra("key_is_started_from_background", startedFromBackground);
        startService(intent);
    }

    /**
     * Sends a message to the BackgroundProcessingService to initialize the login or update it.
     */
    @Override
    public void doSpicaLogin(EmmaAccount emmaAccount, LoginTrigger loginTrigger, String folderTrackerHash) {

        if (emmaAccount == null) {
            return;
        }

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.LOGIN.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        // Login requests carry the account name as well as its hash.
        intent.putExtra("KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR", emmaAccount.name);
        intent.putExtra("LOGIN_TRIGGER_TYPE-type", loginTrigger);

        startService(intent);
    }

    @Override
    public void refreshSpicaLogin(EmmaAccount emmaAccount, LoginTrigger loginTrigger, String folderTrackerHash) {
        if (emmaAccount == null) {
            return;
        }
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);
        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.REFRESH_LOGIN.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("KEY_ACCOUNT_NAME_FOR_LOGIN_PROCESSOR", emmaAccount.name);
        intent.putExtra("LOGIN_TRIGGER_TYPE-type", loginTrigger);
        // Differs from doSpicaLogin only in the action id and this flag. doSpicaLogin never sets
        // LOGIN_IS_SILENT, so the flag is absent there.
        intent.putExtra("LOGIN_IS_SILENT", true);
        startService(intent);
    }

    @Override
    public void doLogout(ArrayList<String> accountsToLogout, LogoutTrigger trigger, String folderTrackerHash) {
        // This method has no null guard. accountsToLogout is stored as given, even if null.
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        // Here the extras are collected in a Bundle and then copied in with putExtras. The result
        // is the same as putting each extra straight into the intent.
        Bundle extras = new Bundle();
        extras.putStringArrayList("LOGOUT_ACCOUNTS", accountsToLogout);
        extras.putString("KEY_ACTION_ID", BackgroundProcessingService.Action.LOGOUT.name());
        extras.putString("SUBSCRIBER_ID", folderTrackerHash);
        // The trigger is sent as its ordinal, not its name, so the receiving side maps the int
        // back through the same enum order. Reordering the LogoutTrigger constants changes which
        // trigger a given number means. The trigger must not be null, because its ordinal is read
        // here.
        extras.putInt("logout-trigger-type", trigger.ordinal());

        intent.putExtras(extras);
        startService(intent);
    }

	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Requests the BackgroundProcessingService to fetch the value of displayName from the account.
	 * */
	@Override
	public void getDisplayName(EmmaAccount emmaAccount) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_DISPLAY_NAME.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		startService(intent);
	}

	@Override
	public void getFolders(EmmaAccount emmaAccount) {
        // Delegates with a null tracker hash, so SUBSCRIBER_ID is put into the intent with a null
        // value.
        getFolders(emmaAccount, null);
    }

	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Requests the BackgroundProcessingService to fetch a list of folders from the account.
	 * */
	@Override
	public void getFolders(EmmaAccount emmaAccount, String folderTrackerHash) {

        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_FOLDERS.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        startService(intent);


	}

	/**
	 * Checks whether loading the folders is in progress.
	 * */
	@Override
	public boolean isGetFoldersInProgress() {
        // Reads a static flag on the service directly, so the answer is immediate and no intent is
        // sent.
        return BackgroundProcessingService.isLoadingFolderInProgress();
	}
	
	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Sets the value of the displayName in the account.
	 * */
	@Override
	public void setDisplayName(EmmaAccount emmaAccount, String displayName) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SET_DISPLAY_NAME.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		intent.putExtra("display_name", displayName);
		startService(intent);
	}

	/**
	 * Sends the given action to the {@link BackgroundProcessingService}.
	 * @param keyActionId the action to run
	 * */
	@Override
	public void registerAllAccountsForPush(BackgroundProcessingService.Action keyActionId) {

		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		// No account hash is sent, so the action is not tied to one account. The caller chooses
		// the action, and it must not be null because its name is read.
		// registerAllAccountsForPushBackground builds the same intent.
		intent.putExtra("KEY_ACTION_ID", keyActionId.name());
		startService(intent);
	}

	/**
	 * Sends the given action to the {@link BackgroundProcessingService}.
	 * @param action the action to run
	 * */
	@Override
	public void registerAllAccountsForPushBackground(BackgroundProcessingService.Action action) {
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", action.name());
		startService(intent);
	}

	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Request the BackgroundProcessingService to fetch the messages list for the account.
	 */
	@Override
	public void getInitialMessages(EmmaAccount emmaAccount) {

		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_LIST.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		
        // The initial load is fixed to folder id 0, path "INBOX", the first 50 messages from index
        // 0, and it clears the existing list first. No SUBSCRIBER_ID is set.
        intent.putExtra("args:FOLDER_ID", 0L);
        intent.putExtra("args:KEY_FOLDER_PATH", "INBOX");
        intent.putExtra("args:START_INDEX", 0);
		intent.putExtra("args:COUNT", 50);
		intent.putExtra("args:CLEAR_FIRST", true);
		
		startService(intent);

	}

    @Override
    public void getUpdatePlaystoreInformation(String folderTrackerHash) {
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);
        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_UPDATE_APP.name());
        startService(intent);
    }

    /**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Request the BackgroundProcessingService to fetch the messages list for the account.
	 */
	@Override
	public void getMessages(EmmaAccount emmaAccount, long folderId, String folderPath, int startIndex, int count, boolean clearFirst, String folderTrackerHash) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_LIST.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		// Paging values pass through unchecked, and no range or sign validation happens here.
		intent.putExtra("args:FOLDER_ID", folderId);
		intent.putExtra("args:KEY_FOLDER_PATH", folderPath);
		intent.putExtra("args:START_INDEX", startIndex);
		intent.putExtra("args:COUNT", count);
		intent.putExtra("args:CLEAR_FIRST", clearFirst);
		
		startService(intent);
	}

	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Call getMessages method of the BackgroundProcessingService in specific mode for widgets.
	 */
	@Override
	public void getWidgetMessages(EmmaAccount emmaAccount, boolean clearFirst, String folderTrackerHash) {

		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		// The widget variant asks for the first 10 messages of INBOX (folder id 0, start 0), not
		// the 50 of the initial load.
		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_LIST_WIDGET.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("args:FOLDER_ID", 0L);
        intent.putExtra("args:KEY_FOLDER_PATH", "INBOX");
        intent.putExtra("args:START_INDEX", 0);
		intent.putExtra("args:COUNT", 10);
		intent.putExtra("args:CLEAR_FIRST", clearFirst);
		
		startService(intent);
		
	}

    /**
     * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Call getMessages method of the BackgroundProcessingService in specific mode for widgets.
     */
    @Override
    public void getWidgetMessagesBackground(EmmaAccount emmaAccount, boolean clearFirst, String folderTrackerHash) {
        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        // Sends the plain GET_MESSAGE_LIST action with the widget arguments (INBOX, 10 messages).
        // It differs from getWidgetMessages only in the action id, which there is
        // GET_MESSAGE_LIST_WIDGET.
        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_LIST.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("args:FOLDER_ID", 0L);
        intent.putExtra("args:KEY_FOLDER_PATH", "INBOX");
        intent.putExtra("args:START_INDEX", 0);
        intent.putExtra("args:COUNT", 10);
        intent.putExtra("args:CLEAR_FIRST", clearFirst);

        startService(intent);

    }
	
	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Request the BackgroundProcessingService to fetch the message detail sourceFolderPath for the account and the message.
	 */
	@Override
	public void viewMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_DETAIL.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		intent.putExtra("args:KEY_FOLDER_PATH", sourceFolderPath);
		intent.putExtra("args:MESSAGE_ID", messageId);
		// The parameter names do not match the keys: startedInBackground travels as
		// FETCH_ATTACHMENTS and noCache travels as FORCE_MARK_SEEN. Only the key decides how the
		// receiver reads a value.
		intent.putExtra("args:FETCH_ATTACHMENTS", startedInBackground);
		intent.putExtra("args:FORCE_MARK_SEEN", noCache);
		intent.putExtra("args:IS_SEARCH_RESULT", isFromSearchResult);
		intent.putExtra("args:IS_DEEP_LINK", isFromDeeplink);

		
		startService(intent);
		
	}

    /**
     * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Request the BackgroundProcessingService to fetch the message detail sourceFolderPath for the account and the message.
     */
    @Override
    public void viewMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash, boolean isSilentFetch) {
        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_MESSAGE_DETAIL.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("args:KEY_FOLDER_PATH", sourceFolderPath);
        intent.putExtra("args:MESSAGE_ID", messageId);
        intent.putExtra("args:FETCH_ATTACHMENTS", startedInBackground);
        intent.putExtra("args:FORCE_MARK_SEEN", noCache);
        intent.putExtra("args:IS_SEARCH_RESULT", isFromSearchResult);
        intent.putExtra("args:IS_DEEP_LINK", isFromDeeplink);
        // This is the only extra this overload adds to the eight-argument viewMessage. That other
        // overload leaves IS_SILENT_FETCH absent.
        intent.putExtra("args:IS_SILENT_FETCH", isSilentFetch);

        startService(intent);

    }

    /**
     * Fetches the contents of the given messages
     * @param account                        {@link EmmaAccount} object to fetch
     * @param addressListTypes                 list of {@link MessageHeader} of the messages
     * @param startedInBackground            passed on as the fetch-attachments flag
     */
    @Override
    public void fetchMessage(EmmaAccount account, List<MessageHeader> addressListTypes, boolean startedInBackground, boolean noCache){

        // Sanity check
        if (addressListTypes == null || addressListTypes.isEmpty() || account == null) return;


        // Iterate messages
        for (MessageHeader entry : addressListTypes) {
            // Try call
            try {
                // Get folder path
                String fPath = entry.getFolderPath().getPath();
                // Get messageId
                String mId = entry.getMessageId();
                // Call
                fetchMessage(account, fPath, mId, startedInBackground, false, false, false, null, true);
            }
            catch (Exception e){e.printStackTrace();}
        }

    }

	/**
	 * This method has an empty body, so calling it has no effect.
	 */
	@Override
	public void threadStatus() {

	}

	/**
	 * Sends the same extras as the silent-fetch overload of viewMessage, but under the
	 * FETCH_MESSAGE action. The list-based fetchMessage calls this for each entry with noCache
	 * false, search and deep-link false, a null tracker hash and silent fetch on. That loop
	 * catches any exception per entry, so one bad entry does not stop the rest.
	 */
	@Override
	public void fetchMessage(EmmaAccount emmaAccount, String sourceFolderPath, String messageId, boolean startedInBackground, boolean noCache, boolean isFromSearchResult, boolean isFromDeeplink, String folderTrackerHash, boolean isSilentFetch) {
        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.FETCH_MESSAGE.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("args:KEY_FOLDER_PATH", sourceFolderPath);
        intent.putExtra("args:MESSAGE_ID", messageId);
        intent.putExtra("args:FETCH_ATTACHMENTS", startedInBackground);
        intent.putExtra("args:FORCE_MARK_SEEN", noCache);
        intent.putExtra("args:IS_SEARCH_RESULT", isFromSearchResult);
        intent.putExtra("args:IS_DEEP_LINK", isFromDeeplink);
        intent.putExtra("args:IS_SILENT_FETCH", isSilentFetch);

        startService(intent);
	}

	/**
	 * Sends a message to the BackgroundProcessingService with the command to clear all the messages from the folder.
	 */
	@Override
	public void clearFolder(EmmaAccount emmaAccount, Folder folderToClear, String folderTrackerHash) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.CLEAR_FOLDER.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		intent.putExtra("KEY_FOLDER_TO_CLEAR", folderToClear);
		startService(intent);

	}
	
	/**
	 * Sends a message to the BackgroundProcessingService with the command to delete folder.
	 */
	@Override
	public void deleteFolder(EmmaAccount emmaAccount, Folder folderToDelete) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.DELETE_FOLDER.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		// The folder to delete travels under KEY_FOLDER_PARENT, the same key createFolder uses for
		// the parent and renameFolder uses for the folder to rename. The action id tells the
		// receiver which meaning applies.
		intent.putExtra("KEY_FOLDER_PARENT", folderToDelete);
		startService(intent);
	}
	
	/**
	 * Sends a message to the BackgroundProcessingService with the command to create folder.
	 */
	@Override
	public void createFolder(EmmaAccount emmaAccount, Folder folderParent, String folderToCreate) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.CREATE_FOLDER.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		intent.putExtra("KEY_FOLDER_PARENT", folderParent);
		intent.putExtra("KEY_FOLDER_TO_CREATE", folderToCreate);
		startService(intent);
	}
	
	
	/**
	 * Sends a message to the BackgroundProcessingService with the command to rename folder.
	 */
	@Override
	public void renameFolder(EmmaAccount emmaAccount, Folder folderToRename, String newName) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.RENAME_FOLDER.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		// The folder being renamed travels under KEY_FOLDER_PARENT, and the new name travels under
		// its own key.
		intent.putExtra("KEY_FOLDER_PARENT", folderToRename);
		intent.putExtra("KEY_FOLDER_NEW_NAME", newName);
		
		startService(intent);
	}
	
	/**
	 * Sends a message to the BackgroundProcessingService with request for a new Advertisement.
	 */
	@Override
	public void getAdvertisements(EmmaAccount emmaAccount, long folderId) {
		
		if (emmaAccount == null) return;
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_ADVERTISEMENTS.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		// The advertisement request carries only the account hash and the folder id, with no
		// folder path and no tracker hash.
		intent.putExtra("args:FOLDER_ID", folderId);
		
		startService(intent);
		
	}
	
	/**
	 * Sends a message to the BackgroundProcessingService with request for a new DataPrivacy.
	 */
	@Override
	public void getDataPrivacy() {
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		// This request carries no account, so it is not tied to any account.
		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_DATA_PRIVACY.name());
		
		startService(intent);
		
	}

	/**
	 * Sends a message to the BackgroundProcessingService with request for updating the loading level indicator.
	 */
	@Override
	public void updateLoadingIndicator() {
		
		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		// Only the action id is sent, with no account or other arguments.
		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.UPDATE_LOADING_INDICATOR.name());
		
		startService(intent);
		
	}
	
	/**
	 * <pre>
	 * Mark/Unmark message to as isRead
	 * 
	 * </pre>
	 * */
	@Override
	public void markMessage(EmmaAccount emmaAccount, HashMap<String, List<MessageHeader>> mailFolders, boolean markAsRead, boolean isSearch, String folderTrackerHash) {

		if (emmaAccount == null) return;

		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.MARK_MESSAGE.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		// markMessage and markMessageIdList share the MARK_MESSAGE action but use different keys:
		// MARK_MESSAGES_MAP holds MessageHeader lists, and MARK_MESSAGES_LIST holds plain id
		// strings. The receiver can tell the two forms apart only by which key is present. A
		// HashMap goes through the Serializable overload of putExtra.
		intent.putExtra("MARK_MESSAGES_MAP", mailFolders);
		intent.putExtra("MARK_AS_SEEN", markAsRead);
        intent.putExtra("IS_SEARCH_RESULT", isSearch);

		startService(intent);

	}
	
	/**
	 * <pre>
	 * Mark/Unmark message to as isRead
	 * 
	 * </pre>
	 * */
	public void markMessageIdList(EmmaAccount emmaAccount, HashMap<String, List<String>> mailFolders, boolean markAsRead, boolean isSearch, String folderTrackerHash) {

		if (emmaAccount == null) return;

		Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.MARK_MESSAGE.name());
		intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		// The map of id strings travels under MARK_MESSAGES_LIST, not MARK_MESSAGES_MAP.
		intent.putExtra("MARK_MESSAGES_LIST", mailFolders);
		intent.putExtra("MARK_AS_SEEN", markAsRead);
        intent.putExtra("IS_SEARCH_RESULT", isSearch);

		startService(intent);

	}
	
	 /**
	  * <pre>
	  * Move message multi part
	  * 
	  * </pre>
	  * */
	 @Override
	 public void moveMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, String targetFolder, boolean isMarkAsSpam, String folderTrackerHash) {
		 
		 if (emmaAccount == null) return;
		 // Expands the single folder to the per-message form that multiPathMove takes, sized by
		 // messageIds. messageIds must not be null here.
		 List<String> sourceFolders = ListUtils.repeat(sourceFolder, messageIds.size());
		 multiPathMove(emmaAccount, sourceFolders, messageIds, targetFolder, isMarkAsSpam, folderTrackerHash);

	 }
	
	 /**
	  * <pre>
	  * Move message multi part
	  * 
	  * </pre>
	  * */
	 @Override
	 public void multiPathMove(EmmaAccount emmaAccount, List<String> sourceFolders, List<String> messageIds, String targetFolder, boolean isMarkAsSpam, String folderTrackerHash) {
		 
		 if (emmaAccount == null) return;
		
		 Intent intent = new Intent(mContext, BackgroundProcessingService.class);
		 
		 intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.MOVE_MESSAGES.name());
		 intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
         intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		 intent.putStringArrayListExtra("SOURCE_FOLDERS", new ArrayList<>(sourceFolders));
		 intent.putExtra("TARGET_FOLDER", targetFolder);
		 // messageIds is cast, not copied, so at runtime it must be an ArrayList or this line
		 // throws ClassCastException. sourceFolders can be any List because it is copied above.
		 intent.putExtra("MESSAGE_IDS", (ArrayList<String>) messageIds);
		 intent.putExtra("IS_MARK_AS_SPAM", isMarkAsSpam);
		 
		 startService(intent);
	 }

	 /**
	  * Deletes a single message from the given folder.
	  * */
	 @Override
	 public void deleteMessage(EmmaAccount emmaAccount, String sourceFolder, String messageId, String folderTrackerHash) {

		 if (emmaAccount == null) return;
		 // The single id is wrapped in a one-element ArrayList, which meets the ArrayList cast in
		 // multiPathDelete.
		 List<String> messageIds = new ArrayList<>();
		 messageIds.add(messageId);
		 deleteMessages(emmaAccount, sourceFolder, messageIds, folderTrackerHash);

	 }
	
	/**
	  * <pre>
	  * Delete message multi part
	  * 
	  * </pre>
	  * */
	 @Override
	 public void deleteMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, String folderTrackerHash) {
		 
		 // This method has no null check of its own. A null account is dropped in multiPathDelete,
		 // but messageIds is used first and so must not be null. The single folder is expanded to
		 // one entry per message id to fit the per-message form of multiPathDelete.
		 List<String> sourceFolders = ListUtils.repeat(sourceFolder, messageIds.size());
		 multiPathDelete(emmaAccount, sourceFolders, messageIds, folderTrackerHash);
		 

	 }
	 
	 /**
	  * <pre>
	  * Delete message multi part
	  * 
	  * </pre>
	  * */
	  @Override
	  public void multiPathDelete(EmmaAccount emmaAccount, List<String> sourceFolders, List<String> messageIds, String folderTrackerHash) {
	 
	 		if (emmaAccount == null) return;
			
			Intent intent = new Intent(mContext, BackgroundProcessingService.class);
			
			intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.DELETE_MESSAGES_MULTI_PART.name());
			intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
            intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

			// Both lists are cast, not copied, so both must be ArrayLists at runtime. Element i of
			// sourceFolders is paired with element i of messageIds, so the two lists must have the
			// same length and order.
			intent.putExtra("SOURCE_FOLDERS", (ArrayList<String>) sourceFolders);
			intent.putExtra("MESSAGE_IDS", (ArrayList<String>) messageIds);
			
			startService(intent);

	 }
	
	 /**
	  * <pre>
	  * Delete messages of a folder together with outbox messages
	  * 
	  * 
	  * </pre>
	  * */
	  @Override
	  public void deleteMixedMessages(EmmaAccount emmaAccount, String sourceFolder, List<String> messageIds, long[] messageIdsOutbox, String folderTrackerHash) {

		  if (emmaAccount == null) return;

		  Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		  intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.DELETE_MESSAGES_DUAL.name());
		  intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
          intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		  // Server messages are addressed by folder and id. Outbox rows are addressed by their
		  // local database ids as long[], and both go in one request.
		  List<String> sourceFolderList = ListUtils.repeat(sourceFolder, messageIds.size());
		  intent.putExtra("SOURCE_FOLDERS", (ArrayList<String>) sourceFolderList);
		  intent.putExtra("MESSAGE_IDS", (ArrayList<String>) messageIds);
		  intent.putExtra("MESSAGE_ID_OUTBOX_DB", messageIdsOutbox);
		  
		  startService(intent);
		  
	  }
	  
	  /**
	   * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Runs a recursive search.
	   */
	  @Override
	  public void searchRecursive(EmmaAccount emmaAccount, String mailboxPath, String searchString, boolean searchInAllFields, int startIndex, int count, boolean clearFirst, String folderTrackerHash) {
		  
		  if (emmaAccount == null) return;

		  Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		  // The search keys have no "args:" prefix, so START_INDEX, COUNT and CLEAR_FIRST here are
		  // different keys from the args: ones used for message lists.
		  intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEARCH_RECURSIVE.name());
		  intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
          intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		  intent.putExtra("SEARCH_STRING", searchString);
		  intent.putExtra("SEARCH_FOLDER_PATH", mailboxPath);
		  intent.putExtra("SEARCH_IN_ALL_FIELDS", searchInAllFields);

		  intent.putExtra("START_INDEX", startIndex);
		  intent.putExtra("COUNT", count);
		  intent.putExtra("CLEAR_FIRST", clearFirst);

		  startService(intent);
		  
	  }

	  /**
	   * Sends a message to the BackgroundProcessingService with appropriate parameters filled.
	   * -> Send a filtered search request to the {@link BackgroundProcessingService}
	   */
	  public void searchFiltered(EmmaAccount emmaAccount, String mailboxPath, String searchString, boolean searchInAllFields, int startIndex, int count, boolean clearFirst, String folderTrackerHash, boolean isSearchInAllFolders) {

		  if (emmaAccount == null) return;

		  Intent intent = new Intent(mContext, BackgroundProcessingService.class);

		  // Uses the same SEARCH_RECURSIVE action as searchRecursive. The only difference is the
		  // SEARCH_IN_ALL_FOLDERS extra, which searchRecursive leaves absent.
		  intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEARCH_RECURSIVE.name());
		  intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
		  intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

		  intent.putExtra("SEARCH_STRING", searchString);
		  intent.putExtra("SEARCH_FOLDER_PATH", mailboxPath);
		  intent.putExtra("SEARCH_IN_ALL_FIELDS", searchInAllFields);

		  intent.putExtra("START_INDEX", startIndex);
		  intent.putExtra("COUNT", count);
		  intent.putExtra("CLEAR_FIRST", clearFirst);
		  intent.putExtra("SEARCH_IN_ALL_FOLDERS", isSearchInAllFolders);

		  startService(intent);

	  }
	  
	  /**
	   * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Send an new e-mail.
	   */
	  @Override
	  public void sendNewMessage(EmmaAccount emmaAccount, DispositionMessage message, String folderTrackerHash, boolean startedFromBackground) {
		  // A new message has no source folder or source id, and it is not saved as a draft.
		  sendMessage(emmaAccount, message, DispositionMessage.SendType.SEND_TYPE_NORMAL, null, null, false, folderTrackerHash, startedFromBackground);
	  }

	/**
	 * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Send an new disposition message.
	 */
	@Override
	public void sendNewMessageDisposition(EmmaAccount emmaAccount, DispositionMessage message, String folderTrackerHash, boolean startedFromBackground) {
		// Same as sendNewMessage except that the send type is SEND_TYPE_DISPOSITION.
		sendMessage(emmaAccount, message, DispositionMessage.SendType.SEND_TYPE_DISPOSITION, null, null, false, folderTrackerHash, startedFromBackground);
	}
	  
	  /**
	   * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Reply to an e-mail.
	   */
	  @Override
	  public void sendReplyToMessage(EmmaAccount emmaAccount, DispositionMessage message, String sourceFolderPath, String messageId, String folderTrackerHash, boolean startedFromBackground) {
		  
		  sendMessage(emmaAccount, message, DispositionMessage.SendType.SEND_TYPE_REPLY, sourceFolderPath, messageId, false, folderTrackerHash, startedFromBackground);
		  
	  }
	  
	  /**
	   * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Forward an e-mail.
	   */
	 @Override
	 public void sendForwardMessage(EmmaAccount emmaAccount, DispositionMessage message, String sourceFolderPath, String messageId, String folderTrackerHash, boolean startedFromBackground) {

		  sendMessage(emmaAccount, message, DispositionMessage.SendType.SEND_TYPE_FORWARD, sourceFolderPath, messageId, false, folderTrackerHash, startedFromBackground);
  
	  }

    /**
     * Sends a message to the BackgroundProcessingService with appropriate parameters filled. Save a new e-mail as draft.
     */
    @Override
    public void saveDraftMessage(EmmaAccount emmaAccount, DispositionMessage message, DispositionMessage.SendType sendType, String folderTrackerHash, boolean startedFromBackground) {


        // The source path and id come from the message itself, so a reply or forward draft keeps
        // its link to the original. message is dereferenced before sendMessage checks the account,
        // so it must not be null even when the account is.
        sendMessage(emmaAccount, message, sendType, message.getSourceFolderPath(), message.getSourceMessageId(), true, folderTrackerHash, startedFromBackground);
    }

    /**
     * Sends the outbox messages of the account in background
     * @param useExistingMessages
     * @param folderTrackerHash
     */
    @Override
    public void sendOutboxMessagesInBackground(EmmaAccount emmaAccount, boolean useExistingMessages, String folderTrackerHash) {

        if (emmaAccount == null) return;


        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE_BACKGROUND.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        // The useExistingMessages flag travels under the IS_DRAFT key. The receiver reads it under
        // that name, not under a key of its own.
        intent.putExtra("IS_DRAFT", useExistingMessages);

        startService(intent);

    }

    /**
     * Sends the outbox messages of the account in background
     * @param useExistingMessages
     * @param sendDisposition
     * @param folderTrackerHash
     */
    @Override
    public void sendOutboxMessagesInBackground(EmmaAccount emmaAccount, boolean useExistingMessages, boolean sendDisposition, String folderTrackerHash) {

        if (emmaAccount == null) return;


        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE_BACKGROUND.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("IS_DRAFT", useExistingMessages);
        // The three-argument overload above does not set IS_DISPOSITION_AVAILABLE, so it is absent
        // there rather than false.
        intent.putExtra("IS_DISPOSITION_AVAILABLE", sendDisposition);

        startService(intent);

    }

    /**
     * Sends the outbox messages of the account
     * @param silentSend
     * @param sendDisposition
     * @param folderTrackerHash
     */
    @Override
    public void sendOutboxMessages(EmmaAccount emmaAccount, boolean silentSend, boolean sendDisposition, String folderTrackerHash) {

        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        // This log line is written before the intent is sent, even if the service later does
        // nothing.
        Logger.log("foreground", "---- sendOutboxMessages ----");

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        // silentSend also travels under IS_DRAFT. The three-argument overload below sends the same
        // key and only leaves out IS_DISPOSITION_AVAILABLE.
        intent.putExtra("IS_DRAFT", silentSend);
        intent.putExtra("IS_DISPOSITION_AVAILABLE", sendDisposition);

        startService(intent);

    }

    /**
     * Sends the outbox messages of the account
     * @param silentSend
     * @param folderTrackerHash
     */
    @Override
    public void sendOutboxMessages(EmmaAccount emmaAccount, boolean silentSend, String folderTrackerHash) {

        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        Logger.log("foreground", "---- sendOutboxMessages ----");

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("IS_DRAFT", silentSend);

        startService(intent);

    }

    /**
     * Sends a message the the BackgroundProcessingService w/ instruction to retract recently sent email
     * @param emmaAccount Account
     * @param undoId messageId to recall
     * @param folderTrackerHash Trackerhash
     */
    @Override
    public void recallMessage(EmmaAccount emmaAccount, String undoId, String folderTrackerHash) {

        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.RECALL_MESSAGE.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        // undoId names the sent message to retract.
        intent.putExtra("UNDO_ID", undoId);

        startService(intent);

    }

    /**
     * Sends a message to the BackgroundProcessingService with request for deleting local outbox-relevant messages.
     * @param keepOutBoxAttachments is sent under the key RETAIN_ATTACHMENTS.
     */
    private void deleteOutboxMessages(EmmaAccount emmaAccount, long[] deleteMessageIdsOutboxDB, boolean keepOutBoxAttachments, String folderTrackerHash) {

        if (emmaAccount == null) return;

        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.DELETE_OUTBOX_MESSAGES.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        intent.putExtra("MESSAGE_IDS_OUTBOX_DB", deleteMessageIdsOutboxDB);
        // true keeps the attachments and false deletes them with the messages. The two public
        // wrappers below fix this value.
        intent.putExtra("RETAIN_ATTACHMENTS", keepOutBoxAttachments);

        startService(intent);

    }

    /**
     * Sends a message to the BackgroundProcessingService with request for deleting local outbox-relevant messages and its attachments.
     */
    @Override
    public void deleteOutboxMessages(EmmaAccount emmaAccount, long[] deleteMessageIdsOutboxDB, String folderTrackerHash) {

        // Call
        deleteOutboxMessages(emmaAccount, deleteMessageIdsOutboxDB, false, folderTrackerHash);

    }

    /**
     * Sends a message to the BackgroundProcessingService with request for deleting local outbox-relevant messages while retaining their attachments.
     */
    @Override
    public void deleteOutboxMessagesRetainAttachments(EmmaAccount emmaAccount, long[] deleteMessageIdsOutboxDB, String folderTrackerHash) {
        // Call
        deleteOutboxMessages(emmaAccount, deleteMessageIdsOutboxDB, true, folderTrackerHash);
    }

    /**
     * Sends a message to the BackgroundProcessingService with request for single folder.
     * @param folderPath Folder path
     */
    @Override
    public void  updateFolder(EmmaAccount emmaAccount, String folderPath, String folderTrackerHash){

        if (emmaAccount == null) return;

        // Create intent
        Intent intent = new Intent(mContext, BackgroundProcessingService.class);

        // Set action id and args
        intent.putExtra("KEY_ACTION_ID", BackgroundProcessingService.Action.GET_SINGLE_FOLDER.name());
        intent.putExtra("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        intent.putExtra("SUBSCRIBER_ID", folderTrackerHash);

        // This key has no "args:" prefix and is distinct from args:KEY_FOLDER_PATH used by the
        // message-list and detail requests.
        intent.putExtra("KEY_FOLDER_PATH", folderPath);

        // Start service
        startService(intent);


    }

    /**
     * Moves the messages of one folder to the spam folder
     * @param fPath
     * @param folderTrackerHash
     */
    @Override
    public void reportSpam(EmmaAccount emmaAccount, String fPath, List<String> mIds, String folderTrackerHash) {

        // The spam target is a fixed path. The move is sent with isMarkAsSpam true, which lets the
        // receiver tell a spam report from an ordinary move.
        String targetFolder = "INBOX/SPAM";
        moveMessages(emmaAccount, fPath, mIds, targetFolder, true, folderTrackerHash);

    }

    /**
     * Moves the messages of several folders to the spam folder
     * @param fPath
     * @param folderTrackerHash
     */
    @Override
    public void reportSpam(EmmaAccount emmaAccount, List<String> fPath, List<String> mIds, String folderTrackerHash) {

        String targetFolder = "INBOX/SPAM";
        // Each message id is paired with the source folder at the same index in fPath.
        multiPathMove(emmaAccount, fPath, mIds, targetFolder, true, folderTrackerHash);

    }

}
