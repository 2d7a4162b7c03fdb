/*
 * Walks one folder's message list and asks the messaging service to fetch each listed message
 * whose body is not stored locally, one message at a time. loadEmails starts the folder-list
 * loader on the fragment's LoaderManager. startPreloadingMails turns that cursor into a queue of
 * headers, and a second loader (LOADER_ID_CURSOR) looks up the stored body of the queue's head.
 * onLoadFinished then either fetches the head remotely or drops it and restarts the body loader
 * for the next head. mIsPreloadingRunning marks a pass in progress and is cleared on the paths
 * where a pass ends.
 */
package de.meldalio.mail.emma.content;

import de.meldalio.mail.database.AdsContentUris;
import de.meldalio.mail.database.Contract;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseArray;

import de.meldalio.mail.emma.services.EmailMessagingService;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Folder;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

public class EmailPreloadManager
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Both loader ids live in the fragment's LoaderManager, so they must stay distinct from any
     * other loader id that fragment uses.
     */
    public static final int LOADER_ID_CURSOR_INBOX_MESSAGES = 18903;
    public static final int LOADER_ID_CURSOR = 1127682202;
    /**
     * Bundle keys for loader arguments; of these, onCreateLoader reads only MESSAGE_HEADER_ID, for
     * the body lookup.
     */
    public static final String MESSAGE_HEADER_ID = "arg:msgHeaderMessageId";
    public static final String MESSAGE_FOLDER = "arg:msgFolder";
    public static final String IN_SEARCH = "args:InSearch";
    public static final String KEY_ACCOUNT_MD5_HASH = "global:key:KEY_ACCOUNT_MD5_HASH";
    public static final String IS_DEEP_LINK = "args:isDeepLink";

    /**
     * Columns of the body lookup query; onLoadFinished reads only the body column and treats a
     * missing or null body as not stored locally.
     */
    public static final String[] PROJECTION = new String[]{"date_sent",
            "date_received",
            "subject",
            "sender",
            "td_result_bi_flag",
            "td_result_bo_flag",
            "td_result_eo_flag",
            "td_result_ei_flag",
            "td_result_check_id",
            "td_result_path_id",
            "recipients",
            "recipients_cc",
            "recipients_bcc",
            "has_attachments",
            "body",
            "body_format",
            "attachment_meta",
            "priority"};

    public Fragment mFragment;
    public EmmaAccount mEmmaAccount;
    public EmailMessagingService mEmailMessagingService;
    public Folder mFolder;
    public boolean isDeepLink;
    /**
     * Queue of headers still to check, in cursor order, with index 0 the header whose body lookup
     * is pending; each startPreloadingMails call builds a new list.
     */
    public ArrayList<MessageHeader> mUnreadMessageHeaderArrayList;
    public Cursor mInboxMessageHeaderCursor;
    /**
     * Set while a pass is in progress; while it is true loadEmails returns at once, so a second
     * call cannot start a parallel pass.
     */
    public boolean mIsPreloadingRunning = false;

    public EmailPreloadManager(Fragment fragment, EmmaAccount emmaAccount, EmailMessagingService emailMessagingService, Folder folder) {
        mFragment = fragment;
        mEmmaAccount = emmaAccount;
        mEmailMessagingService = emailMessagingService;
        mFolder = folder;
    }

    public void loadEmails() {
        if (mIsPreloadingRunning) {
            return;
        }

        mIsPreloadingRunning = true;

        Bundle inboxCursorLoaderBundle = new Bundle();
        inboxCursorLoaderBundle.putParcelable(MESSAGE_FOLDER, mFolder);
        inboxCursorLoaderBundle.putBoolean(IN_SEARCH, false);
        inboxCursorLoaderBundle.putBoolean(IS_DEEP_LINK, isDeepLink);
        inboxCursorLoaderBundle.putString(KEY_ACCOUNT_MD5_HASH, mEmmaAccount.getMd5Hash());
        // initLoader reuses a loader already registered under this id and keeps its first
        // arguments. onCreateLoader builds this query from mFolder and mEmmaAccount rather than
        // from the bundle.
        getLoaderManager().initLoader(LOADER_ID_CURSOR_INBOX_MESSAGES, inboxCursorLoaderBundle, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case LOADER_ID_CURSOR_INBOX_MESSAGES:
                // Both branches return, so control does not fall into the body-lookup case. With
                // an inbox and ads on, the ads URI is queried with no selection string and three
                // arguments: the folder id, then the account hash twice. Otherwise the inbox table
                // is filtered by folder id, skips rows still marked in progress and is sorted
                // newest sent first.
                long folderId = mFolder.getId();
                if (mFolder.getFolderPath().isInbox() && mEmmaAccount.areAdsActivated(mFragment.getActivity()))
                    return new CursorLoader(mFragment.getActivity().getBaseContext(), AdsContentUris.ADS_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST, null, new String[]{String.valueOf(folderId), mEmmaAccount.getMd5Hash(), mEmmaAccount.getMd5Hash()}, null);
                else
                    return new CursorLoader(mFragment.getActivity().getBaseContext(), Contract.Messages.Inbox.CONTENT_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST, "folder_path = ? AND is_msg_in_progress_atm = 0", new String[]{Long.toString(folderId)}, "date_sent DESC");
            case LOADER_ID_CURSOR:
                // A null or empty id skips the block below, and the method returns null.
                String messageId = bundle.getString(MESSAGE_HEADER_ID);
                Uri uri = Contract.Messages.Inbox.CONTENT_URI;
                if (!TextUtils.isEmpty(messageId)) {
                    StringBuilder whereClause = new StringBuilder();

                    whereClause.append("account");
                    whereClause.append(" =? AND ");
                    whereClause.append("msg_id");
                    whereClause.append(" IN (");
                    whereClause.append("?,");

                    // Overwrites the trailing comma, turning "account =? AND msg_id IN (?," into
                    // "account =? AND msg_id IN (?)". The next step appends " AND
                    // folder_path_string_hack =?", giving three placeholders that match the
                    // account hash, message id and folder path below, in that order.
                    whereClause.setCharAt(whereClause.length() - 1, ')');

                    StringBuilder selection = whereClause.append(" AND ").append("folder_path_string_hack").append(" =?");

                    List<String> selectionArgs = new ArrayList<>();
                    selectionArgs.add(mEmmaAccount.getMd5Hash());
                    selectionArgs.add(messageId);
                    selectionArgs.add(mFolder.getFolderPath().getPath());

                    return new CursorLoader(mFragment.getActivity(), uri, PROJECTION, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null);
                }
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_ID_CURSOR_INBOX_MESSAGES: {
                // A null cursor ends the pass here; otherwise the cursor is kept for
                // startPreloadingMails to walk.
                if (cursor != null) {
                    mInboxMessageHeaderCursor = cursor;
                    startPreloadingMails();
                } else {
                    mIsPreloadingRunning = false;
                }

                break;
            }
            case LOADER_ID_CURSOR: {
                try {
                    // A null or empty result leaves the queue and the flag unchanged, so the pass
                    // moves on only when this loader delivers again.
                    if (cursor != null && cursor.moveToFirst()) {
                        String messageBody = null;
                        int bodyIndex = cursor.getColumnIndex("body");
                        if (bodyIndex >= 0) {
                            messageBody = cursor.getString(bodyIndex);
                        }

                        if (!mUnreadMessageHeaderArrayList.isEmpty()) {
                            MessageHeader mailHeader = mUnreadMessageHeaderArrayList.get(0);

                            // We don't have a body -> preload.
                            if (messageBody == null) {
                                // The head stays in the queue and no new lookup starts here. The
                                // pass gets past this header only on a later delivery from this
                                // loader in which the body is present and the else branch removes
                                // it.
                                preload(mailHeader);
                                // We have a local body -> continue with the remaining headers.
                            } else {
                                mUnreadMessageHeaderArrayList.remove(0);
                                if (!mUnreadMessageHeaderArrayList.isEmpty()) {
                                    fetchLocalBody();
                                } else {
                                    mIsPreloadingRunning = false;
                                }
                            }
                        } else {
                            mIsPreloadingRunning = false;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading drops the head, so one bad row does not stall the
                    // queue; the pass then either ends or looks up the next head.
                    mUnreadMessageHeaderArrayList.remove(0);
                    if (mUnreadMessageHeaderArrayList.isEmpty()) {
                        mIsPreloadingRunning = false;

                    } else {
                        fetchLocalBody();
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    private LoaderManager getLoaderManager() {
        return mFragment.getLoaderManager();
    }

    private void startPreloadingMails() {
        // Keyed by cursor position, so valueAt(0) below is the kept header with the lowest
        // position, the same header as the queue's head.
        SparseArray<MessageHeader> addressListTypes = new SparseArray<>();
        mUnreadMessageHeaderArrayList = new ArrayList<>();

        if (mInboxMessageHeaderCursor == null || mInboxMessageHeaderCursor.getCount() == 0) {
            mIsPreloadingRunning = false;
            return;
        }

        // The count check above guarantees a first row. A continue inside the do-while still
        // advances through moveToNext in the loop condition.
        mInboxMessageHeaderCursor.moveToFirst();
        do {
            if (mInboxMessageHeaderCursor == null || mInboxMessageHeaderCursor.isBeforeFirst() || mInboxMessageHeaderCursor.isAfterLast()) {
                continue;
            }

            MessageHeader mailHeader = new MessageHeader();

            String messageId = mInboxMessageHeaderCursor.getString(mInboxMessageHeaderCursor.getColumnIndex("msg_id"));
            mailHeader.setMessageId(messageId);

            // The seen value is stored on the header but plays no part in the filter below; only
            // the deleted check and the id prefix decide which rows enter the queue.
            boolean isSeen = mInboxMessageHeaderCursor.getInt(mInboxMessageHeaderCursor.getColumnIndex("seen")) == 1;
            mailHeader.setSeen(isSeen);

            // Every header gets the path INBOX, whatever mFolder is.
            mailHeader.setFolderPath(new FolderPath("INBOX"));
            mailHeader.setSubject(mInboxMessageHeaderCursor.getString(mInboxMessageHeaderCursor.getColumnIndex("subject")));

            if (!mailHeader.isDeleted() && isMessage(messageId)) {
                addressListTypes.put(mInboxMessageHeaderCursor.getPosition(), mailHeader);
                mUnreadMessageHeaderArrayList.add(mailHeader);
            }

        } while (mInboxMessageHeaderCursor.moveToNext());

        if (addressListTypes.size() == 0) {
            mIsPreloadingRunning = false;
            return;
        }

        MessageHeader mailHeader = addressListTypes.valueAt(0);

        if (mailHeader != null) {
            Bundle bundle = new Bundle();
            bundle.putString(MESSAGE_HEADER_ID, mailHeader.getMessageId());
            bundle.putParcelable(MESSAGE_FOLDER, mFolder);
            bundle.putString(KEY_ACCOUNT_MD5_HASH, mEmmaAccount.getMd5Hash());
            // restartLoader replaces any earlier body loader under the same id, so the new message
            // id takes effect; initLoader would keep the old arguments.
            getLoaderManager().restartLoader(LOADER_ID_CURSOR, bundle, this);
        }
    }

    private boolean isMessage(String messageId) {
        // Ids starting with Ad_ or News_ are left out: "Ad_12" gives false, and an id without
        // either prefix gives true.
        return !messageId.startsWith("Ad_") && !messageId.startsWith("News_");
    }

    private void fetchLocalBody() {
        // Requires a non-empty queue, which every caller checks first; restarting the loader
        // reruns the body lookup for the new head.
        MessageHeader mailHeader = mUnreadMessageHeaderArrayList.get(0);

        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_HEADER_ID, mailHeader.getMessageId());
        bundle.putParcelable(MESSAGE_FOLDER, mFolder);
        bundle.putBoolean(IN_SEARCH, false);
        bundle.putBoolean(IS_DEEP_LINK, isDeepLink);
        bundle.putString(KEY_ACCOUNT_MD5_HASH, mEmmaAccount.getMd5Hash());
        getLoaderManager().restartLoader(LOADER_ID_CURSOR, bundle, this);
    }

    private void preload(MessageHeader addressListTypes) {
        // Wraps the single header in a list for the service's batch call; no result of that call
        // comes back to this class.
        ArrayList<MessageHeader> addressListTypesArrayList = new ArrayList<>();
        addressListTypesArrayList.add(addressListTypes);
        mEmailMessagingService.fetchMessage(mEmmaAccount, addressListTypesArrayList, true, false);
    }
}
