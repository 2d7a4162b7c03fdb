/*
 * Declares per-account message and setting operations: most take one AccountId plus one or two
 * extra values, and a run of setters each pairs the account with a single flag. clearCache,
 * fetchAllMessages, getOutbox and loadDrafts take only the Continuation, while findMessageById,
 * addAttachment and removeAttachment are keyed by a string or an AccountEntity instead of an
 * AccountId.
 */
package app.realm;

import kotlinx.coroutines.flow.Flow;

import de.meldalio.mail.common.AccountId;

import java.time.Instant;

import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

import kotlin.coroutines.Continuation;

/**
 * All operations take a trailing continuation and return Object. Only observeChanges and
 * observeMessages take none and return Flow instead.
 */
public interface MessageStore {
    Object archiveMessages(AccountId accountId, Continuation continuation);

    Object trimMessages(AccountId accountId, long value, Continuation continuation);

    Object clearCache(Continuation continuation);

    Object countMessages(AccountId accountId, Continuation continuation);

    Object countUnreadMessages(AccountId accountId, Continuation continuation);

    Object deleteMessage(AccountId accountId, String str, Continuation continuation);

    Object deleteMessages(AccountId accountId, Continuation continuation);

    Object fetchAllMessages(Continuation continuation);

    Object findMessage(AccountId accountId, String str, Continuation continuation);

    Object findMessageById(String str, Continuation continuation);

    Object getMessage(AccountId accountId, Continuation continuation);

    /**
     * The Integer argument is boxed, so null can be passed.
     */
    Object getMessagePage(AccountId accountId, Integer num, Continuation continuation);

    Object getMessagesSince(AccountId accountId, Instant instant, Continuation continuation);

    Object getOutbox(Continuation continuation);

    Object listMessages(AccountId accountId, Continuation continuation);

    Object loadDrafts(Continuation continuation);

    Flow observeChanges();

    Flow observeMessages();

    Object refreshMessages(AccountId accountId, Continuation continuation);

    Object removeAttachment(AccountEntity accountEntity, Continuation continuation);

    Object saveMessage(AccountId accountId, ImageResizeSetting imageResizeSetting, Continuation continuation);

    Object setArchived(AccountId accountId, boolean value, Continuation continuation);

    Object setDeleted(AccountId accountId, boolean value, Continuation continuation);

    /**
     * Unlike the other setters, setDraft takes a boxed Boolean, so null can be passed through.
     */
    Object setDraft(AccountId accountId, Boolean bool, Continuation continuation);

    Object setFlagged(AccountId accountId, boolean value, Continuation continuation);

    Object setPinned(AccountId accountId, boolean value, Continuation continuation);

    Object setStarred(AccountId accountId, boolean value, Continuation continuation);

    Object setSynced(AccountId accountId, boolean value, Continuation continuation);

    Object syncMessages(AccountId accountId, Continuation continuation);

    Object addAttachment(AccountEntity accountEntity, Continuation continuation);

    Object moveMessage(AccountId accountId, String str, boolean value, Continuation continuation);

    /**
     * The only method here taking an AdvertisingType, paired with a flag.
     */
    Object updateMessageFields(AccountId accountId, AdvertisingType advertisingType, boolean value, Continuation continuation);
}
