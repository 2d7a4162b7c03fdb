/*
 * Closeable contract for a mail source that observes accounts, fetches folders, messages and the
 * outbox by id, syncs everything at once, and sets online state, age-based deletion, paging and
 * two boolean flags.
 */
package app.data.mail;

import kotlinx.coroutines.flow.Flow;

import java.io.Closeable;

/**
 * Methods returning Object take their continuation as the last argument. observeAccounts returns
 * Flow directly without one.
 */
public interface MailDataSource extends Closeable {
        Flow observeAccounts();

        /**
         * accountId is a plain String here, unlike the AccountId type used by the other store
         * interfaces.
         */
        Object fetchFolders(String accountId, kotlin.coroutines.Continuation continuation);

        /**
         * Keyed only by a folder id string, with no account argument.
         */
        Object fetchMessages(String folderId, kotlin.coroutines.Continuation continuation);

        Object fetchOutbox(String accountId, kotlin.coroutines.Continuation continuation);

        Object syncAll(kotlin.coroutines.Continuation continuation);

        Object setOnline(boolean online, kotlin.coroutines.Continuation continuation);

        Object deleteOlderThan(int days, kotlin.coroutines.Continuation continuation);

        /**
         * Takes a bare page number, with no page size or account parameter.
         */
        Object loadPage(int page, kotlin.coroutines.Continuation continuation);

        Object updateFlag(boolean enabled, kotlin.coroutines.Continuation continuation);

        Object setFlagged(boolean flag, kotlin.coroutines.Continuation continuation);
    }
