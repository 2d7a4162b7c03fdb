/*
 * Serves message, folder, search-result and ad rows from an encrypted database through the Android
 * content-provider interface, plus read-only attachment files. A static UriMatcher turns each
 * request URI into a code, and each data method switches on that code. It then calls the matching
 * table helper or runs SQL directly, notifies related content URIs and refreshes the app widget.
 * The database opener and the account and attachment services are injected from the application's
 * object graph on first use, not in onCreate. query, insert, bulkInsert, update and delete are
 * serialized on one lock, and selections naming folder_path_string_hack are rewritten to folder
 * ids before they reach the database.
 */
package de.meldalio.mail.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.sun.activation.registries.LogSupport;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.widget.WidgetService;
import de.meldalio.mail.model.authentication.EmmaAccount;
import de.meldalio.mail.model.messaging.AttachmentFile;
import de.meldalio.mail.model.mime.MimeType;
import de.meldalio.mail.util.KDebug;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Content provider for inbox, outbox, draft and search messages, folders and ads.
 */
public class MessageProvider extends ContentProvider implements ObjectGraphConsumer
{

  private static final String TAG = MessageProvider.class.getSimpleName();

  /**
   * Guards the five data methods, so one provider instance runs only one database operation at a
   * time; getType and openFile do not take it.
   */
  private final Object lock = new Object();

  private static final String UNSUPPORTED_URI = "Unsupported Uri: ";

  /**
   * Filled by ensureObjectGraphInjected rather than at construction, and read only through
   * getDbOpener so that injection has happened before it is used.
   */
  @Inject
  DatabaseOpener dbOpener;

  // Used for the UriMatcher
  private static final int ONE_INBOX_MESSAGE_ITEM = 2; //messages_inbox/id = 2
  private static final int MANY_INBOX_MESSAGE_ITEMS = 3; //messages_inbox = 3
  private static final int ONE_OUTBOX_MESSAGE_ITEM = 4; //messages_outbox/id = 4
  private static final int MANY_OUTBOX_MESSAGE_ITEMS = 5; //messages_outbox = 5

  private static final int ONE_FOLDER_ITEM = 6; //folders/id
  private static final int MANY_FOLDER_ITEMS = 7; //folders

  private static final int MANY_FOLDER_HIERARCHY_ITEMS = 8; //folder_hierarchy
  private static final int ONE_SEARCH_MATCHED_MESSAGE_ITEM = 9; //search_matching_messages/id
  private static final int MANY_SEARCH_MATCHED_MESSAGE_ITEMS = 10; //search_matching_messages

  private static final int ONE_DRAFT_MESSAGE_ITEM = 11; //messages_drafts/id = 11
  private static final int MANY_DRAFT_MESSAGE_ITEMS = 12; //messages_drafts = 12

  private static final int MANY_AD_MESSAGE_ITEMS = 13; //ads = 13
  private static final int MANY_AD_AND_INBOX_MESSAGE_ITEMS = 14; //messages_inbox & ads = 14

  /**
   * Built once for the class. A # matches only a numeric path segment, so messages_inbox/42 gives
   * ONE_INBOX_MESSAGE_ITEM while messages_inbox/abc gives NO_MATCH and falls to each switch's
   * default, which throws.
   */
  private static final UriMatcher uriMatcher;
  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_inbox", MANY_INBOX_MESSAGE_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_inbox/#", ONE_INBOX_MESSAGE_ITEM);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_outbox", MANY_OUTBOX_MESSAGE_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_outbox/#", ONE_OUTBOX_MESSAGE_ITEM);
    uriMatcher.addURI("de.meldalio.mail.provider", "folders", MANY_FOLDER_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "folders/#", ONE_FOLDER_ITEM);
    uriMatcher.addURI("de.meldalio.mail.provider", "folder_hierarchy", MANY_FOLDER_HIERARCHY_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "search_matching_messages/#", ONE_SEARCH_MATCHED_MESSAGE_ITEM);
    uriMatcher.addURI("de.meldalio.mail.provider", "search_matching_messages", MANY_SEARCH_MATCHED_MESSAGE_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_drafts/#", ONE_DRAFT_MESSAGE_ITEM);
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_drafts", MANY_DRAFT_MESSAGE_ITEMS);
    uriMatcher.addURI("de.meldalio.mail.provider", "ads", MANY_AD_MESSAGE_ITEMS);
    // messages_inboxads is its own path, not a child of messages_inbox, and maps to the
    // inbox-plus-ads union built in query.
    uriMatcher.addURI("de.meldalio.mail.provider", "messages_inboxads", MANY_AD_AND_INBOX_MESSAGE_ITEMS);
  }

  /**
   * Set by injection; ensureObjectGraphInjected checks this field and attachmentStore, not
   * dbOpener, to decide whether injection is still needed.
   */
  @Inject EmmaAccountManager emmaAccountManager;

  private void ensureObjectGraphInjected()
  {
    ObjectGraphProvider ogProvider;
    // Once both fields are set, later calls cost only the null checks; the first call that gets
    // past them fills all three injected fields in one go.
    if (this.emmaAccountManager == null || this.attachmentStore == null)
    {
      try
      {
        // Requires the application context to implement ObjectGraphProvider; otherwise the cast
        // fails and the ClassCastException is logged and turned into an IllegalArgumentException.
        ogProvider = (ObjectGraphProvider) getContext().getApplicationContext();
        ogProvider.injectFromObjectGraph(this);
      }
      catch(ClassCastException e)
      {
        LogWrapper.e(TAG, "Error in ensureObjectGraphInjectedm rethrowing", e);
        throw new IllegalArgumentException("Cannot inject " + TAG + " into object graph of context");
      }
    }
  }

  @Inject AttachmentStore attachmentStore;

  /**
   * Returns true at once without opening the database or injecting anything, because dependencies
   * are pulled from the application's object graph later, on the first call that needs them.
   */
  @Override
  public boolean onCreate() {
    // Assumes that any failures will be reported by a thrown exception.
    return true;
  }

  /**
   * Every database access goes through here, so injection always runs before dbOpener is read.
   */
  private DatabaseOpener getDbOpener()
  {
    ensureObjectGraphInjected();
    return dbOpener;
  }

  @Override
  public String getType(Uri uri) {
    String type;
    // Attachment URIs are recognised by string prefix, not by the matcher, so any path below the
    // attachments base URI takes this branch.
    if(uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString()))
    {
      ensureObjectGraphInjected();
      // The attachment type is the string form of a MimeType built with its no-argument
      // constructor; nothing in the URI is used to choose it.
      MimeType mimeType = new MimeType();
      type = mimeType.toString();
    }
    else
    {
      // Single-row codes give a vnd.android.cursor.item type and collection codes a
      // vnd.android.cursor.dir type. The two ad codes have no case here and reach the default,
      // which throws.
      switch (uriMatcher.match(uri)) {
      case ONE_INBOX_MESSAGE_ITEM:
        type = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_inbox";
        break;
      case MANY_INBOX_MESSAGE_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_inbox";
        break;
      case ONE_OUTBOX_MESSAGE_ITEM:
        type = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_outbox";
        break;
      case MANY_OUTBOX_MESSAGE_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_outbox";
        break;
      case ONE_DRAFT_MESSAGE_ITEM:
        type = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.messages_drafts";
        break;
      case MANY_DRAFT_MESSAGE_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.messages_drafts";
        break;
      case ONE_FOLDER_ITEM:
        type = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.folders";
        break;
      case MANY_FOLDER_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.folders";
        break;
      case MANY_FOLDER_HIERARCHY_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.folder_hierarchy";
        break;
      case ONE_SEARCH_MATCHED_MESSAGE_ITEM:
        type = "vnd.android.cursor.item/vnd.de.telekom.mail.provider.search_matching_messages";
        break;
      case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
        type = "vnd.android.cursor.dir/vnd.de.telekom.mail.provider.search_matching_messages";
        break;
      default:
        Log.d("monkeytest", "uri1 " + uri);
        throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
      }
    }
    return type;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    synchronized (lock) {
      Cursor cursor;
      Uri theNotificationUri;  // the URI to which any future notifications must be sent


      // Attachment URIs return a null cursor with no notification URI; their content is read
      // through openFile.
      if(uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString())) {
        cursor = null;
        LogWrapper.w(TAG, "query for attachment: " + uri.toString());
      } else {
        // Execute the query on the correct table
        SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
        // The encrypted database is obtained before matching, so even an unsupported URI triggers
        // injection and opening before the default case throws.
        switch (uriMatcher.match(uri)) {
        case ONE_INBOX_MESSAGE_ITEM:
          cursor = MessageInboxTable.queryOneMessage(uri, projection, db);
          theNotificationUri = Uri.withAppendedPath(Contract.Messages.Inbox.CONTENT_URI, uri.getLastPathSegment());
          break;
        case MANY_INBOX_MESSAGE_ITEMS:
          // Folder-path terms in the caller's selection are rewritten to folder ids before the
          // inbox table is queried; isInSearch is false for the inbox.
          WhereWrapper wrapper = resolveVirtualFolderKey(selection, selectionArgs, false);
          cursor = MessageInboxTable.queryManyMessages(uri, projection, wrapper.where, wrapper.whereArgs, sortOrder, db);
          theNotificationUri = Contract.Messages.Inbox.CONTENT_URI;
          break;
        case ONE_OUTBOX_MESSAGE_ITEM:
          cursor = MessageOutboxTable.queryOneMessage(uri, projection, db);
          theNotificationUri = Uri.withAppendedPath(Contract.Messages.Outbox.CONTENT_URI, uri.getLastPathSegment());
          break;
        case MANY_OUTBOX_MESSAGE_ITEMS:
          cursor = MessageOutboxTable.queryManyMessages(projection, selection, selectionArgs, sortOrder, db);
          theNotificationUri = Contract.Messages.Outbox.CONTENT_URI;
          break;
        case MANY_DRAFT_MESSAGE_ITEMS:
          // Only selectionArgs and the active account's hash reach the helper; projection,
          // selection and sortOrder are not passed on. emmaAccountManager is already injected here
          // because getDbOpener above ran ensureObjectGraphInjected.
          cursor = MessageOutboxTable.queryAllDraftMessages(selectionArgs, db, emmaAccountManager.getActiveAccount().getMd5Hash());
          theNotificationUri = Contract.Messages.Drafts.CONTENT_URI;
          break;
        case ONE_FOLDER_ITEM:
          cursor = FolderTable.queryOneFolder(uri, projection, sortOrder, db);
          theNotificationUri = Uri.withAppendedPath(Contract.Folders.CONTENT_URI, uri.getLastPathSegment());
          break;
        case MANY_FOLDER_ITEMS:
            cursor = FolderTable.queryManyFolders(projection, selection, selectionArgs, sortOrder, db);
          theNotificationUri = Uri.withAppendedPath(Contract.Folders.CONTENT_URI, uri.getLastPathSegment());
          break;
        case MANY_FOLDER_HIERARCHY_ITEMS:
          cursor = FolderTable.queryHierarchy(projection, selection, selectionArgs, db);
          theNotificationUri = Contract.Folders.Hierarchy.CONTENT_URI;
          break;
        case ONE_SEARCH_MATCHED_MESSAGE_ITEM:
          cursor = SearchMatchingMessagesTable.queryOneMessage(uri, projection, db);
          theNotificationUri = Uri.withAppendedPath(Contract.Messages.SearchMatchingMessages.CONTENT_URI, uri.getLastPathSegment());
          break;
        case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
          LogWrapper.v(TAG + "TRANSLATE", "QUERY SERACH");
          WhereWrapper wrapper1 = resolveVirtualFolderKey(selection, selectionArgs, true);
          cursor = SearchMatchingMessagesTable.queryManyMessages(projection, wrapper1.where, wrapper1.whereArgs, sortOrder, db);
          theNotificationUri = Contract.Messages.SearchMatchingMessages.CONTENT_URI;
          break;
        case MANY_AD_MESSAGE_ITEMS:
          cursor = AdsTable.queryAds(db, selection, selectionArgs, sortOrder);
          theNotificationUri = Contract.Ads.CONTENT_URI;
          break;
        case MANY_AD_AND_INBOX_MESSAGE_ITEMS:
          // Column names go straight into the SQL text, so each requested column must appear in
          // both messages_inbox and ads; UNION also needs the same column list on both sides.
          Set<String> inboxColumns = columnsOf(db, "messages_inbox");
          Set<String> adColumns = columnsOf(db, "ads");
          for (String column : projection) {
              if (!inboxColumns.contains(column) || !adColumns.contains(column)) {
                  throw new IllegalArgumentException("Invalid column: " + column);
              }
          }
          // Joins the checked columns with commas; a projection of _id and subject becomes _id,
          // subject.
          String projectionString = "";
          for (int i = 0; i < projection.length; i++) {
              projectionString = projectionString + projection[i];
              if (i != projection.length - 1) {
                  projectionString = projectionString + ", ";
              }
          }

          // selectionArgs must hold three values in placeholder order: the folder path, then the
          // account for the inbox part, then the account for the ads part. UNION drops duplicate
          // rows, and the ORDER BY sorts the combined result.
          String query = "SELECT " + projectionString + " FROM messages_inbox" +
                  " WHERE folder_path = ? AND " +
                  "is_msg_in_progress_atm = 0 AND " +
                  "account = ?" +
                  " UNION " +
                  "SELECT " + projectionString + " FROM ads WHERE " +
                  "account = ?" +
                  " ORDER BY date_received DESC";

          cursor = db.rawQuery(query, selectionArgs);
          theNotificationUri = Contract.ADS_AND_INBOX_CONTENT_URI;
          break;
        default:
          Log.e("monkeytest", "illegal argument exception " + uri);
          Log.e("monkeytest", "caller " + KDebug.getCallerClassName() + " " + KDebug.getCallerCallerClassName());
          throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
        }
        // Registers the URI so that observers of this cursor are told to reload when notifyChange
        // is later called on that URI or on one below it.
        cursor.setNotificationUri(getContext().getContentResolver(), theNotificationUri);
      }
      return cursor;
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    synchronized (lock) {
      Uri resultUri;

      SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
      ContentResolver resolver = getContext().getContentResolver();
      long id;

      switch (uriMatcher.match(uri)) {
      case MANY_INBOX_MESSAGE_ITEMS:
        // Inbox inserts are upserts keyed on account, msg_id and folder_path. A matching row is
        // updated in place and keeps its id; -1 means no match, so a new row is inserted.
        id = MessageInboxTable.getIdByMessageId(db,
                                                values.getAsString("account"),
                                                values.getAsString("msg_id"),
                                                values.getAsString("folder_path"));
        if (id != -1L) {
              MessageInboxTable.updateOneMessage(db, id, values, resolver);
        } else {
          id = MessageInboxTable.insertOneMessage(db, values, resolver);
        }

        // The row URI is notified whichever branch ran, along with the drafts URI.
        resolver.notifyChange(ContentUris.withAppendedId(Contract.Messages.Inbox.CONTENT_URI, id), null);
        resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);

        // Appends the id to the incoming URI, so messages_inbox with id 42 becomes
        // messages_inbox/42.
        resultUri = ContentUris.withAppendedId(uri, id);
        break;
      case MANY_OUTBOX_MESSAGE_ITEMS:
        id = MessageOutboxTable.insertMessage(db, values);
        resultUri = ContentUris.withAppendedId(uri, id);
        resolver.notifyChange(Contract.Messages.Outbox.CONTENT_URI, null);
        resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        break;
      case MANY_FOLDER_ITEMS:
        // insertOrUpdateFolder returns the row id that goes into the result URI, whether it
        // inserted or updated.
        id = FolderTable.insertOrUpdateFolder(db, values);
        resultUri = ContentUris.withAppendedId(uri, id);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        break;
      case MANY_AD_MESSAGE_ITEMS:
        id = AdsTable.insertOneAd(db, values, resolver);
        resultUri = ContentUris.withAppendedId(uri, id);
        // A new ad notifies only the combined inbox-plus-ads URI, not the ads URI itself.
        resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        break;
      default:
        Log.d("monkeytest", "uri3 " + uri);
        throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
      }

      // notify widget of changes
      updateWidget();

      return resultUri;
    }
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
    synchronized (lock) {
      int ref;

      SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
      ContentResolver resolver = getContext().getContentResolver();

      switch (uriMatcher.match(uri)) {
        case MANY_INBOX_MESSAGE_ITEMS:
          // The helper also receives the URI and resolver; after it returns, drafts and the
          // combined inbox-plus-ads URI are notified whether or not any rows were written.
          ref = MessageInboxTable.bulkInsertOrUpdateManyMessages(uri, valuesArray, db, resolver);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
          resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
          break;
        case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
          ref = SearchMatchingMessagesTable.bulkInsertManyMessages(uri, valuesArray, db, resolver);
          break;
          case MANY_FOLDER_ITEMS:
          ref = FolderTable.bulkInsertManyFolders(valuesArray, db);
          break;
        default:
          Log.d("monkeytest", "uri4 " + uri);
          throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
      }

      // notify all listeners of changes
      if (0 < ref) {
        // The request URI is notified only when ref is positive, while the widget refresh below
        // runs for every matched code.
        resolver.notifyChange(uri, null);
      }
      updateWidget();

      return ref;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    synchronized (lock) {
      // Starts at 1; ONE_FOLDER_ITEM never assigns it, so that case returns 1.
      int count = 1;

      SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
      ContentResolver resolver = getContext().getContentResolver();

      switch (uriMatcher.match(uri)) {
      case ONE_INBOX_MESSAGE_ITEM:
        // The id comes from the last path segment. The matcher only lets digits through, but a
        // number beyond the long range still makes parseLong throw NumberFormatException.
        count = MessageInboxTable.updateOneMessage(db, Long.parseLong(uri.getLastPathSegment()), values, resolver);
        if (0 < count) {
          resolver.notifyChange(uri, null);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
          resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        }
        updateWidget();
        break;
      case MANY_INBOX_MESSAGE_ITEMS:
          LogWrapper.v(TAG + "TRANSLATE", "UDPATE INBOX");
          // Rewrites folder_path_string_hack terms to folder ids before the update.
          WhereWrapper wrapper = resolveVirtualFolderKey(selection, selectionArgs, false);

          // The rewritten selection runs directly against messages_inbox rather than through a
          // table helper.
          count = db.update("messages_inbox", values, wrapper.where, wrapper.whereArgs);

        if (0 < count) {
          resolver.notifyChange(uri, null);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
          resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        }
        updateWidget();
        break;
      case ONE_OUTBOX_MESSAGE_ITEM:
        count = MessageOutboxTable.updateOneMessage(db, Long.parseLong(uri.getLastPathSegment()), values);
        if (0 < count) {
          resolver.notifyChange(uri, null);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        }
        break;
      case ONE_FOLDER_ITEM:
        FolderTable.insertOrUpdateFolder(db, Long.parseLong(uri.getLastPathSegment()), values);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        resolver.notifyChange(uri, null);
        updateWidget();
        break;
      case MANY_FOLDER_ITEMS:
        // The caller's selection is used as given, with no folder_path_string_hack rewriting. The
        // notifications and widget refresh below happen even when no row changed.
        count = db.update("folders", values, selection, selectionArgs);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        resolver.notifyChange(uri, null);
        updateWidget();
        break;
      case ONE_SEARCH_MATCHED_MESSAGE_ITEM:
        count = SearchMatchingMessagesTable.updateOneMessage(db, Long.parseLong(uri.getLastPathSegment()), values, resolver);
        if (0 < count) {
          resolver.notifyChange(uri, null);
        }
        break;
        case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
          LogWrapper.v(TAG + "TRANSLATE", "QUERY SERACH");
          WhereWrapper wrapper1 = resolveVirtualFolderKey(selection, selectionArgs, true);
          // Same rewriting as the inbox case but with isInSearch true, applied to
          // search_matching_messages.
          count = db.update("search_matching_messages", values, wrapper1.where, wrapper1.whereArgs);

          if (0 < count) {
            resolver.notifyChange(uri, null);
            resolver.notifyChange(Contract.Messages.SearchMatchingMessages.CONTENT_URI, null);
          }
          break;
      case ONE_DRAFT_MESSAGE_ITEM:
        // Drafts live in the outbox table, so the update goes through MessageOutboxTable with the
        // draft id taken from the URI.
        long messageId = Long.valueOf(uri.getLastPathSegment());
        boolean insertedSuccessfully = MessageOutboxTable.updateOneMessage(db, messageId, values) > 0;

        if (insertedSuccessfully) {
          resolver.notifyChange(uri, null);
        }

        // no call of updateWidget() here; always reports 0 updated rows
        count = 0;
        break;
      case MANY_AD_MESSAGE_ITEMS:
        // Ad updates notify only the request URI and do not refresh the widget.
        count = AdsTable.updateAd(db, selection, selectionArgs, values);
        if (0 < count) {
          resolver.notifyChange(uri, null);
        }
        break;
      default:
        Log.d("monkeytest", "uri5 " + uri);
        throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
      }
      return count;
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    synchronized (lock) {
      // resultUri stays null for the outbox and ad cases, which notify on their own, so the shared
      // notification at the end skips them.
      int count = 0;
      Uri resultUri= null;

      SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();
      ContentResolver resolver = getContext().getContentResolver();

      switch (uriMatcher.match(uri)) {
      case ONE_INBOX_MESSAGE_ITEM:

        // Deletes by _id with the path segment bound as an argument; the related URIs are notified
        // even when no row matched.
        count = db.delete("messages_inbox",
            "_id=?", new String[] { uri.getLastPathSegment() });
        resultUri = Contract.Messages.Inbox.CONTENT_URI;
        resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        break;
      case MANY_INBOX_MESSAGE_ITEMS:
          LogWrapper.v(TAG + "TRANSLATE", "DELETE");
          WhereWrapper wrapper = resolveVirtualFolderKey(selection, selectionArgs, false);

        count = db.delete("messages_inbox", wrapper.where, wrapper.whereArgs);

        resultUri = uri;
        resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
        break;
      case ONE_OUTBOX_MESSAGE_ITEM:
        count = db.delete("messages_outbox",
            "_id=?", new String[] { uri.getLastPathSegment() });
        if (0 < count) {
          resolver.notifyChange(Contract.Messages.Outbox.CONTENT_URI, null);
          resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        }
        break;
      case MANY_OUTBOX_MESSAGE_ITEMS:
        count = db.delete("messages_outbox", selection, selectionArgs);
        if (0 < count) {
          resolver.notifyChange(uri, null);
          resolver.notifyChange(Contract.Folders.CONTENT_URI, null);
          resolver.notifyChange(Contract.Messages.Drafts.CONTENT_URI, null);
        }
        break;
      case ONE_FOLDER_ITEM:
        // Folder cases send no notification here and rely on the shared step at the end, which
        // notifies the folders URI when count is positive.
        count = FolderTable.deleteFolder(db, Long.parseLong(uri.getLastPathSegment()));
        resultUri = Contract.Folders.CONTENT_URI;
        break;
      case MANY_FOLDER_ITEMS:
        count = FolderTable.deleteFolder(db, selection, selectionArgs);
        resultUri = Contract.Folders.CONTENT_URI;
        break;
        case MANY_SEARCH_MATCHED_MESSAGE_ITEMS:
            LogWrapper.v(TAG + "TRANSLATE", "QUERY SERACH");
            WhereWrapper wrapper1 = resolveVirtualFolderKey(selection, selectionArgs, true);
            count = db.delete("search_matching_messages", wrapper1.where, wrapper1.whereArgs);

            // The request URI is notified at the end through resultUri, so the base search URI is
            // notified here only when it differs from the request URI, which avoids sending the
            // same change twice.
            if (!uri.equals(Contract.Messages.SearchMatchingMessages.CONTENT_URI)) {
                if (0 < count) {
                    resolver.notifyChange(Contract.Messages.SearchMatchingMessages.CONTENT_URI, null);
                }
            }
            resultUri = uri;
            break;
      case MANY_AD_MESSAGE_ITEMS:
        count = AdsTable.deleteAds(db, selection, selectionArgs);
        if (0 < count) {
          resolver.notifyChange(Contract.ADS_AND_INBOX_CONTENT_URI, null);
        }
        break;
      default:
        Log.d("monkeytest", "uri6 " + uri);
        throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
      }

      // notify all listeners of changes
      if (0 < count && null != resultUri) {
        // Reached for the inbox, folder and search cases, and only when at least one row was
        // deleted.
        getContext().getContentResolver().notifyChange(resultUri, null);
      }

      // notify widget of changes
      updateWidget();

      return count;
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Stays null unless the attachment branch opens a file, so every other URI throws below.
    ParcelFileDescriptor pfd = null;

    if(uri.toString().startsWith(Contract.Attachments.CONTENT_URI.toString())) {
      ensureObjectGraphInjected();
      try {
        // Decodes the URI into account hash, folder path, file name, message id and attachment
        // index, which together locate the file in the attachment store.
        final AttachmentFile attachmentFile = Contract.Attachments.fromUri(uri);
        final EmmaAccount account = emmaAccountManager.getAccountByMd5(attachmentFile.getAccountHash());
        final File file = attachmentStore.loadFromDisk(account,
                                                        attachmentFile.getFolderPath(),
                                                        attachmentFile.getFileName(),
                                                        attachmentFile.getMessageId(),
                                                        attachmentFile.getAttachmentIndex()).getFile();
        // The file is opened read-only whatever mode the caller asked for.
        pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      } catch (Exception e) {
        LogSupport.log("openFile: Exception "+e.toString());
        LogWrapper.e(TAG, "Error in openFile", e);
        // Any failure in decoding, lookup or opening is logged and rethrown as
        // FileNotFoundException, the checked exception openFile declares.
        throw new FileNotFoundException(e.getMessage());
      }
    }
    if (pfd == null) {
      Log.d("monkeytest", "uri7 " + uri);
      throw new IllegalArgumentException(UNSUPPORTED_URI + uri);
    }
    return pfd;
  }

  /**
   * Carries a rewritten selection and its argument array back from resolveVirtualFolderKey as one
   * value.
   */
  private class WhereWrapper {
        public String where;
        public String[] whereArgs;
    }

  private static Set<String> columnsOf(SQLiteDatabaseFacade db, String table) {
      // LIMIT 0 returns no rows, but the cursor still reports the table's column names. The table
      // name comes only from the two literals passed in query.
      Cursor columnCursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", new String[0]);
      try {
          return new HashSet<String>(Arrays.asList(columnCursor.getColumnNames()));
      } finally {
          // The cursor is closed in finally, so it is released even if reading the column names
          // throws.
          columnCursor.close();
      }
  }

  /**
   * Replaces each folder_path_string_hack term with folder_path. Its argument, a folder path, is
   * swapped for the folder id looked up under the account from derriveAccountHash. The argument
   * index is the number of "?" before the term. For "account = ? AND folder_path_string_hack = ?",
   * the prefix "account = ? AND " splits into 2 pieces, so whereArgs[1] is replaced. A null
   * selection is passed on unchanged.
   */
  private WhereWrapper resolveVirtualFolderKey(String selection, String[] whereArgs, boolean isInSearch) {

      final WhereWrapper wrapper = new WhereWrapper();
      wrapper.where = selection;
      if(whereArgs == null) {
          // A null argument array becomes an empty one, and a non-null one is copied, so replacing
          // an entry never changes the array the caller passed.
          wrapper.whereArgs = new String[0];
      } else {
          wrapper.whereArgs = Arrays.copyOf(whereArgs, whereArgs.length);
      }

      String accountHash = derriveAccountHash(selection, whereArgs); // "*" if the selection does not contain an account

      LogWrapper.v(TAG + "TRANSLATE", "++++++++++++++++++++++++++++++++++++++++++++++++");
      LogWrapper.v(TAG + "TRANSLATE", "where before: " + wrapper.where);
      LogWrapper.v(TAG + "TRANSLATE", "whereArgs before: " + Arrays.toString(wrapper.whereArgs));
      // Each pass rewrites only the first remaining term and its argument, so a selection with two
      // such terms takes two passes.
      while (wrapper.where != null && wrapper.where.contains("folder_path_string_hack")) {

          int idx = -1;
          // Counts the pieces of the text before the term; with no ? before it, split returns one
          // piece, giving index 0.
          idx = wrapper.where.substring(0, wrapper.where.indexOf("folder_path_string_hack")).split("\\?").length;

          if (idx != -1) {

              final int foldeIdIndex = idx-1;
              final SQLiteDatabaseFacade db = getDbOpener().getEncryptedDatabase();

              if (isInSearch) {
                  LogWrapper.v(TAG + "TRANSLATE", "IS IN SEARCH");
                  wrapper.where = wrapper.where.replaceFirst("folder_path_string_hack", "folder_path");
              } else {
                  LogWrapper.v(TAG + "TRANSLATE", "IS NOT IN SEARCH");
                  wrapper.where = wrapper.where.replaceFirst("folder_path_string_hack", "folder_path");
              }

              // The folder-path argument at that index is replaced by the folder id as text,
              // looked up under the account hash taken from the original selection.
              wrapper.whereArgs[foldeIdIndex] = Long.toString(FolderTable.getIdByFolderPath(db, accountHash, wrapper.whereArgs[idx-1]));
          }
      }
      LogWrapper.v(TAG + "TRANSLATE", "where after: " + wrapper.where);
      LogWrapper.v(TAG + "TRANSLATE", "whereArgs after: " + Arrays.toString(wrapper.whereArgs));
      LogWrapper.v(TAG + "TRANSLATE", "\n");
      return wrapper;
  }

  /**
   * Picks the argument of the first "?" after the first "account" in selection. "flag = ? AND
   * account = ?" gives whereArgs[1]. Any column name containing "account" also matches. Returns
   * "*" when the word is absent or selection is null.
   */
  private String derriveAccountHash(String selection, String[] whereArgs) {
      String accountHash;
      if (selection != null && selection.contains("account")) {
          int idx = -1;

          // For the selection account = ?, the text before account has no ?, so split gives one
          // piece and whereArgs[0] is used.
          idx = selection.substring(0, selection.indexOf("account")).split("\\?").length;

          if (idx != -1) {
              accountHash = whereArgs[idx-1];
          } else {
              throw new RuntimeException("Derriving accountHash failed");
          }
      } else {
          accountHash = "*";
      }
      return accountHash;
  }

  // Update all active widgets of this application to reflect the current state of the data.
  private void updateWidget() {
    // Called from inside the data methods' lock after data changes, so widgets redraw from the new
    // database state.
    WidgetService.refreshWidget(getContext());
  }
}
