/*
 * Closeable contract for per-account folder and message storage that mixes two calling styles.
 * Suspending methods take a Kotlin Continuation last and return Object, which is the result or the
 * coroutine suspension marker. The query and observe methods return a Flow, or a LoadResult for
 * observeFolderSettings, and take no continuation. Depending on the method, messages are addressed
 * by folder path with string ids, by BsonObjectId, or by entity values, so callers must pass the
 * id kind each signature names.
 */
package app.data.mail;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import app.loadstate.LoadResult;

import java.io.Closeable;
import java.util.List;

import org.mongodb.kbson.BsonObjectId;

import mail.model2.MailEntity;
import mail.model2.MailIsReadEntity;

public interface FolderMessageStore extends Closeable {
        Object getMail(AccountId accountId, String folderPath, String msgId, kotlin.coroutines.Continuation continuation);
        /**
         * queryMessages and queryThreads take the same account, path, filter-id list and boxed,
         * nullable count, so both accept identical arguments.
         */
        Flow queryMessages(AccountId accountId, String path, List<BsonObjectId> filters, Integer count);

        /**
         * Only query here that spans several accounts, ordered by a raw int sortOrder code.
         */
        Flow queryMessagesSorted(List<AccountId> list, int sortOrder);

        Flow queryThreads(AccountId accountId, String path, List<BsonObjectId> filters, Integer count);

        Flow observeFolder(AccountId accountId, String folderPath);

        Flow observeMessages();

        Object fetchAttachment(AccountId accountId, BsonObjectId msgId, kotlin.coroutines.Continuation continuation);
        Object fetchMessageBody(AccountId accountId, BsonObjectId id, kotlin.coroutines.Continuation continuation);
        Object fetchMessageHeaders(AccountId accountId, BsonObjectId msgId, kotlin.coroutines.Continuation continuation);
        Object insertMessages(AccountId accountId, List<MailIsReadEntity> messages, kotlin.coroutines.Continuation continuation);
        Object getAllFolders(kotlin.coroutines.Continuation continuation);

        Object clearAllFolders(kotlin.coroutines.Continuation continuation);

        Object reloadAll(kotlin.coroutines.Continuation continuation);

        Object syncFolders(AccountId accountId, kotlin.coroutines.Continuation continuation);

       Object getFolderList(AccountId accountId, kotlin.coroutines.Continuation continuation);

        /**
         * Unlike its neighbours, this returns a LoadResult directly and takes a folderId rather
         * than a folder path.
         */
        LoadResult observeFolderSettings(AccountId accountId, String folderId);

        Object clearFolder(AccountId accountId, String folderPath, kotlin.coroutines.Continuation continuation);

        Object updateMail(MailEntity mail, BsonObjectId id, kotlin.coroutines.Continuation continuation);

       Object removeMessages(AccountId accountId, String path, List<String> messageIds, kotlin.coroutines.Continuation continuation);

      Object removeFolders(AccountId accountId, List<MailIsReadEntity> foldersToRemove, kotlin.coroutines.Continuation continuation);
      Object archiveMessages(AccountId accountId, String path, List<MailIsReadEntity> messageIds, kotlin.coroutines.Continuation continuation);
      Object markMessagesRead(AccountId accountId, String path, List<BsonObjectId> messageIds, kotlin.coroutines.Continuation continuation);
      Object moveMessages(AccountId accountId, String srcPath, List<String> messageIds, kotlin.coroutines.Continuation continuation);
      /**
       * A single method covers both directions, and the add flag selects which one applies to the
       * listed ids.
       */
      Object updateFlags(AccountId accountId, String srcPath, List<String> messageIds, boolean add, kotlin.coroutines.Continuation continuation);
      Object clearDatabase(AccountId accountId, kotlin.coroutines.Continuation continuation);
      /**
       * Takes whole MailEntity values and no AccountId, unlike the other delete-style calls here.
       */
      Object deleteMessagesById(List<MailEntity> messageIds, kotlin.coroutines.Continuation continuation);

        /**
         * Matches by account, path and name together, and returns a Flow without a continuation.
         */
        Flow observeFolderByName(AccountId accountId, String folderPath, String folderName);
}
