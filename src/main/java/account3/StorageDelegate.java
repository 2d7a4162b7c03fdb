/*
 * Implements MailboxRepository as a thin pass-through over one MailboxStore: every method hands
 * its arguments to a single storage call and returns that call's result unchanged, with no
 * caching, mapping or error handling of its own. Suspending methods take a Kotlin Continuation and
 * return Object, so the value may be the coroutine-suspended marker, which goes back untouched for
 * the coroutine machinery to resume later. Flow-returning methods build nothing themselves; the
 * flow comes straight from storage. A repository method's name is not always the name of the
 * storage method it calls, so follow the call in its body when tracing behaviour.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import java.io.IOException;
import java.util.List;

import mail.model2.MailEntity;
import app.realm.MailboxStore;
import kotlin.coroutines.Continuation;

// 모든 호출을 로컬 저장소(MailboxStore)에 그대로 위임한다.
public final class StorageDelegate implements MailboxRepository {
    /**
     * Sole state, set once in the constructor; every method, close included, goes through this
     * same store instance.
     */
    public final MailboxStore storage;

    public StorageDelegate(MailboxStore localStorage) {
        // Only the constructor argument and the observe* parameters go through Intrinsics.checkNotNullParameter; the other
        // methods forward their arguments unchecked.
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        this.storage = localStorage;
    }

    @Override
    public Flow observeMessageCount(AccountId account, String folderPath, Integer limit) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        // limit is not passed to Intrinsics.checkNotNullParameter, so it reaches storage exactly as given.
        return storage.observeMessageCount(account, folderPath, limit);
    }

    /**
     * Returns storage's result as is, so a suspended call comes back as the coroutine-suspended
     * marker and storage resumes the continuation later.
     */
    @Override
    public Object refreshMailbox(AccountId id, Continuation continuation) {
        return storage.refreshMailboxes(id, continuation);
    }

    /**
     * Takes no filter arguments; whatever the flow covers is defined entirely by
     * storage.observeMailboxes.
     */
    @Override
    public Flow observeMailboxes() {
        return storage.observeMailboxes();
    }

    @Override
    public Object clearFolder(AccountId id, String folderPath, Continuation continuation) {
        return storage.clearFolder(id, folderPath, continuation);
    }

    /**
     * Closing this repository closes the store it was given, so any other holder of the same
     * MailboxStore sees it closed as well; an IOException from storage propagates unchanged.
     */
    @Override
    public void close() throws IOException {
        storage.close();
    }

    /**
     * The raw List reaches storage as the caller's own list object, with no copy and no null
     * check.
     */
    @Override
    public Object restoreMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.unflagMessages(id, folderPath, list, continuation);
    }

    /**
     * Only the account id is forwarded to storage.syncMailbox; no folder is chosen here.
     */
    @Override
    public Object emptyTrash(AccountId id, Continuation continuation) {
        return storage.syncMailbox(id, continuation);
    }

    /**
     * Takes no account argument, so storage.fetchMailboxes decides which accounts are covered.
     */
    @Override
    public Object syncAll(Continuation continuation) {
        return storage.fetchMailboxes(continuation);
    }

    @Override
    public Object getMail(AccountId id, String folderPath, String messageId, Continuation continuation) {
        return storage.getMail(id, folderPath, messageId, continuation);
    }

    /**
     * mailEntity reaches storage.saveProperty unchecked; a null entity is not rejected in this
     * class.
     */
    @Override
    public Object sendMessage(MailEntity mailEntity, Continuation continuation) {
        return storage.saveProperty(mailEntity, continuation);
    }

    @Override
    public Object deleteMessage(AccountId id, String folderPath, Continuation continuation) {
        return storage.clearMailbox(id, folderPath, continuation);
    }

    @Override
    public Object purgeMessages(AccountId id, List list, Continuation continuation) {
        return storage.removeMessages(id, list, continuation);
    }

    @Override
    public Object deleteMailboxes(List list, Continuation continuation) {
        return storage.fetchMessagesByIds(list, continuation);
    }

    /**
     * All three arguments are null-checked before storage is asked for the flow, so a null throws
     * at call time rather than when the flow is collected.
     */
    @Override
    public Flow observeMessagesIn(AccountId account, String folderPath, List messageIds) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(messageIds, "messageIds");
        return storage.observeMessagesIn(account, folderPath, messageIds);
    }

    @Override
    public Object logoutAll(Continuation continuation) {
        return storage.resetMailboxes(continuation);
    }

    /**
     * pageSize is a primitive int passed through as given, so any rule for zero or negative sizes
     * lives in storage.
     */
    @Override
    public Flow observeMessagesPaged(List accountIds, int pageSize) {
        Intrinsics.checkNotNullParameter(accountIds, "accountIds");
        return storage.observeRecentMessages(accountIds, pageSize);
    }

    @Override
    public Object createDraft(String folderPath, MailEntity mailEntity, Continuation continuation) {
        return storage.setProperty(folderPath, mailEntity, continuation);
    }

    /**
     * Mirrors observeMessageCount's checks: limit may be null and goes to
     * storage.observeMessageLimit unchanged.
     */
    @Override
    public Flow observeMessages(AccountId account, String folderPath, Integer limit) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        return storage.observeMessageLimit(account, folderPath, limit);
    }

    /**
     * flag is forwarded untouched; its effect is defined by storage.moveMessages.
     */
    @Override
    public Object moveMessages(AccountId id, String folderPath, List list, boolean flag, Continuation continuation) {
        return storage.moveMessages(id, folderPath, list, flag, continuation);
    }

    /**
     * Same checks as observeMessagesIn, but the flow comes from a different storage query,
     * observeMessagesByIds.
     */
    @Override
    public Flow observeMessagesFiltered(AccountId account, String folderPath, List messageIds) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(messageIds, "messageIds");
        return storage.observeMessagesByIds(account, folderPath, messageIds);
    }

    @Override
    public Object getUnreadCount(Continuation continuation) {
        return storage.disconnectMailboxes(continuation);
    }

    @Override
    public Flow observeMessage(AccountId account, String folderPath) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        return storage.observeMailbox(account, folderPath);
    }

    @Override
    public Object deleteMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.deleteMessagesByIds(id, folderPath, list, continuation);
    }

    @Override
    public Object markAsRead(AccountId id, String folderPath, Continuation continuation) {
        return storage.markMailboxRead(id, folderPath, continuation);
    }

    @Override
    public Object archiveMessages(AccountId id, List list, Continuation continuation) {
        return storage.markMessagesRead(id, list, continuation);
    }

    /**
     * account, folderPath and messageId must all be non-null before storage.observeMailboxEntry is
     * reached.
     */
    @Override
    public Flow observeThread(AccountId account, String folderPath, String messageId) {
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        return storage.observeMailboxEntry(account, folderPath, messageId);
    }

    @Override
    public Object markMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.flagMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object flagMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.copyMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object markAsUnread(AccountId id, String folderPath, Continuation continuation) {
        return storage.expungeMailbox(id, folderPath, continuation);
    }

    @Override
    public Object starMessage(AccountId id, String folderPath, Continuation continuation) {
        return storage.purgeMailbox(id, folderPath, continuation);
    }

    /**
     * The result is whatever storage.loadMailboxes produces; no counting happens in this class.
     */
    @Override
    public Object getMessageCount(AccountId id, Continuation continuation) {
        return storage.loadMailboxes(id, continuation);
    }

}
