package app.data.mail;

import de.f_2;
import de.meldalio.mail.common.AccountId;

import app.loadstate.LoadResult;

import java.io.Closeable;
import java.util.List;

import org.mongodb.kbson.BsonObjectId;

import mail.model2.MailEntity;

/**
 * Most queries are scoped to an AccountId plus folder path. queryMessagesSorted and
 * deleteMessagesById work on lists alone.
 */
public interface FolderMessageStore extends Closeable {
        Object getMail(AccountId accountId, String folderPath, String msgId, sc.e_2 continuation);
        /**
         * Count is a boxed Integer, so null can be passed; the same holds for queryThreads.
         */
        f_2 queryMessages(AccountId accountId, String path, List filters, Integer count);

        /**
         * The sort order is a plain int, and its accepted values are defined by the
         * implementation.
         */
        f_2 queryMessagesSorted(List list, int sortOrder);

        f_2 queryThreads(AccountId accountId, String path, List filters, Integer count);

        f_2 observeFolder(AccountId accountId, String folderPath);

        f_2 observeMessages();

        Object fetchAttachment(AccountId accountId, BsonObjectId msgId, sc.e_2 continuation);
        Object fetchMessageBody(AccountId accountId, BsonObjectId id, sc.e_2 continuation);
        Object fetchMessageHeaders(AccountId accountId, BsonObjectId msgId, sc.e_2 continuation);
        Object insertMessages(AccountId accountId, List messages, sc.e_2 continuation);
        Object getAllFolders(sc.e_2 continuation);

        Object clearAllFolders(sc.e_2 continuation);

        Object reloadAll(sc.e_2 continuation);

        Object syncFolders(AccountId accountId, sc.e_2 continuation);

       Object getFolderList(AccountId accountId, sc.e_2 continuation);

        LoadResult observeFolderSettings(AccountId accountId, String folderId);

        Object clearFolder(AccountId accountId, String folderPath, sc.e_2 continuation);

        Object updateMail(MailEntity mail, BsonObjectId id, sc.e_2 continuation);

       Object removeMessages(AccountId accountId, String path, List messageIds, sc.e_2 continuation);

      Object removeFolders(AccountId accountId, List foldersToRemove, sc.e_2 continuation);
      Object archiveMessages(AccountId accountId, String path, List messageIds, sc.e_2 continuation);
      Object markMessagesRead(AccountId accountId, String path, List messageIds, sc.e_2 continuation);
      Object moveMessages(AccountId accountId, String srcPath, List messageIds, sc.e_2 continuation);
      /**
       * The boolean add chooses between two flag updates on the same message ids.
       */
      Object updateFlags(AccountId accountId, String srcPath, List messageIds, boolean add, sc.e_2 continuation);
      Object clearDatabase(AccountId accountId, sc.e_2 continuation);
      Object deleteMessagesById(List messageIds, sc.e_2 continuation);

        /**
         * Looks the folder up by both its path and its name within the account.
         */
        f_2 observeFolderByName(AccountId accountId, String folderPath, String folderName);
}
