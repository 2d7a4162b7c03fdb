package account3;

import Cc.s_2;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import java.io.IOException;
import java.util.List;

import app.mail.MailEntity;
import app.realm.MailboxStore;
import kotlin.coroutines.Continuation;

// 모든 호출을 로컬 저장소(MailboxStore)에 그대로 위임한다.
public final class StorageDelegate implements MailboxRepository {
    /**
     * Every method forwards to this one store, so close() below closes the store the caller handed
     * in.
     */
    public final MailboxStore storage;

    public StorageDelegate(MailboxStore localStorage) {
        // Only the constructor argument and the observe* parameters go through s_2.g; the other
        // methods forward their arguments unchecked.
        s_2.g(localStorage, "localStorage");
        this.storage = localStorage;
    }

    @Override
    public Flow observeMessageCount(AccountId account, String folderPath, Integer limit) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        // limit is not passed to s_2.g, so it reaches storage exactly as given.
        return storage.observeMessageCount(account, folderPath, limit);
    }

    @Override
    public Object refreshMailbox(AccountId id, Continuation continuation) {
        // Methods taking a continuation hand it on unchanged and return storage's result as is,
        // with no wrapping.
        return storage.refreshMailbox(id, continuation);
    }

    @Override
    public Flow observeMailboxes() {
        return storage.observeMailboxes();
    }

    @Override
    public Object clearFolder(AccountId id, String folderPath, Continuation continuation) {
        return storage.clearFolder(id, folderPath, continuation);
    }

    @Override
    public void close() throws IOException {
        // Closes the shared store. Every later call on this object still forwards to that same
        // store.
        storage.close();
    }

    @Override
    public Object restoreMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.restoreMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object emptyTrash(AccountId id, Continuation continuation) {
        return storage.emptyTrash(id, continuation);
    }

    @Override
    public Object syncAll(Continuation continuation) {
        return storage.syncAll(continuation);
    }

    @Override
    public Object getMail(AccountId id, String folderPath, String messageId, Continuation continuation) {
        return storage.getMail(id, folderPath, messageId, continuation);
    }

    @Override
    public Object sendMessage(MailEntity mailEntity, Continuation continuation) {
        return storage.sendMessage(mailEntity, continuation);
    }

    @Override
    public Object deleteMessage(AccountId id, String folderPath, Continuation continuation) {
        return storage.deleteMessage(id, folderPath, continuation);
    }

    @Override
    public Object purgeMessages(AccountId id, List list, Continuation continuation) {
        return storage.purgeMessages(id, list, continuation);
    }

    @Override
    public Object deleteMailboxes(List list, Continuation continuation) {
        return storage.deleteMailboxes(list, continuation);
    }

    @Override
    public Flow observeMessagesIn(AccountId account, String folderPath, List messageIds) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        s_2.g(messageIds, "messageIds");
        return storage.observeMessagesIn(account, folderPath, messageIds);
    }

    @Override
    public Object logoutAll(Continuation continuation) {
        return storage.logoutAll(continuation);
    }

    @Override
    public Flow observeMessagesPaged(List accountIds, int pageSize) {
        // pageSize is not checked here, so zero or negative values reach storage.
        s_2.g(accountIds, "accountIds");
        return storage.observeMessagesPaged(accountIds, pageSize);
    }

    @Override
    public Object createDraft(String folderPath, MailEntity mailEntity, Continuation continuation) {
        return storage.createDraft(folderPath, mailEntity, continuation);
    }

    @Override
    public Flow observeMessages(AccountId account, String folderPath, Integer limit) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        return storage.observeMessages(account, folderPath, limit);
    }

    @Override
    public Object moveMessages(AccountId id, String folderPath, List list, boolean flag, Continuation continuation) {
        // flag is passed through untouched; its meaning is decided by storage.
        return storage.moveMessages(id, folderPath, list, flag, continuation);
    }

    /**
     * This has the same checks as observeMessagesIn but calls a different storage method, so the
     * two must not be merged.
     */
    @Override
    public Flow observeMessagesFiltered(AccountId account, String folderPath, List messageIds) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        s_2.g(messageIds, "messageIds");
        return storage.observeMessagesFiltered(account, folderPath, messageIds);
    }

    @Override
    public Object getUnreadCount(Continuation continuation) {
        return storage.getUnreadCount(continuation);
    }

    @Override
    public Flow observeMessage(AccountId account, String folderPath) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        return storage.observeMessage(account, folderPath);
    }

    @Override
    public Object deleteMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.deleteMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object markAsRead(AccountId id, String folderPath, Continuation continuation) {
        return storage.markAsRead(id, folderPath, continuation);
    }

    @Override
    public Object archiveMessages(AccountId id, List list, Continuation continuation) {
        return storage.archiveMessages(id, list, continuation);
    }

    /**
     * messageId is checked here, unlike getMail, which forwards messageId unchecked.
     */
    @Override
    public Flow observeThread(AccountId account, String folderPath, String messageId) {
        s_2.g(account, "account");
        s_2.g(folderPath, "folderPath");
        s_2.g(messageId, "messageId");
        return storage.observeThread(account, folderPath, messageId);
    }

    @Override
    public Object markMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.markMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object flagMessages(AccountId id, String folderPath, List list, Continuation continuation) {
        return storage.flagMessages(id, folderPath, list, continuation);
    }

    @Override
    public Object markAsUnread(AccountId id, String folderPath, Continuation continuation) {
        return storage.markAsUnread(id, folderPath, continuation);
    }

    @Override
    public Object starMessage(AccountId id, String folderPath, Continuation continuation) {
        return storage.starMessage(id, folderPath, continuation);
    }

    @Override
    public Object getMessageCount(AccountId id, Continuation continuation) {
        return storage.getMessageCount(id, continuation);
    }

}
