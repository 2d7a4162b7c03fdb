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
    Object extendedSearchMessages(AccountId accountId, String query, int offset, int limit, kotlin.coroutines.Continuation continuation);

    Object getFolder(AccountId accountId, String folderId, kotlin.coroutines.Continuation continuation);

    kotlinx.coroutines.flow.Flow getFolderInfo(AccountId accountId, String folderId, String filter);

    Object getFolders(AccountId accountId, String folderId, kotlin.coroutines.Continuation continuation);

    Object getMail(AccountId accountId, String folderId, String mailId, kotlin.coroutines.Continuation continuation);

    Object getMailboxInfo(AccountId accountId, MailEntity mailEntity, kotlin.coroutines.Continuation continuation);

    LoadResult getMessageList(AccountId accountId, String folderId, String filter, List mailIds, boolean flag);

    Object getMessageSource(AccountId accountId, String folderId, String mailId, kotlin.coroutines.Continuation continuation);

    Object searchMessages(AccountId accountId, String folderId, String query, int offset, int limit, kotlin.coroutines.Continuation continuation);

    Object sendMail(AccountId accountId, Map parameters, String content, kotlin.coroutines.Continuation continuation);

    Object setFlaggedFlag(AccountId accountId, String folderId, List mailIds, boolean flagged, kotlin.coroutines.Continuation continuation);

    Object setReadFlag(AccountId accountId, String folderId, List mailIds, boolean read, kotlin.coroutines.Continuation continuation);
}
