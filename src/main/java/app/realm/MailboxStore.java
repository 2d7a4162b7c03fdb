/*
 * Declares operations that mostly address one mailbox by an AccountId and a string, and act on its
 * messages either as a list of string ids or as MailIsReadEntity values. disconnectMailboxes,
 * fetchMailboxes and resetMailboxes take only a Continuation, while fetchMessagesByIds,
 * saveProperty and setProperty work from MailEntity values with no account id.
 */
package app.realm;

import kotlinx.coroutines.flow.Flow;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.util.List;

import mail.model2.MailEntity;
import mail.model2.MailIsReadEntity;

import kotlin.coroutines.Continuation;

/**
 * Mailbox operations keyed by account id and a mailbox string; closing releases whatever the
 * implementation holds. The observe methods take no continuation and return Flow; all others take
 * one and return Object.
 */
public interface MailboxStore extends Closeable {
    Object clearFolder(AccountId accountId, String str, Continuation continuation);

    Object clearMailbox(AccountId accountId, String str, Continuation continuation);

    Object copyMessages(AccountId accountId, String str, List<String> list, Continuation continuation);

    Object deleteMessagesByIds(AccountId accountId, String str, List<String> list, Continuation continuation);

    Object disconnectMailboxes(Continuation continuation);

    Object expungeMailbox(AccountId accountId, String str, Continuation continuation);

    Object fetchMailboxes(Continuation continuation);

    Object fetchMessagesByIds(List<MailEntity> list, Continuation continuation);

    Object flagMessages(AccountId accountId, String str, List<MailIsReadEntity> list, Continuation continuation);

    /**
     * Together with observeMailboxEntry, the only call addressed by two strings after the account
     * id.
     */
    Object getMail(AccountId accountId, String str, String str2, Continuation continuation);

    Object loadMailboxes(AccountId accountId, Continuation continuation);

    Object markMailboxRead(AccountId accountId, String str, Continuation continuation);

    Object markMessagesRead(AccountId accountId, List<MailIsReadEntity> list, Continuation continuation);

    Flow observeMailbox(AccountId accountId, String str);

    Flow observeMailboxEntry(AccountId accountId, String str, String str2);

    Flow observeMailboxes();

    /**
     * observeMessageCount and observeMessageLimit take a boxed Integer, so null is a legal
     * argument at this level.
     */
    Flow observeMessageCount(AccountId accountId, String str, Integer num);

    Flow observeMessageLimit(AccountId accountId, String str, Integer num);

    Flow observeMessagesByIds(AccountId accountId, String str, List<String> list);

    Flow observeMessagesIn(AccountId accountId, String str, List<String> list);

    /**
     * The only observer that takes several accounts at once, paired with a primitive int rather
     * than a boxed one.
     */
    Flow observeRecentMessages(List<AccountId> list, int value);

    /**
     * The only method that pairs a MailIsReadEntity list with a boolean flag.
     */
    Object moveMessages(AccountId accountId, String str, List<MailIsReadEntity> list, boolean value, Continuation continuation);

    Object purgeMailbox(AccountId accountId, String str, Continuation continuation);

    Object refreshMailboxes(AccountId accountId, Continuation continuation);

    Object removeMessages(AccountId accountId, List<MailIsReadEntity> list, Continuation continuation);

    Object resetMailboxes(Continuation continuation);

    Object saveProperty(MailEntity mailEntity, Continuation continuation);

    Object setProperty(String str, MailEntity mailEntity, Continuation continuation);

    Object syncMailbox(AccountId accountId, Continuation continuation);

    Object unflagMessages(AccountId accountId, String str, List<String> list, Continuation continuation);
}
