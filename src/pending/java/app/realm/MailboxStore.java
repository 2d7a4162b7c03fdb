package app.realm;

import de.f_2;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.util.List;

import mail.model2.MailEntity;

import sc.e_2;

/**
 * Mailbox operations keyed by account id and a mailbox string; closing releases whatever the
 * implementation holds. The observe methods take no continuation and return f_2; all others take
 * one and return Object.
 */
public interface MailboxStore extends Closeable {
    Object clearFolder(AccountId accountId, String str, e_2 continuation);

    Object clearMailbox(AccountId accountId, String str, e_2 continuation);

    Object copyMessages(AccountId accountId, String str, List list, e_2 continuation);

    Object deleteMessagesByIds(AccountId accountId, String str, List list, e_2 continuation);

    Object disconnectMailboxes(e_2 continuation);

    Object expungeMailbox(AccountId accountId, String str, e_2 continuation);

    Object fetchMailboxes(e_2 continuation);

    Object fetchMessagesByIds(List list, e_2 continuation);

    Object flagMessages(AccountId accountId, String str, List list, e_2 continuation);

    Object getMail(AccountId accountId, String str, String str2, e_2 continuation);

    Object loadMailboxes(AccountId accountId, e_2 continuation);

    Object markMailboxRead(AccountId accountId, String str, e_2 continuation);

    Object markMessagesRead(AccountId accountId, List list, e_2 continuation);

    f_2 observeMailbox(AccountId accountId, String str);

    f_2 observeMailboxEntry(AccountId accountId, String str, String str2);

    f_2 observeMailboxes();

    /**
     * num is boxed, so null may be passed.
     */
    f_2 observeMessageCount(AccountId accountId, String str, Integer num);

    f_2 observeMessageLimit(AccountId accountId, String str, Integer num);

    f_2 observeMessagesByIds(AccountId accountId, String str, List list);

    f_2 observeMessagesIn(AccountId accountId, String str, List list);

    /**
     * Unlike its neighbours this takes no account id, only a list and a plain int.
     */
    f_2 observeRecentMessages(List list, int value);

    Object moveMessages(AccountId accountId, String str, List list, boolean value, e_2 continuation);

    Object purgeMailbox(AccountId accountId, String str, e_2 continuation);

    Object refreshMailboxes(AccountId accountId, e_2 continuation);

    Object removeMessages(AccountId accountId, List list, e_2 continuation);

    Object resetMailboxes(e_2 continuation);

    Object saveProperty(MailEntity mailEntity, e_2 continuation);

    /**
     * The string comes first here, unlike saveProperty, which takes only the entity.
     */
    Object setProperty(String str, MailEntity mailEntity, e_2 continuation);

    Object syncMailbox(AccountId accountId, e_2 continuation);

    Object unflagMessages(AccountId accountId, String str, List list, e_2 continuation);
}
