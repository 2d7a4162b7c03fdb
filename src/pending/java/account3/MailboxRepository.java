package account3;

import de.f_2;
import de.meldalio.mail.common.AccountId;
import mail.model2.MailEntity;

import java.io.Closeable;
import java.util.List;

import sc.e_2;

/**
 * Message and mailbox operations. Calls take an e_2 and return Object, while the observe methods
 * return an f_2 directly.
 */
public interface MailboxRepository extends Closeable {

    public Object archiveMessages(AccountId accountId, List list, e_2 continuation);

    public Object clearFolder(AccountId accountId, String name, e_2 continuation);

    public Object createDraft(String name, MailEntity mailEntity, e_2 continuation);

    public Object deleteMessage(AccountId accountId, String name, e_2 continuation);

    public Object deleteMessages(AccountId accountId, String name, List list, e_2 continuation);

    public Object deleteMailboxes(List list, e_2 continuation);

    public Object emptyTrash(AccountId accountId, e_2 continuation);

    public Object flagMessages(AccountId accountId, String name, List list, e_2 continuation);

    public Object getMail(AccountId accountId, String name, String name2, e_2 continuation);

    public Object getMessageCount(AccountId accountId, e_2 continuation);

    /**
     * getUnreadCount, logoutAll and syncAll take no AccountId argument, unlike most other calls
     * here.
     */
    public Object getUnreadCount(e_2 continuation);

    public Object logoutAll(e_2 continuation);

    public Object markAsRead(AccountId accountId, String name, e_2 continuation);

    public Object markAsUnread(AccountId accountId, String name, e_2 continuation);

    public Object markMessages(AccountId accountId, String name, List list, e_2 continuation);

    public Object moveMessages(AccountId accountId, String name, List list, boolean z, e_2 continuation);

    /**
     * The observe methods take no e_2 and return an f_2 straight away.
     */
    public f_2 observeMailboxes();

    public f_2 observeMessage(AccountId accountId, String name);

    /**
     * num is a boxed Integer, so callers may pass null here and in observeMessages.
     */
    public f_2 observeMessageCount(AccountId accountId, String name, Integer num);

    public f_2 observeMessages(AccountId accountId, String name, Integer num);

    public f_2 observeMessagesFiltered(AccountId accountId, String name, List list);

    public f_2 observeMessagesIn(AccountId accountId, String name, List list);

    /**
     * page is a primitive int and cannot be null. It is the only non-list argument of this call.
     */
    public f_2 observeMessagesPaged(List list, int page);

    public f_2 observeThread(AccountId accountId, String name, String name2);

    public Object purgeMessages(AccountId accountId, List list, e_2 continuation);

    public Object refreshMailbox(AccountId accountId, e_2 continuation);

    public Object restoreMessages(AccountId accountId, String name, List list, e_2 continuation);

    public Object sendMessage(MailEntity mailEntity, e_2 continuation);

    public Object starMessage(AccountId accountId, String name, e_2 continuation);

    public Object syncAll(e_2 continuation);
}
