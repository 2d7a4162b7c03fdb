/*
 * Fetches an account's mail folder list and mirrors it into the local database, then reports the
 * inbox counts over the event bus. run first checks connectivity, posting a NoConnectionError
 * failure when offline, and otherwise calls the subclass's doGetFolderList. The subclass passes a
 * fetched FolderList to handleSuccess or an exception to handleError. Both report to eventBus
 * under subscriberId, and both rely on emmaAccount, context and eventBus inherited from
 * BaseProcessor. newInstance chooses the subclass from the account type.
 */
package de.meldalio.mail.emma.services.messaging.folderlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.messaging.ProcessorLock;

import app.shared.core.data.folder.FolderEntry;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.database.dao.FolderListDao;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;

/**
 * Fetch FolderList.
 * Fetch list of folders and store them in the db.
 */
public abstract class GetFolderListProcessor extends BaseProcessor {

	/*
	 * event action
	 */
	public static final String EVENT_ACTION = "event_action_get_folders";
	
	/*
	 * folder path
	 */
	public static final String EXTRA_FOLDER_PATH = "extra_folder_path";
	
	/*
	 * count of unread messages
	 */
	public static final String EXTRA_INBOX_UNREAD_COUNT = "extra_inbox_unread_count";
	/*
	 * count of all messages
	 */
	public static final String EXTRA_INBOX_TOTAL_COUNT = "extra_inbox_total_count";
	
	
	/**
	 * Set by the injection adapter rather than the constructor, so it is null until members are
	 * injected; it is used to read, delete and insert folders for emmaAccount.
	 */
	@Inject
	public FolderListDao folderListDao;
	
	public GetFolderListProcessor(Context context, Intent intent) {
		super(context, intent);
	}	
	
	public static final String TAG = GetFolderListProcessor.class.getSimpleName();
    
    public static final ProcessorLock<String> LOCK = new ProcessorLock<String>();
    
    /**
     * 1) delete no longer existing folders and store the folderList
     * 2) send success event, containing the inbox counts
     */
    public void handleSuccess(FolderList folderList){
    	Logger.debug(TAG, "handleSuccess()  Thread"+Thread.currentThread().getId()+"-"+Thread.currentThread().getName());
    	
    	// A null list posts a failure with no exception and leaves the stored folders untouched,
    	// so a failed fetch never wipes the database.
    	if(folderList == null){
    		eventBus.post(MessageEvent.failureWithoutError(subscriberId, EVENT_ACTION));
    		return;
    	}
    	// Stale folders are removed before the new list is inserted, so afterwards the stored
    	// folders match the fetched list.
    	deleteNoLongerExistingFolders(folderList);
    	
        folderListDao.insertFolders(emmaAccount, folderList);
        
    	sendSuccessEvent(folderList);
    }
    
    
   
	
	/**
	 * Delete no longer existing folders
	 */
	private void deleteNoLongerExistingFolders(FolderList folderList) {
		// Calculate IDs to be deleted
		List<FolderEntry> folders = folderListDao.getFolders(emmaAccount);
		// Folders are matched by path. Stored paths INBOX and Old against a fetched list of INBOX
		// and Sent put only Old's id here; Sent is added later by insertFolders.
		List<Long> idsToDelete = new ArrayList<Long>();
		for (FolderEntry folder: folders) {
			if (!folderList.contains(folder.getPath())) {
				idsToDelete.add(folder.getId());
			}
		}
		
		// Delete this IDs
		folderListDao.deleteFolders(emmaAccount, idsToDelete);
		
    }

	/**
     * 1) send success event, containing the unread and total count of the inbox
     */
	private void sendSuccessEvent(FolderList folderList){
		// The inbox is looked up by the literal path INBOX; if it is absent, both counts are sent
		// as 0 instead of failing.
		Folder inbox = folderList.getByPath("INBOX");
		Bundle data = new Bundle();
   		data.putString(EXTRA_FOLDER_PATH, "INBOX");
   		data.putInt(EXTRA_INBOX_UNREAD_COUNT, inbox != null ? inbox.getUnseenCount():0);
   		data.putInt(EXTRA_INBOX_TOTAL_COUNT, inbox != null ? inbox.getTotalCount():0);
   		// Tags the event with the account's MD5 hash, under a global key, next to the counts.
   		data.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
   		
   		eventBus.post(MessageEvent.success(subscriberId, EVENT_ACTION, data));
	}
	
	
	/**
	 * Posts a failure event that carries both the exception and the account.
	 */
	public void handleError(Exception error){
		Logger.debug(SpicaGetFolderListProcessor.class.getSimpleName(), "onErrorResponse()  Thread"+Thread.currentThread().getId()+"-"+Thread.currentThread().getName());
		
		eventBus.post(MessageEvent.failure(subscriberId, EVENT_ACTION, error, emmaAccount));
		

	}
	
    @Override
    public void run() {
    	
    	// Runs before any subclass work, so offline runs never reach the backend and report
    	// NoConnectionError instead.
    	if(! NetworkUtils.isConnected(context)){
			handleError(new NoConnectionError());
			return;
		}
		emmaAccount.getMd5Hash();
		doGetFolderList();
    }
    
    /**
     * Implementations must fetch the list and finish by calling handleSuccess or handleError.
     */
    public abstract void doGetFolderList();
    
    /**
     * A null account yields null, so callers must check the result. A TelekomAccount gets the
     * Spica variant, and any other account type gets the third-party one.
     */
    public static GetFolderListProcessor newInstance(Context ctx, EmmaAccount account, Intent serviceIntent){
		if(account == null){
    		return null;
    	}
    	else if (account instanceof TelekomAccount) {
			return new SpicaGetFolderListProcessor(ctx, serviceIntent);
    	}
    	else {
    		return new ThirdPartyGetFolderListProcessor(ctx, serviceIntent);
    	}
	}



}
