package mail.sync;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

import app.loadstate.LoadResult;
import mail.model2.MailEntity;

/**
 * Extends Closeable, so whoever creates an instance must close it; close() may throw IOException.
 */
public interface MailRemoteService extends Closeable {
    /**
     * Methods that take a continuation return Object; only getFolderInfo and getMessageList take
     * none and return typed results directly.
     */
    Object extendedSearchMessages(AccountId accountId, String query, int offset, int limit, sc.e_2 continuation);

    Object getFolder(AccountId accountId, String folderId, sc.e_2 continuation);

    de.f_2 getFolderInfo(AccountId accountId, String folderId, String filter);

    Object getFolders(AccountId accountId, String folderId, sc.e_2 continuation);

    Object getMail(AccountId accountId, String folderId, String mailId, sc.e_2 continuation);

    Object getMailboxInfo(AccountId accountId, MailEntity mailEntity, sc.e_2 continuation);

    LoadResult getMessageList(AccountId accountId, String folderId, String filter, List mailIds, boolean flag);

    Object getMessageSource(AccountId accountId, String folderId, String mailId, sc.e_2 continuation);

    Object searchMessages(AccountId accountId, String folderId, String query, int offset, int limit, sc.e_2 continuation);

    Object sendMail(AccountId accountId, Map parameters, String content, sc.e_2 continuation);

    Object setFlaggedFlag(AccountId accountId, String folderId, List mailIds, boolean flagged, sc.e_2 continuation);

    Object setReadFlag(AccountId accountId, String folderId, List mailIds, boolean read, sc.e_2 continuation);
}
