/*
 * Serves messages, outbox and draft rows, folders, the folder hierarchy, search results and ads
 * from an encrypted SQLite database through content URIs, and opens attachment files read-only.
 * Each data operation matches the URI through the static uriMatcher, hands the work to table
 * helper classes or to SQL on the database facade, then notifies the affected observer URIs and
 * usually refreshes the widget. onCreate opens nothing, so dependencies are pulled from the
 * application's object graph the first time the database or an attachment is needed. Selections
 * may name a folder path marker column, which is rewritten so that its bound folder path becomes a
 * folder id before the SQL runs.
 */
package de.meldalio.mail.xmoduletransmitters;

import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.MessageInboxTable;
import de.meldalio.mail.database.MessageOutboxTable;
import de.meldalio.mail.database.SearchMatchingMessagesTable;
import de.meldalio.mail.database.AdsTable;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.sun.activation.registries.LogSupport;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.widget.WidgetService;

import de.meldalio.mail.database.SQLiteDatabaseFacade;
import de.meldalio.mail.database.DatabaseOpener;
import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.mime.MimeType;
import mail.telekom.de.util.Logger;
import app.mail.core.util.ProviderDebug;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import javax.inject.Inject;

import mail.telekom.de.database.FolderTable;
import mail.telekom.de.model.authentication.EmmaAccount;

public class MessageProvider extends ContentProvider implements Injectable {

    // dir types
    public static final int MANY_INBOX_MESSAGE_ITEMS = 3;

    /**
     * Match codes returned by uriMatcher and switched on in every operation, so each code must
     * stay unique among the constants below and in the static block.
     */
    public static final int MANY_FOLDER_HIERARCHY_ITEMS = 8;
    public static final int MANY_FOLDER_ITEMS = 7;



    public static final int MANY_AD_MESSAGE_ITEMS = 13;
    public static final int MANY_AD_AND_INBOX_MESSAGE_ITEMS = 14;
    public static final int INBOX_PREVIEW_ITEMS = 15;

    /**
     * Set by the inject adapter's injectMembers. It stays null until ensureObjectGraphInjected has
     * run, which every database or attachment path does first.
     */
    @Inject
    public EmmaAccountManager emmaAccountManager;
    public static final String TAG = MessageProvider.class.getSimpleName();
    /**
     * Filled once in the static block, and shared across instances. Paths that match nothing
     * return UriMatcher.NO_MATCH and fall into each switch's default branch.
     */
    public static final UriMatcher uriMatcher;
    @Inject
    public AttachmentStore attachmentStore;
    @Inject
    public DatabaseOpener dbOpener;

    // MULTITHREADING ---------------------------------------------------
    public final Object lock = new Object();


    /**
     * Runs after most writes, including writes that changed zero rows in several branches.
     */
    private void updateWidget() {
        // refresh the widget
        WidgetService.refreshWidget(getContext());
    }

    /**
     * Returns true without opening the database or injecting anything, so the provider can start
     * before the application's object graph is ready; getDbOpener does that work later.
     */
    @Override
    public boolean onCreate() {

        return true;
    }

    /**
     * Returns the number of rows changed, except in the single-folder and draft branches, which
     * report fixed values. The inbox and ads branches return from inside the switch, so they skip
     * the shared return at the end.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        synchronized (lock) {
            int updatedId;
            String query;

            // Going through getDbOpener guarantees injection has happened before the database is
            // used.
            SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
            ContentResolver cr = getContext().getContentResolver();

            switch (uriMatcher.match(uri)) {
                case MANY_INBOX_MESSAGE_ITEMS: {
                    Logger.debug(TAG + "TRANSLATE", "UDPATE INBOX");
                    // The caller's selection may refer to the folder by path through the marker
                    // column, and this swaps that path for the folder id before the update.
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, false);
                    updatedId = db.update("messages_inbox", contentValues, whereWrapper.where, whereWrapper.whereArgs);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                        cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                        cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    }

                    updateWidget();
                    return updatedId;

                }
                case MANY_AD_MESSAGE_ITEMS: {
                    updatedId = AdsTable.update(db, selection, selectionArgs, contentValues);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                    }
                    return updatedId;
                }
                case ONE_INBOX_MESSAGE_ITEM: {
                    // The id comes from the last path segment, which the matcher's "#" pattern
                    // guarantees is numeric.
                    updatedId = MessageInboxTable.updateRow(db, Long.parseLong(uri.getLastPathSegment()), contentValues, cr);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                        cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                        cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    }
                    updateWidget();
                    break;
                }
                case ONE_OUTBOX_MESSAGE_ITEM: {
                    updatedId = MessageOutboxTable.updateRow(db, Long.parseLong(uri.getLastPathSegment()), contentValues);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                        cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    }
                    break;

                }
                case ONE_FOLDER_ITEM: {
                    // The count FolderTable returns, if any, is not read, so this branch reports
                    // one row and always sends both notifications and a widget refresh.
                    FolderTable.updateById(db, Long.parseLong(uri.getLastPathSegment()), contentValues);
                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                    cr.notifyChange(uri, null);
                    updateWidget();
                    updatedId = 1;
                    break;
                }
                case MANY_FOLDER_ITEMS: {
                    // The selection is passed to the folders table as it is, without marker
                    // translation, and the notifications are sent even when no row changed.
                    query = selection;
                    updatedId = db.update("folders", contentValues, query, selectionArgs);
                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                    cr.notifyChange(uri, null);
                    updateWidget();
                    break;
                }
                case MANY_SEARCH_MATCHED_MESSAGE_ITEMS: {
                    Logger.debug(TAG + "TRANSLATE", "QUERY SERACH");
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, true);
                    updatedId = db.update("search_matching_messages", contentValues, whereWrapper.where, whereWrapper.whereArgs);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                        cr.notifyChange(Contract.Messages.SearchMatchingMessages.CONTENT_URI, null);
                    }

                    break;

                }
                case ONE_DRAFT_MESSAGE_ITEM: {
                    // Draft rows are stored in the outbox table, so a draft update goes through
                    // MessageOutboxTable.
                    if (MessageOutboxTable.updateRow(db, Long.valueOf(uri.getLastPathSegment()), contentValues) > 0) {
                        cr.notifyChange(uri, null);
                    }

                    // drafts always report zero updated rows
                    updatedId = 0;
                    break;

                }
                case ONE_SEARCH_MATCHED_MESSAGE_ITEM: {
                    updatedId = SearchMatchingMessagesTable.updateRow(db, Long.parseLong(uri.getLastPathSegment()), contentValues, cr);
                    if (updatedId > 0) {
                        cr.notifyChange(uri, null);
                    }
                    break;

                }

                default:
                    String errorMessage = UNSUPPORTED_URI + uri;
                    throw new IllegalArgumentException(errorMessage);
            }

            return updatedId;

        }
    }

    /**
     * Returns a cursor registered for change notification on a URI chosen per branch, so observers
     * of that URI re-query after later writes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (lock) {

            // Attachment URIs return a null cursor before the database is opened; their content is
            // reached through openFile.
            if (uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString())) {
                Logger.info(TAG, "query for attachment: " + uri.toString());
                return null;
            }

            SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
            Uri notificationUri;

            Cursor cursor = null;
            switch (uriMatcher.match(uri)) {

                case MANY_INBOX_MESSAGE_ITEMS: {
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, false);

                    cursor = MessageInboxTable.query(uri, projection,
                            whereWrapper.where, whereWrapper.whereArgs, sortOrder, db);
                    notificationUri = Contract.Messages.Inbox.CONTENT_URI;
                    break;
                }
                case MANY_AD_AND_INBOX_MESSAGE_ITEMS: {
                    // Builds the shared column list with each name quoted; projection must not be
                    // null here. For example, {"_id", "subject"} becomes "_id", "subject" with
                    // each name in double quotes.
                    StringBuilder projectionBuilder = new StringBuilder();
                    for (int i = 0; i < projection.length; i++) {
                        projectionBuilder.append(quoteIdentifier(projection[i]));
                        if (i != projection.length - 1) {
                            projectionBuilder.append(", ");
                        }
                    }
                    // selectionArgs must supply exactly three values in order: the folder path,
                    // then the account for the inbox half, then the account for the ads half.
                    // UNION removes duplicate rows, and both tables must contain every projected
                    // column.
                    String query = "SELECT "
                            + projectionBuilder.toString() + " FROM " + "messages_inbox"
                            + " WHERE " + "folder_path" + " = ? "
                            + "AND " + "is_msg_in_progress_atm" + " = 0 "
                            + "AND " + "account" + " = ? "
                            + "UNION SELECT "
                            + projectionBuilder.toString()
                            + " FROM " + "ads"
                            + " WHERE " + "account" + " = ? "
                            + "ORDER BY " + "date_received" + " DESC";
                    cursor = db.rawQuery(query, selectionArgs);
                    notificationUri = Contract.ADS_AND_INBOX_CONTENT_URI;
                    break;
                }
                case ONE_OUTBOX_MESSAGE_ITEM:
                    cursor = MessageOutboxTable.query(uri, projection, db);
                    notificationUri = Uri.withAppendedPath(Contract.Messages.Outbox.CONTENT_URI, uri.getLastPathSegment());
                    break;
                case MANY_OUTBOX_MESSAGE_ITEMS:
                    cursor = MessageOutboxTable.query(projection, selection, selectionArgs, sortOrder, db);
                    notificationUri = Contract.Messages.Outbox.CONTENT_URI;
                    break;
                case MANY_AD_MESSAGE_ITEMS:
                    cursor = AdsTable.query(db, selection, selectionArgs, sortOrder);
                    notificationUri = Contract.Ads.CONTENT_URI;
                    break;
                case ONE_FOLDER_ITEM:
                    cursor = FolderTable.query(uri, projection, sortOrder, db);
                    notificationUri = Uri.withAppendedPath(Contract.Folders.CONTENT_URI, uri.getLastPathSegment());
                    break;
                case MANY_FOLDER_ITEMS:
                    cursor = FolderTable.query(projection, selection, selectionArgs, sortOrder, db);
                    notificationUri = Uri.withAppendedPath(Contract.Folders.CONTENT_URI, uri.getLastPathSegment());
                    break;
                case MANY_FOLDER_HIERARCHY_ITEMS:
                    cursor = FolderTable.queryHierarchy(projection, selection, selectionArgs, db);
                    notificationUri = Contract.Folders.Hierarchy.CONTENT_URI;
                    break;
                case ONE_SEARCH_MATCHED_MESSAGE_ITEM:
                    cursor = SearchMatchingMessagesTable.query(uri, projection, db);
                    notificationUri = Uri.withAppendedPath(Contract.Messages.SearchMatchingMessages.CONTENT_URI, uri.getLastPathSegment());
                    break;
                case MANY_SEARCH_MATCHED_MESSAGE_ITEMS: {
                    Logger.debug(TAG + "TRANSLATE", "QUERY SERACH");
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, true);

                    cursor = SearchMatchingMessagesTable.query(projection, whereWrapper.where,
                            whereWrapper.whereArgs, sortOrder, db);
                    notificationUri = Contract.Messages.SearchMatchingMessages.CONTENT_URI;
                    break;
                }
                case MANY_DRAFT_MESSAGE_ITEMS:
                    // Drafts are limited to the active account's hash, so an active account must
                    // exist when this runs. The manager was injected by the getDbOpener call
                    // above.
                    cursor = MessageOutboxTable.queryDrafts(selectionArgs, db, emmaAccountManager.getActiveAccount().getMd5Hash());
                    notificationUri = Contract.Messages.Drafts.CONTENT_URI;
                    break;


                default:
                    // Debug state is dumped and then cleared before the failure, so each dump
                    // covers only the calls since the last one.
                    ProviderDebug.dump();
                    ProviderDebug.reset();
                    throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
            }
            // Every branch that reaches here has assigned both cursor and notificationUri.
            cursor.setNotificationUri(getContext().getContentResolver(), notificationUri);

            return cursor;
        }
    }

    /**
     * Only attachment URIs are served. Any other URI leaves filePD null and ends in
     * IllegalArgumentException, while any failure during the attachment lookup ends in
     * FileNotFoundException.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor filePD = null;
        if (uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString())) {
            // open the attachment file

            ensureObjectGraphInjected();
            try {

                // The attachment's account hash, folder path, file name, message id and part id
                // are all decoded from the URI itself, and the account is then resolved by its
                // hash.
                Attachment attachment = Contract.Attachments.fromUri(uri);
                EmmaAccount emmaAccount = emmaAccountManager.getAccountByMd5(attachment.getAccountMd5());

                File attachmentFile = attachmentStore.loadFromDisk(emmaAccount, attachment.getFolderPath(), attachment.getFileName(), attachment.getMsgId(), attachment.getPartId()).getFile();

                filePD = ParcelFileDescriptor
                        .open(attachmentFile,
                                ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                // Every exception is logged twice, once per logger, and then rethrown as
                // FileNotFoundException with the original message, which is the checked type
                // openFile declares.
                LogSupport.log("openFile: Exception " + e.toString());
                Logger.error(TAG, "Error in openFile", e);

                // Convert to FileNotFoundException so caller can handle it
                throw new FileNotFoundException(e.getMessage());
            }

        }

        if (filePD == null) {
            throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
        }

        return filePD;

    }

    /**
     * Returns the request URI with the new or existing row id appended. Any URI not listed in the
     * switch throws.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        synchronized (lock) {
            long newId;

            SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
            Context context = getContext();
            ContentResolver cr = context.getContentResolver();

            switch (uriMatcher.match(uri)) {
                case MANY_INBOX_MESSAGE_ITEMS: {
                    // The inbox insert works as an upsert keyed on account, message id and folder
                    // path: a found row is updated in place, and otherwise a new row is inserted.
                    String folderPath = contentValues.getAsString("folder_path");
                    String account = contentValues.getAsString("account");
                    String msgId = contentValues.getAsString("msg_id");
                    newId = MessageInboxTable.findId(db, account, msgId, folderPath);
                    if (newId != -1) {
                        MessageInboxTable.updateRow(db, newId, contentValues, cr);
                    } else {
                        newId = MessageInboxTable.insertRow(db, contentValues, cr);
                    }
                    // The notification uses the inbox base URI plus the id, while the returned URI
                    // appends the id to the request URI. The two are the same only when the
                    // request used the inbox base URI.
                    Uri retUri = ContentUris.withAppendedId(Contract.Messages.Inbox.CONTENT_URI, newId);
                    cr.notifyChange(retUri, null);
                    cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    Uri insertedMsgUri = ContentUris.withAppendedId(uri, newId);
                    Logger.debug(TAG, "MANY_INBOX_MESSAGE_ITEMS: insert_id: " + newId);
                    updateWidget();
                    return insertedMsgUri;
                }
                case MANY_OUTBOX_MESSAGE_ITEMS: {
                    // The outbox also holds drafts, so the drafts and folders observers are told
                    // as well.
                    newId = MessageOutboxTable.insertRow(db, contentValues);

                    Uri returnedOutboxMessageUri = ContentUris.withAppendedId(uri, newId);

                    cr.notifyChange(Contract.Messages.Outbox.CONTENT_URI, null);

                    cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);

                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);

                    updateWidget();

                    return returnedOutboxMessageUri;
                }
                case MANY_FOLDER_ITEMS: {
                    newId = FolderTable.insert(db, contentValues);
                    Uri returnedFolderUri = ContentUris.withAppendedId(uri, newId);

                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);

                    updateWidget();

                    return returnedFolderUri;
                }
                case MANY_AD_MESSAGE_ITEMS: {
                    // Only the combined ads-and-inbox URI is notified here; observers of the ads
                    // URI alone get no change notification.
                    newId = AdsTable.insertRow(db, contentValues, cr);
                    Uri returnedFolderUri = ContentUris.withAppendedId(uri, newId);

                    cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);

                    updateWidget();

                    return returnedFolderUri;

                }
                default:
                    throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
            }
        }
    }


    /**
     * Returns a directory type for collection codes and an item type for single-row codes. The
     * ads, combined ads-and-inbox and preview codes are not listed, so they throw like unknown
     * paths.
     */
    @Override
    public String getType(Uri uri) {
        String mimeType;

        // Attachment URIs get the string form of a newly constructed MimeType, so the result does
        // not depend on the attachment the URI names.
        if (uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString())) {
            ensureObjectGraphInjected();
            MimeType mime = new MimeType();
            return mime.toString();
        }
        switch (uriMatcher.match(uri)) {

            case MANY_INBOX_MESSAGE_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_inbox";
                break;
            case MANY_OUTBOX_MESSAGE_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_outbox";
                break;
            case MANY_FOLDER_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.folders";
                break;
            case ONE_INBOX_MESSAGE_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_inbox";
                break;
            case ONE_OUTBOX_MESSAGE_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_outbox";
                break;
            case ONE_FOLDER_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.folders";
                break;
            case MANY_FOLDER_HIERARCHY_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.folder_hierarchy";
                break;
            case ONE_SEARCH_MATCHED_MESSAGE_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.search_matching_messages";
                break;
            case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.search_matching_messages";
                break;
            case MANY_DRAFT_MESSAGE_ITEMS:
                mimeType = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_drafts";
                break;
            case ONE_DRAFT_MESSAGE_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_drafts";
                break;

            default:
                throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
        }

        return mimeType;
    }

    /**
     * baseUri collects the URI to notify after the switch, and it is notified only if rows were
     * actually deleted. Several branches also notify other URIs directly, some of them even when
     * nothing was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (lock) {
            int rowsDeleted;
            Uri baseUri = null;

            SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
            ContentResolver cr = getContext().getContentResolver();

            switch (uriMatcher.match(uri)) {
                case MANY_INBOX_MESSAGE_ITEMS: {
                    baseUri = uri;
                    Logger.debug(TAG + "TRANSLATE", "DELETE");
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, false);
                    // The drafts, combined and folders URIs are notified whether or not any row
                    // matched.
                    rowsDeleted = db.delete("messages_inbox", whereWrapper.where, whereWrapper.whereArgs);
                    cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                    break;
                }
                case MANY_AD_MESSAGE_ITEMS: {
                    rowsDeleted = AdsTable.delete(db, selection, selectionArgs);
                    if (rowsDeleted > 0) {
                        cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    }
                    break;
                }
                case ONE_INBOX_MESSAGE_ITEM:
                    // The row id is bound as a string argument, so a non-numeric segment could not
                    // reach here anyway because of the "#" pattern.
                    rowsDeleted = db.delete("messages_inbox", "_id=?", new String[]{uri.getLastPathSegment()});
                    baseUri = Contract.Messages.Inbox.CONTENT_URI;
                    cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                    break;

                case ONE_OUTBOX_MESSAGE_ITEM:
                    rowsDeleted = db.delete("messages_outbox", "_id=?", new String[]{uri.getLastPathSegment()});
                    if (rowsDeleted > 0) {
                        cr.notifyChange(Contract.Messages.Outbox.CONTENT_URI, null);
                        cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                        cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);

                    }
                    break;
                case MANY_OUTBOX_MESSAGE_ITEMS:
                    rowsDeleted = db.delete("messages_outbox", selection, selectionArgs);
                    if (rowsDeleted > 0) {
                        cr.notifyChange(uri, null);
                        cr.notifyChange(Contract.Folders.CONTENT_URI, null);
                        cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    }
                    break;
                case ONE_FOLDER_ITEM:
                    // Folder branches send no direct notifications; they rely on the baseUri
                    // notification after the switch.
                    rowsDeleted = FolderTable.deleteById(db, Long.parseLong(uri.getLastPathSegment()));
                    baseUri = Contract.Folders.CONTENT_URI;

                    break;
                case MANY_FOLDER_ITEMS:
                    rowsDeleted = FolderTable.delete(db, selection, selectionArgs);
                    baseUri = Contract.Folders.CONTENT_URI;

                    break;
                case MANY_SEARCH_MATCHED_MESSAGE_ITEMS: {
                    Logger.debug(TAG + "TRANSLATE", "QUERY SERACH");
                    WhereWrapper whereWrapper = resolveVirtualFolderKey(selection, selectionArgs, true);


                    rowsDeleted = db.delete("search_matching_messages", whereWrapper.where, whereWrapper.whereArgs);
                    // Skipped when the request already used the search base URI, because baseUri
                    // is set to that same URI and will be notified below.
                    if (!uri.equals(Contract.Messages.SearchMatchingMessages.CONTENT_URI) && rowsDeleted > 0) {
                        cr.notifyChange(Contract.Messages.SearchMatchingMessages.CONTENT_URI, null);
                    }
                    baseUri = uri;
                    break;
                }

                default:
                    throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
            }

            if (rowsDeleted > 0) {
                if (baseUri != null) {
                    getContext().getContentResolver().notifyChange(baseUri, null);
                }
            }

            // Refreshes the widget even when nothing was deleted.
            updateWidget();

            return rowsDeleted;
        }
    }

    /**
     * Copies the arguments, so the caller's array is not changed, and turns each occurrence of the
     * marker column into folder_path, binding the folder id in place of the path. For example,
     * where "account = ? AND folder_path_string_hack = ?" with args {"h1", "INBOX"} gives account
     * hash "h1". The text before the marker splits on "?" into two pieces, so arg 1 becomes the id
     * FolderTable finds for "INBOX" under "h1", and the clause becomes "account = ? AND
     * folder_path = ?".
     */
    private WhereWrapper resolveVirtualFolderKey(String selection, String[] selectionArgs, boolean isSearchTable) {
        WhereWrapper w = new WhereWrapper();
        w.where = selection;
        // A null argument array becomes an empty one. If the selection still contains the marker,
        // the index write below will then fail.
        w.whereArgs = selectionArgs == null ? new String[]{} : Arrays.copyOf(selectionArgs, selectionArgs.length);


        // The hash is taken from the original selection, before any marker is rewritten.
        String accountHash = derriveAccountHash(selection, selectionArgs);


        Logger.debug(TAG + "TRANSLATE", "++++++++++++++++++++++++++++++++++++++++++++++++");
        Logger.debug(TAG + "TRANSLATE", "where before: " + w.where);
        Logger.debug(TAG + "TRANSLATE", "whereArgs before: " + Arrays.toString(w.whereArgs));
        // translate "virtual folder paths" to "real folder paths" and resolve folder.id
        while (w.where != null && w.where.contains("folder_path_string_hack")) {

            // Find the question mark at which position the bindvalue that represents the folder path is
            int foldepathBind = w.where.substring(0, w.where.indexOf("folder_path_string_hack")).split("\\?").length;
            if (foldepathBind != -1) {
                SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
                if (isSearchTable) {
                    Logger.debug(TAG + "TRANSLATE", "IS IN SEARCH");

                    w.where = w.where.replaceFirst(
                            "folder_path_string_hack",
                            "folder_path");

                } else {
                    Logger.debug(TAG + "TRANSLATE", "IS NOT IN SEARCH");

                    w.where = w.where.replaceFirst(
                            "folder_path_string_hack",
                            "folder_path");

                }

                // The bound folder path is replaced by the string form of the folder's numeric id,
                // looked up for the account hash found earlier.
                w.whereArgs[foldepathBind - 1] = Long.toString(FolderTable.getId(db, accountHash, w.whereArgs[foldepathBind - 1]));
            }

        }
        Logger.debug(TAG + "TRANSLATE", "where after: " + w.where);
        Logger.debug(TAG + "TRANSLATE", "whereArgs after: " + Arrays.toString(w.whereArgs));
        Logger.debug(TAG + "TRANSLATE", "\n");
        return w;
    }

    /**
     * Counts the "?" placeholders in front of the first "account" in the selection and returns the
     * argument at that position. For example, "folder = ? AND account = ?" splits into two pieces,
     * so it returns selectionArgs[1]. A selection with no "account" gives "*", and selectionArgs
     * must reach that position when one is present.
     */
    private String derriveAccountHash(String selection, String[] selectionArgs) {

        // the account hash is the bind value at the position of the "account" column, or "*" if there is none
        int accountBind;

        if (selection != null && selection.contains("account")) {
            accountBind = selection.substring(0, selection.indexOf("account")).split("\\?").length;


            if (accountBind != -1) {
                return selectionArgs[accountBind - 1];

            } else {
                throw new RuntimeException("Derriving accountHash failed");
            }

        }

        return "*";

    }

    /**
     * Injects the whole object only while the account manager or the attachment store is still
     * null, so repeat calls after a successful injection do nothing.
     */
    private void ensureObjectGraphInjected() {
        if (emmaAccountManager == null || attachmentStore == null) {

            try {
                // The application context must implement ObjectGraphProvider. Otherwise the
                // ClassCastException is logged and turned into IllegalArgumentException.
                ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getContext().getApplicationContext();
                objectGraphProvider.injectFromObjectGraph(this);
            } catch (ClassCastException e) {
                Logger.error(TAG, "Error in ensureObjectGraphInjectedm rethrowing", e);
                throw new IllegalArgumentException("Cannot inject " + MessageProvider.class.getSimpleName() + " into object graph of context");
            }
        }
    }

    /**
     * Every database path uses this accessor, which is what moves injection from onCreate to first
     * use.
     */
    private DatabaseOpener getDbOpener() {
        ensureObjectGraphInjected();
        return dbOpener;
    }

    /**
     * Wraps a column name in double quotes and doubles any quote inside it, so my"col becomes
     * "my""col" and cannot end the identifier early.
     */
    private static String quoteIdentifier(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * Returns the row count reported by the table helper. The request URI is notified only when
     * that count is positive, while the widget is refreshed in every case.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (lock) {
            SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
            ContentResolver cr = getContext().getContentResolver();
            int rows = 0;

            switch (uriMatcher.match(uri)) {
                case MANY_INBOX_MESSAGE_ITEMS: {
                    // The inbox helper also receives the resolver, and the drafts and combined
                    // URIs are notified here even when no rows were added.
                    rows = MessageInboxTable.bulkInsert(uri, values, db, cr);
                    cr.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
                    cr.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
                    break;
                }
                case MANY_FOLDER_ITEMS: {
                    // Folder rows are inserted without notifying the folders base URI unless that
                    // is the request URI itself.
                    rows = FolderTable.bulkInsert(values, db);
                    break;
                }
                case MANY_SEARCH_MATCHED_MESSAGE_ITEMS: {
                    rows = SearchMatchingMessagesTable.bulkInsert(uri, values, db, cr);
                    break;
                }
                default: {
                    throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
                }
            }

            if (rows > 0) {
                cr.notifyChange(uri, null);
            }

            updateWidget();

            return rows;
        }
    }

    /**
     * Prefix for the exception message in every switch's default branch; the offending URI is
     * appended.
     */
    public static final String UNSUPPORTED_URI = "Unsupported Uri: ";

    /**
     * Single-row codes pair with the "#" patterns in the static block, and collection codes pair
     * with the bare paths.
     */
    public static final int ONE_INBOX_MESSAGE_ITEM = 2;
    public static final int ONE_OUTBOX_MESSAGE_ITEM = 4;
    public static final int MANY_OUTBOX_MESSAGE_ITEMS = 5;
    public static final int ONE_FOLDER_ITEM = 6;
    public static final int ONE_SEARCH_MATCHED_MESSAGE_ITEM = 9;
    public static final int MANY_SEARCH_MATCHED_MESSAGE_ITEMS = 10;

    public static final int ONE_DRAFT_MESSAGE_ITEM = 11;
    public static final int MANY_DRAFT_MESSAGE_ITEMS = 12;

    static {
        // Unknown paths yield NO_MATCH. Every pattern is registered under the same authority, so a
        // URI with a different authority never matches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("de.meldalio.mail.provider", "message_attachment_previews", INBOX_PREVIEW_ITEMS);

        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_inbox", MANY_INBOX_MESSAGE_ITEMS);
        // "#" accepts only a numeric segment, which is why the single-row branches can parse
        // getLastPathSegment without checking it.
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_inbox" + "/#", ONE_INBOX_MESSAGE_ITEM);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_outbox", MANY_OUTBOX_MESSAGE_ITEMS);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_outbox" + "/#", ONE_OUTBOX_MESSAGE_ITEM);
        uriMatcher.addURI("de.meldalio.mail.provider", "folders",
                MANY_FOLDER_ITEMS);
        uriMatcher.addURI("de.meldalio.mail.provider", "folders" + "/#",
                ONE_FOLDER_ITEM);
        uriMatcher.addURI("de.meldalio.mail.provider", "folder_hierarchy",
                MANY_FOLDER_HIERARCHY_ITEMS);
        uriMatcher.addURI("de.meldalio.mail.provider", "search_matching_messages" + "/#",
                ONE_SEARCH_MATCHED_MESSAGE_ITEM);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "search_matching_messages", MANY_SEARCH_MATCHED_MESSAGE_ITEMS);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_drafts" + "/#", ONE_DRAFT_MESSAGE_ITEM);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_drafts", MANY_DRAFT_MESSAGE_ITEMS);
        uriMatcher.addURI("de.meldalio.mail.provider",
                "ads", MANY_AD_MESSAGE_ITEMS);
        // This path feeds only the union query and the combined notification URI; no insert,
        // update, delete or type case handles it.
        uriMatcher.addURI("de.meldalio.mail.provider",
                "messages_inboxads", MANY_AD_AND_INBOX_MESSAGE_ITEMS);

    }

    /**
     * Carries the rewritten selection and its argument copy out of resolveVirtualFolderKey; where
     * may be null when the caller passed none. The constructor is private, so only the provider
     * creates instances.
     */
    public class WhereWrapper {
        public String where;
        public String[] whereArgs;

        private WhereWrapper() {}
    }


}
