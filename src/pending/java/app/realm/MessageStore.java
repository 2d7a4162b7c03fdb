package app.realm;

import de.f_2;

import de.meldalio.mail.common.AccountId;

import java.time.Instant;

import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

import sc.e_2;

/**
 * All operations take a trailing continuation and return Object. Only observeChanges and
 * observeMessages take none and return f_2 instead.
 */
public interface MessageStore {
    Object archiveMessages(AccountId accountId, e_2 continuation);

    Object trimMessages(AccountId accountId, long value, e_2 continuation);

    Object clearCache(e_2 continuation);

    Object countMessages(AccountId accountId, e_2 continuation);

    Object countUnreadMessages(AccountId accountId, e_2 continuation);

    Object deleteMessage(AccountId accountId, String str, e_2 continuation);

    Object deleteMessages(AccountId accountId, e_2 continuation);

    Object fetchAllMessages(e_2 continuation);

    Object findMessage(AccountId accountId, String str, e_2 continuation);

    Object findMessageById(String str, e_2 continuation);

    Object getMessage(AccountId accountId, e_2 continuation);

    /**
     * The page argument is boxed, so null can be passed through to the implementation.
     */
    Object getMessagePage(AccountId accountId, Integer num, e_2 continuation);

    Object getMessagesSince(AccountId accountId, Instant instant, e_2 continuation);

    Object getOutbox(e_2 continuation);

    Object listMessages(AccountId accountId, e_2 continuation);

    Object loadDrafts(e_2 continuation);

    f_2 observeChanges();

    f_2 observeMessages();

    Object refreshMessages(AccountId accountId, e_2 continuation);

    Object removeAttachment(AccountEntity accountEntity, e_2 continuation);

    Object saveMessage(AccountId accountId, ImageResizeSetting imageResizeSetting, e_2 continuation);

    Object setArchived(AccountId accountId, boolean value, e_2 continuation);

    Object setDeleted(AccountId accountId, boolean value, e_2 continuation);

    /**
     * Unlike the other setters this takes a boxed Boolean, so null is a possible value.
     */
    Object setDraft(AccountId accountId, Boolean bool, e_2 continuation);

    Object setFlagged(AccountId accountId, boolean value, e_2 continuation);

    Object setPinned(AccountId accountId, boolean value, e_2 continuation);

    Object setStarred(AccountId accountId, boolean value, e_2 continuation);

    Object setSynced(AccountId accountId, boolean value, e_2 continuation);

    Object syncMessages(AccountId accountId, e_2 continuation);

    Object addAttachment(AccountEntity accountEntity, e_2 continuation);

    Object moveMessage(AccountId accountId, String str, boolean value, e_2 continuation);

    Object updateMessageFields(AccountId accountId, AdvertisingType advertisingType, boolean value, e_2 continuation);
}
