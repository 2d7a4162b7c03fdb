package account3;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.MailEntity;

import java.io.Closeable;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Message and mailbox operations. Calls take a Continuation and return Object, while the observe methods
 * return a Flow directly.
 */
public interface MailboxRepository extends Closeable {

    public Object archiveMessages(AccountId accountId, List list, Continuation continuation);

    public Object clearFolder(AccountId accountId, String name, Continuation continuation);

    public Object createDraft(String name, MailEntity mailEntity, Continuation continuation);

    public Object deleteMessage(AccountId accountId, String name, Continuation continuation);

    public Object deleteMessages(AccountId accountId, String name, List list, Continuation continuation);

    public Object deleteMailboxes(List list, Continuation continuation);

    public Object emptyTrash(AccountId accountId, Continuation continuation);

    public Object flagMessages(AccountId accountId, String name, List list, Continuation continuation);

    public Object getMail(AccountId accountId, String name, String name2, Continuation continuation);

    public Object getMessageCount(AccountId accountId, Continuation continuation);

    /**
     * getUnreadCount, logoutAll and syncAll take no AccountId argument, unlike most other calls
     * here.
     */
    public Object getUnreadCount(Continuation continuation);

    public Object logoutAll(Continuation continuation);

    public Object markAsRead(AccountId accountId, String name, Continuation continuation);

    public Object markAsUnread(AccountId accountId, String name, Continuation continuation);

    public Object markMessages(AccountId accountId, String name, List list, Continuation continuation);

    public Object moveMessages(AccountId accountId, String name, List list, boolean z, Continuation continuation);

    /**
     * The observe methods take no Continuation and return a Flow straight away.
     */
    public Flow observeMailboxes();

    public Flow observeMessage(AccountId accountId, String name);

    /**
     * num is a boxed Integer, so callers may pass null here and in observeMessages.
     */
    public Flow observeMessageCount(AccountId accountId, String name, Integer num);

    public Flow observeMessages(AccountId accountId, String name, Integer num);

    public Flow observeMessagesFiltered(AccountId accountId, String name, List list);

    public Flow observeMessagesIn(AccountId accountId, String name, List list);

    /**
     * page is a primitive int and cannot be null. It is the only non-list argument of this call.
     */
    public Flow observeMessagesPaged(List list, int page);

    public Flow observeThread(AccountId accountId, String name, String name2);

    public Object purgeMessages(AccountId accountId, List list, Continuation continuation);

    public Object refreshMailbox(AccountId accountId, Continuation continuation);

    public Object restoreMessages(AccountId accountId, String name, List list, Continuation continuation);

    public Object sendMessage(MailEntity mailEntity, Continuation continuation);

    public Object starMessage(AccountId accountId, String name, Continuation continuation);

    public Object syncAll(Continuation continuation);
}
