/*
 * Implements the app.realm MessageStore interface over a MailDatabase by one-to-one delegation:
 * each method makes a single backing call and returns what it gives back, and close closes the
 * database. Most calls pass their arguments and Continuation straight on, but countMessages,
 * fetchAllMessages, findMessageById and loadDrafts call observe methods that take no Continuation
 * and drop it, so they return that method's value at once. Backing names rarely match the
 * interface name, for example setDeleted calls setCompactView.
 */
package app.realm;

import app.data.mail.MailDatabase;

import kotlinx.coroutines.flow.Flow;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.io.IOException;
import java.time.Instant;

import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class RealmMessageStore implements MessageStore, Closeable, AutoCloseable {

    public final MailDatabase realm;

    public RealmMessageStore(MailDatabase mailDatabase) {
        // A null database is rejected here with an exception labelled realm, so the final field is
        // never null afterwards.
        Intrinsics.checkNotNullParameter(mailDatabase, "realm");
        this.realm = mailDatabase;
    }

    @Override
    public Object addAttachment(AccountEntity accountEntity, Continuation continuation) {
        return this.realm.saveSignature(accountEntity, continuation);
    }

    @Override
    public Object archiveMessages(AccountId accountId, Continuation continuation) {
        return this.realm.removeAccount(accountId, continuation);
    }

    @Override
    public Object trimMessages(AccountId accountId, long value, Continuation continuation) {
        // The long is passed on unchanged to setQuota; no range check is made here, so zero or
        // negative values reach the database as is.
        return this.realm.setQuota(accountId, value, continuation);
    }

    @Override
    public Object clearCache(Continuation continuation) {
        return this.realm.getAllAccounts(continuation);
    }

    @Override
    public Object countMessages(AccountId accountId, Continuation continuation) {
        // The Continuation is not forwarded; observeAccount is called directly and its return
        // value, not a suspension result, is handed back as the Object.
        return this.realm.observeAccount(accountId);
    }

    @Override
    public Object countUnreadMessages(AccountId accountId, Continuation continuation) {
        return this.realm.clearDrafts(accountId, continuation);
    }

    @Override
    public Object deleteMessage(AccountId accountId, String str, Continuation continuation) {
        return this.realm.getMessageCount(accountId, str, continuation);
    }

    @Override
    public Object deleteMessages(AccountId accountId, Continuation continuation) {
        return this.realm.getAccountSize(accountId, continuation);
    }

    @Override
    public Object fetchAllMessages(Continuation continuation) {
        // Ignores the Continuation and returns observeAccountStates() directly, so callers get
        // that value without suspending.
        return this.realm.observeAccountStates();
    }

    @Override
    public Object findMessage(AccountId accountId, String str, Continuation continuation) {
        return this.realm.findFolder(accountId, str, continuation);
    }

    @Override
    public Object findMessageById(String str, Continuation continuation) {
        // The string goes to observeAccountByEmail without the Continuation, so its value is
        // returned immediately.
        return this.realm.observeAccountByEmail(str);
    }

    @Override
    public Object getMessage(AccountId accountId, Continuation continuation) {
        return this.realm.deleteAccountData(accountId, continuation);
    }

    @Override
    public Object getMessagePage(AccountId accountId, Integer num, Continuation continuation) {
        // The boxed Integer, including null, is forwarded unchanged to setMaxMessages.
        return this.realm.setMaxMessages(accountId, num, continuation);
    }

    @Override
    public Object getMessagesSince(AccountId accountId, Instant instant, Continuation continuation) {
        // The Instant is passed as is to setLastSync; no comparison with the current time is made
        // here.
        return this.realm.setLastSync(accountId, instant, continuation);
    }

    @Override
    public Object getOutbox(Continuation continuation) {
        return this.realm.clearAll(continuation);
    }

    @Override
    public Object listMessages(AccountId accountId, Continuation continuation) {
        return this.realm.markAllRead(accountId, continuation);
    }

    @Override
    public Object loadDrafts(Continuation continuation) {
        // As with the other observe-backed methods, the Continuation is dropped and
        // observeAllAccounts() is returned directly.
        return this.realm.observeAllAccounts();
    }

    @Override
    public Object moveMessage(AccountId accountId, String str, boolean value, Continuation continuation) {
        // Both the string and the flag go to setFolderSubscribed in the same order.
        return this.realm.setFolderSubscribed(accountId, str, value, continuation);
    }

    @Override
    public Object refreshMessages(AccountId accountId, Continuation continuation) {
        return this.realm.resetAccountSync(accountId, continuation);
    }

    @Override
    public void close() throws IOException {
        // Closing the store also closes the MailDatabase it wraps, so the database must not be
        // shared with code that still needs it after close.
        this.realm.close();
    }

    @Override
    public Flow observeChanges() {
        // The two Flow methods are crossed: observeChanges reads observeAccountsFlow, while
        // observeMessages reads the database's observeChanges.
        return this.realm.observeAccountsFlow();
    }

    @Override
    public Flow observeMessages() {
        return this.realm.observeChanges();
    }

    @Override
    public Object removeAttachment(AccountEntity accountEntity, Continuation continuation) {
        return this.realm.updateSignature(accountEntity, continuation);
    }

    @Override
    public Object saveMessage(AccountId accountId, ImageResizeSetting imageResizeSetting, Continuation continuation) {
        return this.realm.saveAccountSettings(accountId, imageResizeSetting, continuation);
    }

    @Override
    public Object setArchived(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setArchived(accountId, value, continuation);
    }

    @Override
    public Object setDeleted(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setCompactView(accountId, value, continuation);
    }

    @Override
    public Object setDraft(AccountId accountId, Boolean bool, Continuation continuation) {
        // The boxed Boolean may be null and is passed to setFavorite unchanged.
        return this.realm.setFavorite(accountId, bool, continuation);
    }

    @Override
    public Object setFlagged(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setSyncEnabled(accountId, value, continuation);
    }

    @Override
    public Object setPinned(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setAutoSync(accountId, value, continuation);
    }

    @Override
    public Object setStarred(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setPushEnabled(accountId, value, continuation);
    }

    @Override
    public Object setSynced(AccountId accountId, boolean value, Continuation continuation) {
        return this.realm.setNotificationsEnabled(accountId, value, continuation);
    }

    @Override
    public Object syncMessages(AccountId accountId, Continuation continuation) {
        return this.realm.getAccountMessages(accountId, continuation);
    }

    @Override
    public Object updateMessageFields(AccountId accountId, AdvertisingType advertisingType, boolean value, Continuation continuation) {
        // The AdvertisingType and flag are forwarded in order to saveMessages.
        return this.realm.saveMessages(accountId, advertisingType, value, continuation);
    }
}
