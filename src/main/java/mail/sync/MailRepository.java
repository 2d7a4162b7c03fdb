package mail.sync;

import app.loadstate.LoadResult;
import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.MailEntity;
import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.util.List;
import java.util.UUID;

/**
 * Mail operations. Object-returning methods are suspend calls completing through their
 * Continuation, while the Flow and LoadResult methods return at once.
 */
public interface MailRepository extends Closeable {
    Object saveDraftMail(final AccountId accountId, final MailEntity mailEntity, final Continuation<?> continuation);

    /**
     * Returns a LoadResult directly, neither a Flow nor a suspend result, and takes no
     * Continuation.
     */
    LoadResult observeMailList(final AccountId accountId, final String folderId, final String dataSource, final List<String> unreadOnly, final boolean showThreads);

    Flow observeFolderMails(final AccountId accountId, final String includeHidden);

    Object emptyFolder(final AccountId accountId, final String folderId, final Continuation<?> continuation);

    Object getFolderUnreadCount(final AccountId accountId, final String folderId, final Continuation<?> continuation);

    Object sendMail(final AccountId accountId, final MailEntity mailEntity, final String messageId, final String accountId1, final Continuation<?> continuation);

    Object refreshFolder(final AccountId accountId, final String folderId, final Continuation<?> continuation);

    Object searchMails(final AccountId accountId, final String localDateString, final String query, final String filterOption, final boolean searchSubject, final Continuation<?> continuation);

    Object getOutboxMailCount(final AccountId accountId, final Continuation<?> continuation);

    Flow observeMailPage(final AccountId accountId, final String folderId, final Integer dataSourceType);

    Flow observeMailPageCount(final AccountId accountId, final String filterOption, final Integer pageSize);

    Flow observeOutbox();

    /**
     * Five String arguments in a row; the compiler cannot catch a swapped order.
     */
    Object updateMailDraft(final AccountId mailId, final String state, final String text, final String mailSwiper, final String mailIds, final String s, final Continuation<?> continuation);

    Object deleteMailsFromFolder(final AccountId accountId, final String fqtn, final List<String> nextPageToken, final Continuation<?> continuation);

    Object deleteMailsFromFolderPermanently(final AccountId accountId, final String targetFolder, final List<String> localDateString, final Continuation<?> continuation);

    /**
     * resourceState is a primitive int, so it always has a value; it cannot be null.
     */
    Object getAttachmentByteData(final AccountId accountId, final String resourceId, final String oldIndex, final int resourceState, final Continuation<?> continuation);

    Object getMail(final AccountId accountId, final String targetFolder, final String page, final Continuation<?> continuation);

    Object moveMails(final AccountId accountId, final String mailSwiper, final List<String> mailIds, final String state, final Continuation<?> continuation);

    Object recallMail(final AccountId accountId, final MailEntity mailEntity, final String messageId, final String xguid, final Continuation<?> continuation);

    Object markFolderSynced(final AccountId postfix, final String fqtn, final Continuation<?> continuation);

    Object setReadFlag(final AccountId istokioApi, final String dataSource, final List<String> unreadOnly, final boolean flagValue, final Continuation<?> continuation);

    /**
     * The two booleans default to false through startSyncWithDefaults below.
     */
    Object startSyncLocalDraftMailToRemote(final MailEntity mailEntity, boolean aDefault, boolean aDefault1, final Continuation<?> continuation);

    Object clearFolder(final AccountId accountId, final String accountId1, final boolean aDefault, final Continuation<?> continuation);

    Object deleteLocalMail(final String id, final Continuation<?> continuation);

    /**
     * chunkSize is passed unchanged; nothing here checks that it is positive.
     */
    Flow observeMailIds(final List<String> entityId, final int chunkSize);

    Object setMailLabel(final AccountId account, final String id, final String labelName, final Continuation<?> continuation);

    /**
     * Helpers that apply Kotlin-style default arguments from Java. If bit n of mask is set,
     * parameter n (counting from zero, after the repository) takes its default value instead of
     * the value passed in.
     */
    abstract class MailRepositoryDefaults {
        public static Object clearFolderWithDefaults(MailRepository repository, AccountId accountId, String accountId1, boolean aDefault, Continuation<?> continuation, int mask, Object marker) {
            // A non-null marker means a super call with defaults, which these helpers cannot
            // dispatch, so they throw instead.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clearFolder");
            }
            // Bit 2 (mask 4) selects aDefault. For example, mask 4 with aDefault true still passes
            // false.
            return repository.clearFolder(accountId, accountId1, (mask & 4) != 0 ? false : aDefault, continuation);
        }

        public static Object getMailWithDefaults(MailRepository repository, AccountId accountId, String accountId1, String id, Continuation<?> continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMail");
            }
            // Bit 2 (mask 4) replaces the page argument with an empty string.
            return repository.getMail(accountId, accountId1, (mask & 4) != 0 ? "" : id, continuation);
        }

        public static Object getOutboxMailCountWithDefaults(MailRepository repository, AccountId accountId, Continuation<?> continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOutboxMailCount");
            }
            // Bit 0 (mask 1) passes a null account, so the implementation must accept null here.
            return repository.getOutboxMailCount((mask & 1) != 0 ? null : accountId, continuation);
        }

        public static Object recallMailWithDefaults(MailRepository repository, AccountId accountId, MailEntity mailEntity, String messageId, String xguid, Continuation<?> continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: recallMail");
            }
            // Bit 3 (mask 8) draws a fresh random UUID on every call, so two defaulted calls get
            // different values.
            return repository.recallMail(accountId, mailEntity, messageId, (mask & 8) != 0 ? UUID.randomUUID().toString() : xguid, continuation);
        }

        public static Object sendMailWithDefaults(MailRepository repository, AccountId accountId, MailEntity mailEntity, String messageId, String xguid, Continuation<?> continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendMail");
            }
            // Bits 2 and 3 are independent: mask 12 nulls both messageId and the last String,
            // while mask 4 nulls only messageId.
            return repository.sendMail(accountId, mailEntity, (mask & 4) != 0 ? null : messageId, (mask & 8) != 0 ? null : xguid, continuation);
        }

        public static Object startSyncWithDefaults(MailRepository repository, MailEntity mailEntity, boolean aDefault, boolean aDefault1, Continuation<?> continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startSyncLocalDraftMailToRemote");
            }
            // Bits 1 and 2 default each flag to false separately; mask 6 clears both.
            return repository.startSyncLocalDraftMailToRemote(mailEntity, (mask & 2) != 0 ? false : aDefault, (mask & 4) != 0 ? false : aDefault1, continuation);
        }
    }
}
