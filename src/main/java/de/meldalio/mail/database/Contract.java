/*
 * Collects the names that the mail content provider and its tables share: the authority, and a
 * content URI per table built by appending one path segment to the authority URI. It also holds
 * MIME types built from that same segment, along with column names, projections and sort orders.
 * Most members are constants fixed at class load, including the folder sort order, which a static
 * block assembles from the predefined folder paths. The few methods rewrite subject columns into
 * truncated expressions and turn attachment descriptions into URIs and back, where uriOf and
 * fromUri must agree on the segment order: account, folder, message, index, file name.
 */
package de.meldalio.mail.database;

import android.net.Uri;
import android.provider.BaseColumns;

import de.meldalio.mail.model.messaging.AttachmentFile;
import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.FolderPath;

import java.util.List;

/**
 * Contract class for the mail content provider.
 */
public final class Contract {

    /**
     * The authority for the content provider.
     */
    public static final String AUTHORITY = "de.meldalio.mail.provider";

    /**
     * The content:// style URI of the provider.
     */
    private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Item and dir MIME prefixes; each table appends its last path segment, so the inbox item type
     * is vnd.android.cursor.item/vnd.de.meldalio.mail.provider.messages_inbox.
     */
    private static final String BASE_CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd." + AUTHORITY + ".";

    private static final String BASE_CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".";

    /**
     * Package-private name of a table that combines ads and inbox messages; the public URI below
     * exposes it under the same segment.
     */
    static final String ADS_AND_INBOX_MESSAGES_TABLE_NAME = "messages_inboxads";

    public static final Uri ADS_AND_INBOX_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, ADS_AND_INBOX_MESSAGES_TABLE_NAME);

    /**
     * A namespace of constants only, so no instances can be created.
     */
    private Contract() {
    }

    /**
     * The advertisements, stored with the columns of the inbox messages
     */
    public static final class Ads {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, AdsTable.TABLE_NAME);

        /**
         * Each ad field is an alias for an inbox column name: for example, KEY_CLICK_URL is
         * recipients, KEY_LOGO_URL is reply_to, KEY_POSITION is answered and KEY_TYPE is
         * attachment_meta. Reading an ad cursor by these keys therefore reads inbox-named columns,
         * and renaming an inbox column silently renames the matching ad field too.
         */
        public interface AdColumns extends Messages.Inbox.Columns {
            /**
             * Redeclares inherited constants with identical values, so
             * Ads.AdColumns.KEY_ACCOUNT_MD5 and Inbox.Columns.KEY_ACCOUNT_MD5 are the same string.
             */
            String KEY_ACCOUNT_MD5 = Messages.Inbox.Columns.KEY_ACCOUNT_MD5;
            String KEY_CLICK_URL = Messages.Inbox.Columns.KEY_RECIPIENTS;
            String KEY_CLICK_URL_UNION_SELECTION_PLACEHOLDER = Messages.Inbox.Columns.KEY_RECIPIENTS_CC;
            String KEY_CONTENT = Messages.Inbox.Columns.KEY_SUBJECT;
            String KEY_ID = Messages.Inbox.Columns.KEY_MESSAGE_ID;
            String KEY_LOGO_URL = Messages.Inbox.Columns.KEY_REPLY_TO;
            String KEY_POSITION = Messages.Inbox.Columns.KEY_ANSWERED;
            String KEY_SEEN = Messages.Inbox.Columns.KEY_SEEN;
            String KEY_TITLE = Messages.Inbox.Columns.KEY_SENDER;
            String KEY_TYPE = Messages.Inbox.Columns.KEY_ATTACHMENT_META;
        }
    }

    /**
     * The table of all messages
     */
    public static final class Messages {
        private Messages() {
        }

        /**
         * The base columns which all columns in all tables should extend.
         * All columns of all message tables within the database must contain these columns.
         */
        public interface MessageColumns extends BaseColumns {
            /**
             * Column name strings shared through inheritance by every message table built from
             * these interfaces; renaming one changes the name used in all of them, and existing
             * databases still hold the old column.
             */
            String KEY_UNDO_ID = "undo_id";

            String KEY_SENDER = "sender";

            String KEY_SUBJECT = "subject";

            String KEY_DATE_SENT = "date_sent";

            String KEY_DATE_RECEIVED = "date_received";

            /**
             * Signals if any attachments exist for this mail
             */
            String KEY_HAS_ATTACHMENTS = "has_attachments";

            String KEY_RECIPIENTS = "recipients";

            String KEY_RECIPIENTS_BCC = "recipients_bcc";

            String KEY_RECIPIENTS_CC = "recipients_cc";

            String KEY_BODY = "body";

            /**
             * The format of KEY_BODY.
             */
            String KEY_BODY_FORMAT = "body_format";

            String KEY_UMS_TYPE = "ums_type";

            String KEY_REPLY_TO = "reply_to";

            String KEY_PRIORITY = "priority";

            String KEY_HEADER_FIELDS = "headerfields";

            String KEY_LIST_TELEKOM_UNSUBSCRIBE = "listUnsubscribe";

            /**
             * The column string is folder_path; AdsTable declares it INTEGER DEFAULT 1, and
             * Outbox.Columns.KEY_ORIGINAL_FOLDER_PATH uses the same string.
             */
            String KEY_FOLDER_PATH_REFERENCE_ID = "folder_path";
        }

        /**
         * Definition of the Inbox table.
         */
        public static final class Inbox {
            /**
             * The default sort order for this table.
             */
            static final String DEFAULT_SORT_ORDER = MessageColumns.KEY_DATE_RECEIVED + " DESC";

            public static final Uri CONTENT_URI =
                    Uri.withAppendedPath(AUTHORITY_URI, "messages_inbox");

            static final String PARAM_QUERY_SUBJECT_FULL = "subject-full";
            /**
             * Length passed to substr by addSubstrToSubject, so a truncated subject holds at most
             * 100 characters.
             */
            static final int DEFAULT_SUBJECT_MAXLENGTH = 100;

            /**
             * Wraps any name ending in the subject column, or starting with substr, in a SQLite
             * substr call aliased back to subject, so the cursor still exposes a column named
             * subject. Example: messages_inbox.subject becomes
             * substr(messages_inbox.subject,1,100) AS subject, while sender is returned unchanged.
             * A null name throws NullPointerException.
             */
            public static String addSubstrToSubject(String columnName) {
                if (columnName.startsWith("substr") || columnName.endsWith(Columns.KEY_SUBJECT)) {
                    return "substr(" + columnName + ",1," + DEFAULT_SUBJECT_MAXLENGTH + ")"
                            + " AS " + Columns.KEY_SUBJECT;
                } else {
                    return columnName;
                }
            }

            /**
             * Applies the single-name rewrite to each entry and returns a new array of the same
             * length, leaving the input unchanged; for example, {_id, subject} becomes {_id,
             * substr(subject,1,100) AS subject}.
             */
            public static String[] addSubstrToSubject(String[] columnNames) {
                String[] newNames = new String[columnNames.length];
                for (int i = 0; i < newNames.length; ++i) {
                    newNames[i] = addSubstrToSubject(columnNames[i]);
                }
                return newNames;
            }

            /**
             * Inbox columns, inherited by the ad and search-result column interfaces, so all three
             * share these names.
             */
            public interface Columns extends MessageColumns {

                /**
                 * Indicates if the message is currently in progress
                 */
                String KEY_IS_IN_PROCESS_ATM = "is_msg_in_progress_atm";

                String KEY_SIZE = "size";

                /**
                 * SQLite compares column names case-insensitively, so this constant and
                 * Outbox.Columns.SOURCE_TABLE, spelled SOURCE_TABLE, name the same column.
                 */
                String SOURCE_TABLE = "source_table";

                String KEY_TD_RESULT_PATH_ID = "td_result_path_id";

                String KEY_TD_RESULT_CHECK_ID = "td_result_check_id";

                String KEY_TD_RESULT_BI_FLAG = "td_result_bi_flag";

                String KEY_TD_RESULT_BO_FLAG = "td_result_bo_flag";

                String KEY_TD_RESULT_EI_FLAG = "td_result_ei_flag";

                String KEY_TD_RESULT_EO_FLAG = "td_result_eo_flag";

                String KEY_MESSAGE_ID = "msg_id";

                String KEY_UNIQUE_MESSAGE_ID = "unique_msg_id";

                String KEY_SEEN = "seen";

                String KEY_ANSWERED = "answered";

                String KEY_FORWARD = "forwarded";

                String KEY_FLAGGED = "flagged";

                /**
                 * The same account string appears in the folder and outbox column interfaces.
                 */
                String KEY_ACCOUNT_MD5 = "account";

                /**
                 * Holds the readable or virtual path of a folder.
                 */
                String VIRTUAL_KEY_FOLDER_PATH_AS_STRING = "folder_path_string_hack";

                String KEY_ATTACHMENT_META = "attachment_meta";
            }

            /**
             * Unqualified columns for message lists: 24 entries, ending with priority; the
             * trailing comma is legal in a Java array initializer. Unqualified names become
             * ambiguous in SQL if the query joins another table with a column of the same name.
             */
            public static final String[] PROJECTION_MESSAGE_LIST = new String[]{
                    Columns._ID,
                    Columns.KEY_MESSAGE_ID,
                    Columns.KEY_UNIQUE_MESSAGE_ID,
                    Columns.KEY_SENDER,
                    Columns.KEY_RECIPIENTS,
                    Columns.KEY_RECIPIENTS_CC,
                    Columns.KEY_SUBJECT,
                    Columns.KEY_DATE_SENT,
                    Columns.KEY_DATE_RECEIVED,
                    Columns.KEY_SEEN,
                    Columns.KEY_ANSWERED,
                    Columns.KEY_FORWARD,
                    Columns.KEY_HAS_ATTACHMENTS,
                    Columns.KEY_TD_RESULT_PATH_ID,
                    Columns.KEY_TD_RESULT_CHECK_ID,
                    Columns.KEY_TD_RESULT_BI_FLAG,
                    Columns.KEY_TD_RESULT_BO_FLAG,
                    Columns.KEY_TD_RESULT_EI_FLAG,
                    Columns.KEY_TD_RESULT_EO_FLAG,
                    Columns.KEY_REPLY_TO,
                    Columns.KEY_FOLDER_PATH_REFERENCE_ID,
                    Columns.KEY_ACCOUNT_MD5,
                    Columns.KEY_ATTACHMENT_META,
                    Columns.KEY_PRIORITY,
            };

            /**
             * A subset of 17 of the list columns, each prefixed with messages_inbox. so that it
             * resolves to the inbox table even when another table in the query has a column of the
             * same name. Recipients, reply_to, folder, account, attachment metadata and priority
             * are left out.
             */
            static final String[] PROJECTION_MESSAGE_LIST_FQN = new String[]{
                    CONTENT_URI.getLastPathSegment() + "." + Columns._ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_UNIQUE_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SENDER,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SUBJECT,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_DATE_SENT,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_DATE_RECEIVED,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SEEN,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_ANSWERED,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_FORWARD,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_HAS_ATTACHMENTS,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_PATH_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_CHECK_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_BI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_BO_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_EI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_EO_FLAG,
            };

            /**
             * Identical to the qualified projection above except for the subject entry, which
             * becomes substr(messages_inbox.subject,1,100) AS subject; the two arrays list their
             * columns in the same order.
             */
            static final String[] PROJECTION_MESSAGE_LIST_FQN_SUBJECT_SHORTEND = new String[]{
                    CONTENT_URI.getLastPathSegment() + "." + Columns._ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_UNIQUE_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SENDER,
                    addSubstrToSubject(CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SUBJECT),
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_DATE_SENT,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_DATE_RECEIVED,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_SEEN,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_ANSWERED,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_FORWARD,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_HAS_ATTACHMENTS,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_PATH_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_CHECK_ID,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_BI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_BO_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_EI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + Columns.KEY_TD_RESULT_EO_FLAG,
            };

            /**
             * Content type for requests returning multiple elements in this table.
             */
            static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + CONTENT_URI.getLastPathSegment();

            /**
             * Content type for requests returning a single element in this table.
             */
            public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + CONTENT_URI.getLastPathSegment();

            /**
             * Parameter names only; nothing in this class reads them.
             */
            static final String PARAM_INSERT_CLEAR_MESSAGES_IN_FOLDER = "clear-messages-in-folder";

            public static final String PARAM_INSERT_CLEAR_MESSAGES_DELTA_IN_FOLDER = "clear-messages-delta-in-folder";

            /**
             * URL parameter to query by folder path.
             */
            public static final String PARAM_QUERY_BY_PATH = "folder_path";
        }

        public static final class Drafts {

            private Drafts() {
            }

            public static final String CONTENT_URI_DRAFTS_APPENDED_PATH = "messages_drafts";

            public static final Uri CONTENT_URI =
                    Uri.withAppendedPath(AUTHORITY_URI, CONTENT_URI_DRAFTS_APPENDED_PATH);

            /**
             * Content type for requests returning multiple elements in this table.
             */
            public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + CONTENT_URI.getLastPathSegment();

            /**
             * Content type for requests returning a single element in this table.
             */
            public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + CONTENT_URI.getLastPathSegment();
        }

        /**
         * Definition of the Outbox table.
         */
        public static final class Outbox {

            /**
             * The content:// style URI for this table.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                    "messages_outbox");

            /**
             * Outbox columns extend the common message columns but not the inbox ones, so account,
             * msg_id, unique_msg_id and attachment_meta are redeclared here with the inbox
             * strings; KEY_ORIGINAL_FOLDER_PATH equals the inherited folder_path key.
             */
            public interface Columns extends MessageColumns {

                /**
                 * If the current message is a draft
                 */
                String KEY_IS_DRAFT = "is_draft";

                String KEY_ACCOUNT_MD5 = "account";

                /**
                 * These two column names are spelled exactly like their constants, unlike the
                 * lower-case names elsewhere.
                 */
                String KEY_FOLDER_PATH_DRAFT_REF = "KEY_FOLDER_PATH_DRAFT_REF";

                String KEY_FOLDER_ID_DRAFT_REF = "KEY_FOLDER_ID_DRAFT_REF";

                /**
                 * Holds the original folder path.
                 */
                String KEY_ORIGINAL_FOLDER_PATH = "folder_path";

                /**
                 * Holds the path reference id.
                 */
                String KEY_FOLDER_PATH_REF = "folder_path_ref";

                String KEY_UNIQUE_MESSAGE_ID = "unique_msg_id";

                String KEY_MSG_ID = "msg_id";

                String KEY_MSG_ID_REF = "msg_id_ref";

                String KEY_SENDING_STATUS = "error_sending_from_spica";

                /**
                 * Holds how many times sending the message was tried.
                 */
                String KEY_SENDING_TRIES_COUNT = "sending_tries_counter";

                /**
                 * Indicates the type of send, e.g. new message, reply or forward
                 */
                String KEY_SEND_TYPE = "send_type";

                /**
                 * A json representation of the attachments which were used for the mail at
                 * composing time.
                 */
                String KEY_COMPOSE_ATTACHMENTS_JSON = "compose_attachemts_json";

                String KEY_ATTACHMENT_META = "attachment_meta";

                /**
                 * Indicates the source table of the message
                 */
                String SOURCE_TABLE = "SOURCE_TABLE";
            }


            /**
             * Outbox MIME types; for example, the dir type is
             * vnd.android.cursor.dir/vnd.de.meldalio.mail.provider.messages_outbox.
             */
            public static final String CONTENT_TYPE = Contract.BASE_CONTENT_TYPE_DIR + CONTENT_URI.getLastPathSegment();
            public static final String CONTENT_ITEM_TYPE = Contract.BASE_CONTENT_TYPE_ITEM + CONTENT_URI.getLastPathSegment();
        }

        /**
         * Definition of the messages which match the current search.
         */
        public static final class SearchMatchingMessages {

            /**
             * Search results carry every inbox column plus searched_text.
             */
            public interface SearchMatchingMessagesColumns extends Inbox.Columns {
                String KEY_MATCHING_TEXT = "searched_text";
            }

            /**
             * Query parameter for insert requests to clear existing search result messages.
             */
            public static final String PARAM_INSERT_CLEAR_PREVIOUS_MATCHED_MESSAGES = "clear-messages";

            /**
             * The content:// style URI for this table.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "search_matching_messages");

            /**
             * The projection for this table.
             */
            static final String[] PROJECTION_SEARCH_RESULT_JOIN_FOLDERS_FQN = new String[]{
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns._ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_UNIQUE_MESSAGE_ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_SENDER,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_SUBJECT,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_DATE_SENT,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_DATE_RECEIVED,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_SEEN,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_ANSWERED,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_FORWARD,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_HAS_ATTACHMENTS,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_PATH_ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_CHECK_ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_BI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_BO_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_EI_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_TD_RESULT_EO_FLAG,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_MATCHING_TEXT,
                    Folders.CONTENT_URI.getLastPathSegment() + "." + Folders.Columns.KEY_PATH,
                    Folders.CONTENT_URI.getLastPathSegment() + "." + Folders.Columns.KEY_VIRTUAL_FOLDER_ID,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_RECIPIENTS,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_RECIPIENTS_BCC,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_RECIPIENTS_CC,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_BODY_FORMAT,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_BODY,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_ATTACHMENT_META,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_SIZE,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_FLAGGED,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_REPLY_TO,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_UMS_TYPE,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_PRIORITY,
                    CONTENT_URI.getLastPathSegment() + "." + SearchMatchingMessagesColumns.KEY_SIZE
            };

            /**
             * Unqualified twin of the qualified projection above, in the same order, so index i
             * names the same column in both; each array has 32 entries, with size at two
             * positions. The path and folder_id entries come from the folders table, which the
             * qualified version prefixes with folders.
             */
            static final String[] PROJECTION_SEARCH_RESULT_JOIN_FOLDERS = new String[]{
                    SearchMatchingMessagesColumns._ID,
                    SearchMatchingMessagesColumns.KEY_MESSAGE_ID,
                    SearchMatchingMessagesColumns.KEY_UNIQUE_MESSAGE_ID,
                    SearchMatchingMessagesColumns.KEY_SENDER,
                    SearchMatchingMessagesColumns.KEY_SUBJECT,
                    SearchMatchingMessagesColumns.KEY_DATE_SENT,
                    SearchMatchingMessagesColumns.KEY_DATE_RECEIVED,
                    SearchMatchingMessagesColumns.KEY_SEEN,
                    SearchMatchingMessagesColumns.KEY_ANSWERED,
                    SearchMatchingMessagesColumns.KEY_FORWARD,
                    SearchMatchingMessagesColumns.KEY_HAS_ATTACHMENTS,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_PATH_ID,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_CHECK_ID,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_BI_FLAG,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_BO_FLAG,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_EI_FLAG,
                    SearchMatchingMessagesColumns.KEY_TD_RESULT_EO_FLAG,
                    SearchMatchingMessages.SearchMatchingMessagesColumns.KEY_MATCHING_TEXT,
                    Folders.Columns.KEY_PATH,
                    Folders.Columns.KEY_VIRTUAL_FOLDER_ID,
                    SearchMatchingMessagesColumns.KEY_RECIPIENTS,
                    SearchMatchingMessagesColumns.KEY_RECIPIENTS_BCC,
                    SearchMatchingMessagesColumns.KEY_RECIPIENTS_CC,
                    SearchMatchingMessagesColumns.KEY_BODY_FORMAT,
                    SearchMatchingMessagesColumns.KEY_BODY,
                    SearchMatchingMessagesColumns.KEY_ATTACHMENT_META,
                    SearchMatchingMessagesColumns.KEY_SIZE,
                    SearchMatchingMessagesColumns.KEY_FLAGGED,
                    SearchMatchingMessagesColumns.KEY_REPLY_TO,
                    SearchMatchingMessagesColumns.KEY_UMS_TYPE,
                    SearchMatchingMessagesColumns.KEY_PRIORITY,
                    SearchMatchingMessagesColumns.KEY_SIZE
            };

            /**
             * Content type for requests returning a single element in this table.
             */
            public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + CONTENT_URI.getLastPathSegment();

            /**
             * Content type for requests returning multiple elements in this table.
             */
            static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + CONTENT_URI.getLastPathSegment();

            /**
             * Newest received first, the same order as the inbox default.
             */
            static final String DEFAULT_SORT_ORDER = MessageColumns.KEY_DATE_RECEIVED + " DESC";
        }
    }

    /**
     * The folders provider
     */
    public static final class Folders {

        /**
         * A table whose folder rows carry a sort key.
         */
        public interface Sortable {
        }

        /**
         * Listeners of changes to the folder rows.
         */
        public static final class Callbacks {

            /**
             * Declares no members, so it serves only as a type.
             */
            public interface Listener {
            }

            private Callbacks() {
            }
        }

        /**
         * Folder column names; the account key has the same string as in the message tables.
         */
        public interface Columns extends BaseColumns {

            String KEY_TIMESTAMP = "timestamp";

            /**
             * Column name for ContentProvider results.
             */
            String KEY_SUBFOLDERS = "subfolders";

            /**
             * Hierarchy level zero or higher. Zero means top-level folder. One means a direct
             * subfolder of a top-level folder. And so on.
             * Column name for ContentProvider results.
             */
            String KEY_HIERARCHY_LEVEL = "hierarchy_level";

            /**
             * Column name for ContentProvider results.
             */
            String KEY_TYPE = "folder_type";

            /**
             * Column name for ContentProvider results.
             */
            String KEY_VALUE = "value";

            /**
             * Folder path. Column name for ContentProvider results.
             */
            String KEY_PATH = "path";

            /**
             * MD5 of the account of the folder. Column name for ContentProvider results.
             */
            String KEY_ACCOUNT_MD5 = "account";


            /**
             * The human-readable name of the folder.
             */
            String KEY_NAME = "name";

            /**
             * Column name for ContentProvider results.
             */
            String KEY_UNSEEN_COUNT = "unread_count";

            /**
             * Column name for ContentProvider results.
             */
            String KEY_TOTAL_COUNT = "total_count";

            /**
             * The ascending sort on this column is spelled out again in KEY_SORT_ASCENDING and
             * SORT_ORDER, both folder_sort ASC.
             */
            String KEY_SORT = "folder_sort";

            /**
             * For querying only.
             */
            String KEY_SORT_ASCENDING = "folder_sort ASC";

            /**
             * The column is named folder_id, and the search projection reads it from the folders
             * table.
             */
            String KEY_VIRTUAL_FOLDER_ID = "folder_id";

            String KEY_CAN_HOLD_MESSAGES = "can_hold_messages";
        }

        /**
         * Definitions of the Folder hierarchy table, holding the hierarchy of a virtual folder and its
         * child.
         */
        public static final class Hierarchy {
            private Hierarchy() {
            }

            /**
             * The two column names of the hierarchy table, one for the parent folder and one for
             * the child folder.
             */
            public interface Columns {
                String KEY_CHILD = "child";

                String KEY_PARENT = "parent";
            }

            /**
             * The content:// style URI for this table.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "folder_hierarchy");

            /**
             * Content type for requests returning multiple elements in this table.
             */
            public static final String CONTENT_TYPE =
                    BASE_CONTENT_TYPE_DIR + Hierarchy.CONTENT_URI.getLastPathSegment();

        }

        /**
         * The content:// style URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
                "folders");

        /**
         * The order of the folder rows: by their sort key.
         */
        public static final String SORT_ORDER = "folder_sort ASC";

        /**
         * Single-folder MIME type: vnd.android.cursor.item/vnd.de.meldalio.mail.provider.folders.
         */
        public static final String CONTENT_ITEM_TYPE =
                BASE_CONTENT_TYPE_ITEM + Folders.CONTENT_URI.getLastPathSegment();

        /**
         * Content type for requests returning multiple elements in this table.
         */
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + Folders.CONTENT_URI.getLastPathSegment();

        /**
         * Predefined folders come first, the others are ordered case-insensitively by their path.
         */
        public static final String DEFAULT_SORT_ORDER;

        static {
            // Runs once, when Folders is first loaded, so FolderPath.getPredefinedPaths is read at
            // that moment and the resulting text stays fixed afterwards.
            StringBuilder sb = new StringBuilder();
            String typeName = Columns.KEY_PATH;
            sb.append("CASE ");
            sb.append(typeName);
            // Ranks start at Integer.MAX_VALUE - 1 and fall by one per predefined path. With paths
            // A then B, the text is CASE path WHEN 'A' THEN 2147483646 WHEN 'B' THEN 2147483645
            // END DESC, so A sorts before B.
            int i = 1;
            for (String s : FolderPath.getPredefinedPaths()) {
                sb.append(" WHEN ").append("'").append(s).append("'").append(" THEN ").append(Integer.MAX_VALUE - i++);
            }
            // For paths outside the list the CASE yields NULL, and SQLite places NULLs last in a
            // descending sort, so every other folder follows the predefined ones.
            sb.append(" END DESC");

            // Ties, including all non-predefined folders, are then ordered by path, with NOCASE
            // folding only ASCII letters.
            sb.append(", ")
                    .append(Columns.KEY_PATH).append(" COLLATE NOCASE ").append("ASC");

            DEFAULT_SORT_ORDER = sb.toString();
        }

        private Folders() {
        }
    }

    /**
     * The attachments provider
     */
    public static final class Attachments {
        public static final String BASE_PATH = "attachments";
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, BASE_PATH);
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR + BASE_PATH;
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM + BASE_PATH;

        private Attachments() {
        }

        public static Uri uriOf(AttachmentFile attachmentToOpen) {
            return Attachments.CONTENT_URI.buildUpon()
                    .appendEncodedPath(attachmentToOpen.getAccountHash())
                    .appendEncodedPath(attachmentToOpen.getFolderPath())
                    .appendEncodedPath(attachmentToOpen.getMessageId())
                    .appendEncodedPath(String.valueOf(attachmentToOpen.getAttachmentIndex()))
                    .appendEncodedPath(attachmentToOpen.getMetaData().getFileName())
                    .build();
        }

        /**
         * Extracts the attachment meta data from an attachment uri
         * @param attachmentUri of form
         * content://de.meldalio.mail.provider/attachments/ACCOUNT_HASH/FOLDER_PATH/MESSAGE_ID/ATTACHMENT_INDEX/FILENAME
         * Note that if the FOLDER_PATH has nested folders, they are split into path units inside the
         * uri: each will be added as own path segment.
         * @return An {@link Attachment} with all properties from the attachmentUri set.
         */
        public static Attachment fromUri(Uri attachmentUri) {
            Attachment attachmentFile = new Attachment();

            try {
                // getPathSegments returns the decoded segments, including the leading attachments
                // one, so index 0 is the base path and the account hash sits at 1.
                List<String> path = attachmentUri.getPathSegments();
                // Positions are counted from the end. For attachments/h/INBOX/Sub/m/3/a.pdf, size
                // 7, the file name is at 6, the index at 5 and the message id at 4, and the folder
                // segments run from 2 to 3.
                int attachmentFileNameIndex = path.size() - 1;
                int attachmentIndex = path.size() - 2;
                int messageIdIndex = path.size() - 3;
                // starting from the FOLDER_PATH until right before the MESSAGE_ID
                int folderNameStartIndex = 2;
                int accountHashIndex = 1;

                StringBuilder folderPath = new StringBuilder();
                // Builds INBOX/Sub/ before the trailing slash is dropped. With no folder segment
                // the builder stays empty, and deleteCharAt(-1) throws
                // StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, which
                // is caught below.
                for (int i = folderNameStartIndex; i < messageIdIndex; i++) {
                    folderPath.append(path.get(i)).append("/");
                }
                // remove trailing slash
                folderPath.deleteCharAt(folderPath.length()-1);

                attachmentFile.setFolderPath(folderPath.toString());
                attachmentFile.setAccountHash(path.get(accountHashIndex));
                attachmentFile.setMessageId(path.get(messageIdIndex));
                // Integer.valueOf throws NumberFormatException for a non-numeric index such as x,
                // which the catch turns into IllegalArgumentException.
                attachmentFile.setAttachmentIndex(Integer.valueOf(path.get(attachmentIndex)));
                attachmentFile.setFileName(path.get(attachmentFileNameIndex));

            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // Both failure kinds surface as one IllegalArgumentException with the cause
                // attached, so callers only need to handle that type.
                throw new IllegalArgumentException("URL invalid", e);
            }

            return attachmentFile;
        }

        /**
         * Formats the pattern for an attachment URL by appending the given parts as encoded path
         * segments to {@link #CONTENT_URI}.
         * @return URI string to be used e.g. for UriMatcher.addURI().
         */
        public static String uriPattern(String baseUriString, String folderPathPlaceholder,
                                        String accountIdPlaceholder, String messageIdPlaceholder,
                                        String attachmentIndexPlaceholder) {
            return CONTENT_URI.buildUpon()
                    .appendEncodedPath(baseUriString)
                    .appendEncodedPath(folderPathPlaceholder)
                    .appendEncodedPath(accountIdPlaceholder)
                    .appendEncodedPath(messageIdPlaceholder)
                    .appendEncodedPath(attachmentIndexPlaceholder)
                    .build()
                    .toString();
        }

    }
}
