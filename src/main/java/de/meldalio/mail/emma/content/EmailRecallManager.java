/*
 * Keeps per-account records of sent messages that can still be recalled, and finds the local row
 * id of a recalled message in the account's drafts folder. One shared instance holds the recall
 * records, keyed by account hash, along with a cache of drafts folder ids. getSentMail chains two
 * loaders. If the drafts folder id is not cached, the folder loader finds and caches it; the
 * sent-messages loader then scans the drafts folder for the requested message id and reports the
 * row's local id to the listener. Context, account, message id and loader manager stay in fields
 * between these callbacks and are cleared once the message is found.
 */
package de.meldalio.mail.emma.content;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import de.meldalio.mail.service.internal.spica.data.RecallMessageResponse;
import app.mail.core.data.model.RecallObject;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;

public class EmailRecallManager
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids on the caller's LoaderManager; fetchDraftFolderId also uses the folder id, with
     * its own callbacks.
     */
    public static final int LOADER_ID_CURSOR_FOLDER = 30124;
    public static final int LOADER_ID_CURSOR_SENT_MESSAGES = 8907;
    public static final String DRAFT_FOLDER = "INBOX/Drafts";
    public static final String KEY_FOLDER_ID = "folderId";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile EmailRecallManager sInstance;
    public String mMessageId;
    public Context mContext;
    public LoaderManager mLoaderManager;
    public OnRecalledMessageIdFetchedListener mOnRecalledMessageIdFetchedListener;
    public RecallMessageResponse mRecallMessageResponse;
    public EmmaAccount mEmmaAccount;
    /**
     * Maps an account hash to its recall records in the order they were added, so the last entry
     * is the newest record.
     */
    public Map<String, List<RecallObject>> mEmailRecallObjectMap;
    /**
     * Cache of the drafts folder id for each account hash. A cached -1 reads as missing, so a
     * failed lookup is retried next time; reset does not clear this map.
     */
    public HashMap<String, Long> mDraftFolderIdMap = new HashMap<>();

    public EmailRecallManager() {
        // Blocks direct construction once the shared instance exists.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        mEmailRecallObjectMap = new HashMap<>();
    }

    public static EmailRecallManager getInstance() {
        if (sInstance == null) {
            synchronized (EmailRecallManager.class) {
                if (sInstance == null) {
                    sInstance = new EmailRecallManager();
                }
            }
        }

        return sInstance;
    }

    public void reset() {
        // Clears the request and recall state; the drafts folder cache, loader manager and
        // recalled-id listener are kept.
        mRecallMessageResponse = null;
        mEmailRecallObjectMap = new HashMap<>();
        mContext = null;
        mEmmaAccount = null;
        mMessageId = null;
    }

    public RecallMessageResponse getLastRecalledObject() {
        return mRecallMessageResponse;
    }

    public void setLastRecalledObject(RecallMessageResponse recallMessageResponse) {
        mRecallMessageResponse = recallMessageResponse;
    }

    public void resetLastRecalledObject() {
        setLastRecalledObject(null);
    }

    public void fetchDraftFolderId(Context context, final EmmaAccount emmaAccount, LoaderManager loaderManager, OnDraftFolderIdFetchedListener listener) {
        // Without a listener there is nothing to report to, so nothing is loaded.
        if (listener == null) return;

        // A cached id is answered at once, without a loader.
        if (getDraftFolderIdForAccount(emmaAccount.getMd5Hash()) > -1) {
            listener.onDraftFolderIdFetched(getDraftFolderIdForAccount(emmaAccount.getMd5Hash()));
            return;
        }

        this.mContext = context;
        this.mEmmaAccount = emmaAccount;
        final OnDraftFolderIdFetchedListener callback = listener;

        // These callbacks only cache and report the folder id and do not start the message loader.
        // When no drafts folder matches, -1 is cached and passed to the listener as is.
        loaderManager.initLoader(LOADER_ID_CURSOR_FOLDER, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                return getFolderCursorLoader();
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                if (cursor == null) return;

                // extractFolderId scans forward from the current row, so the cursor must start at
                // its first row.
                cursor.moveToFirst();
                long folderId = extractFolderId(cursor);

                mDraftFolderIdMap.put(emmaAccount.getMd5Hash(), folderId);
                callback.onDraftFolderIdFetched(folderId);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                mContext = null;
                mEmmaAccount = null;
            }
        });
    }

    public void getSentMail(Context context, LoaderManager loaderManager, EmmaAccount emmaAccount, String messageId, OnRecalledMessageIdFetchedListener listener) {
        this.mContext = context;
        this.mLoaderManager = loaderManager;
        this.mMessageId = messageId;
        this.mEmmaAccount = emmaAccount;
        this.mOnRecalledMessageIdFetchedListener = listener;

        // With a cached id the folder query is skipped. Otherwise the folder loader runs first,
        // and its onLoadFinished starts the message loader. onCreateLoader takes the folder id
        // from the cache, not from this bundle.
        if (getDraftFolderIdForAccount(emmaAccount.getMd5Hash()) > -1) {
            long folderId = getDraftFolderIdForAccount(emmaAccount.getMd5Hash());
            Bundle bundle = new Bundle();
            bundle.putLong(KEY_FOLDER_ID, folderId);
            mLoaderManager.initLoader(LOADER_ID_CURSOR_SENT_MESSAGES, bundle, this);
        } else {
            mLoaderManager.initLoader(LOADER_ID_CURSOR_FOLDER, null, this);
        }
    }

    public void newEmailRecallObject(EmmaAccount emmaAccount, RecallObject recallObject) {
        List<RecallObject> recallObjectList = new ArrayList<>();

        // The list taken from the map is the stored one, so adding to it updates the map in place;
        // only a newly made list has to be put.
        if (mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            recallObjectList = mEmailRecallObjectMap.get(emmaAccount.getMd5Hash());
        }

        // contains relies on RecallObject.equals, so an equal record added twice is kept once.
        if (!recallObjectList.contains(recallObject)) {
            recallObjectList.add(recallObject);
        }

        if (!mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            mEmailRecallObjectMap.put(emmaAccount.getMd5Hash(), recallObjectList);
        }
    }

    public RecallObject getLastRecallableObject(EmmaAccount emmaAccount) {
        List<RecallObject> recallObjectList = new ArrayList<>();

        if (mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            recallObjectList = mEmailRecallObjectMap.get(emmaAccount.getMd5Hash());
        }

        // Returns the most recently added record, or null when the account has none.
        return recallObjectList.isEmpty() ? null : recallObjectList.get(recallObjectList.size() - 1);
    }

    public boolean isRecallAvailable(EmmaAccount emmaAccount, String emailId) {
        if (mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            List<RecallObject> recallObjectList = mEmailRecallObjectMap.get(emmaAccount.getMd5Hash());

            long timestamp = new Date().getTime();
            // Only the first record with this message id decides; later matches are not checked,
            // whereas getUndoIdIfValid keeps scanning past expired ones.
            for (RecallObject recallObject : recallObjectList) {
                if (recallObject.getMessageId().equals(emailId)) {
                    return isUndoIdValid(recallObject, timestamp);
                }
            }
        }

        return false;
    }

    public String getUndoId(EmmaAccount emmaAccount, String emailId) {
        if (mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            List<RecallObject> recallObjectList = mEmailRecallObjectMap.get(emmaAccount.getMd5Hash());

            for (RecallObject recallObject : recallObjectList) {
                if (recallObject.getMessageId().equals(emailId)) {
                    // No age check here; getUndoIdIfValid adds the time limit.
                    return recallObject.getUndoId();
                }
            }
        }

        return null;
    }

    public String getUndoIdIfValid(EmmaAccount emmaAccount, String emailId) {
        if (mEmailRecallObjectMap.containsKey(emmaAccount.getMd5Hash())) {
            List<RecallObject> recallObjectList = mEmailRecallObjectMap.get(emmaAccount.getMd5Hash());

            long timestamp = new Date().getTime();
            for (RecallObject recallObject : recallObjectList) {
                if (recallObject.getMessageId().equals(emailId) && isUndoIdValid(recallObject, timestamp)) {
                    return recallObject.getUndoId();
                }
            }
        }

        return null;
    }

    /**
     * An undo id is valid for 60 000 ms after the recall object's timestamp.
     */
    private boolean isUndoIdValid(RecallObject recallObject, long timestamp) {
        // Example: a record stamped 100000 is valid at 159999 (99999 < 100000) and expired at
        // 160000 (100000 is not below 100000).
        return (timestamp - 60000) < recallObject.getTimestamp();
    }

    private long extractFolderId(Cursor cursor) {
        // Expects the cursor at its first row. Paths are compared case-insensitively, so
        // "inbox/drafts" matches; an empty cursor or no match gives -1.
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.getString(cursor.getColumnIndex("path")).toLowerCase().equals(DRAFT_FOLDER.toLowerCase())) {
                return cursor.getLong(cursor.getColumnIndex("_id"));
            }

            cursor.moveToNext();
        }

        return -1;
    }

    private CursorLoader getFolderCursorLoader() {
        return new CursorLoader(mContext, Contract.Folders.CONTENT_URI, null, "account =?", new String[]{mEmmaAccount.getMd5Hash()}, "folder_sort ASC");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case LOADER_ID_CURSOR_FOLDER:
                return getFolderCursorLoader();
            default:
                // Every id other than the folder loader gets the drafts message query. The folder
                // id comes from the cache, so it must be cached before this loader is created; for
                // an uncached account the filter becomes folder_path = -1.
                long folderId = getDraftFolderIdForAccount(mEmmaAccount.getMd5Hash());
                return new CursorLoader(mContext, Contract.Messages.Inbox.CONTENT_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST, "folder_path = ? AND is_msg_in_progress_atm = 0", new String[]{Long.toString(folderId)}, "date_sent DESC");
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) return;

        cursor.moveToFirst();

        switch (loader.getId()) {
            case LOADER_ID_CURSOR_FOLDER:
                // Cached before the next loader starts, because onCreateLoader reads the id back
                // from the map.
                long folderId = extractFolderId(cursor);
                mDraftFolderIdMap.put(mEmmaAccount.getMd5Hash(), folderId);
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_FOLDER_ID, folderId);
                mLoaderManager.initLoader(LOADER_ID_CURSOR_SENT_MESSAGES, bundle, this);
                break;
            default:
                long messageId = -1;
                // Linear scan for the row whose msg_id equals the requested id, logging the
                // subject and local id of each row visited.
                for (int i = 0; i < cursor.getCount(); i++) {
                    Logger.log("cursor", "----");
                    Logger.log("cursor", "subject " + cursor.getString(cursor.getColumnIndex("subject")));
                    Logger.log("cursor", "localId " + cursor.getLong(cursor.getColumnIndex("_id")));
                    Logger.log("cursor", "----");
                    if (cursor.getString(cursor.getColumnIndex("msg_id")).equals(mMessageId)) {
                        messageId = cursor.getLong(cursor.getColumnIndex("_id"));
                        break;
                    }

                    cursor.moveToNext();
                }
                // The recalled draft isn't stored yet: the loader loads again when it arrives.
                if (messageId == -1) {
                    break;
                }

                // Reports the row's local _id, not the message id string.
                mOnRecalledMessageIdFetchedListener.onRecalledMessageIdFetched(messageId);

                // The loaders are destroyed and the request fields cleared only after a match, so
                // a later call creates fresh loaders through initLoader.
                mLoaderManager.destroyLoader(LOADER_ID_CURSOR_FOLDER);
                mLoaderManager.destroyLoader(LOADER_ID_CURSOR_SENT_MESSAGES);
                mContext = null;
                mMessageId = null;
                mEmmaAccount = null;
                mLoaderManager = null;
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private long getDraftFolderIdForAccount(String md5) {
        // Returns -1 for an unknown account; callers treat any value above -1 as a cached id.
        return mDraftFolderIdMap.containsKey(md5) ? mDraftFolderIdMap.get(md5) : -1;
    }

    public EmailRecallManager readResolve() {
        // Returns the shared instance instead of the object it is called on.
        return getInstance();
    }

    public interface OnRecalledMessageIdFetchedListener {
        void onRecalledMessageIdFetched(long id);
    }

    public interface OnDraftFolderIdFetchedListener {
        void onDraftFolderIdFetched(long id);
    }
}
