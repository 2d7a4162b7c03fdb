/*
 * Closeable account database contract. Reads and per-account settings writes are suspending calls,
 * most of them keyed by AccountId. Observation comes in two shapes: observeAllAccounts,
 * observeAccount, observeAccountByEmail and observeAccountStates return LoadResult, while
 * observeChanges and observeAccountsFlow return Flow. Most setters change one account property per
 * call, so updating several properties takes several calls.
 */
package app.data.mail;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;

import app.loadstate.LoadResult;

import java.io.Closeable;
import java.time.Instant;

import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

/**
 * The observe methods return LoadResult or Flow without a continuation. All other operations take
 * their continuation as the last argument.
 */
public interface MailDatabase extends Closeable {

    /**
     * clearAll is one of only two suspending methods here that take no AccountId or entity, the
     * other being getAllAccounts.
     */
    Object clearAll(kotlin.coroutines.Continuation continuation);
    Object getAllAccounts(kotlin.coroutines.Continuation continuation);

    LoadResult observeAllAccounts();

    LoadResult observeAccount(AccountId accountId);

    /**
     * Looks an account up by email string rather than AccountId.
     */
    LoadResult observeAccountByEmail(String email);

    Object getAccountMessages(AccountId accountId, kotlin.coroutines.Continuation continuation);

    /**
     * The count is scoped by both the account and a folder id string.
     */
    Object getMessageCount(AccountId accountId, String folderId, kotlin.coroutines.Continuation continuation);

    Object markAllRead(AccountId accountId, kotlin.coroutines.Continuation continuation);

    LoadResult observeAccountStates();

    Object clearDrafts(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object resetAccountSync(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object removeAccount(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Object setSyncEnabled(AccountId accountId, boolean enabled, kotlin.coroutines.Continuation continuation);
    Object setPushEnabled(AccountId accountId, boolean enabled, kotlin.coroutines.Continuation continuation);

    Object setCompactView(AccountId accountId, boolean compactView, kotlin.coroutines.Continuation continuation);

    Object setNotificationsEnabled(AccountId accountId, boolean enabled, kotlin.coroutines.Continuation continuation);
    /**
     * favorited is a boxed Boolean and so accepts null, unlike the primitive boolean setters
     * beside it.
     */
    Object setFavorite(AccountId accountId, Boolean favorited, kotlin.coroutines.Continuation continuation);
    Object setArchived(AccountId accountId, boolean archived, kotlin.coroutines.Continuation continuation);
    /**
     * count is a boxed Integer and may likewise be null.
     */
    Object setMaxMessages(AccountId accountId, Integer count, kotlin.coroutines.Continuation continuation);
    Object saveAccountSettings(AccountId accountId, ImageResizeSetting imageResizeSetting, kotlin.coroutines.Continuation continuation);
    /**
     * quota is a primitive long, so it cannot be null.
     */
    Object setQuota(AccountId accountId, long quota, kotlin.coroutines.Continuation continuation);

    Object deleteAccountData(AccountId accountId, kotlin.coroutines.Continuation continuation);

    Flow observeChanges();
    Flow observeAccountsFlow();

    Object getAccountSize(AccountId accountId, kotlin.coroutines.Continuation continuation);

    /**
     * Folders are found by a canonical path here, while setFolderSubscribed below takes a plain
     * path string.
     */
    Object findFolder(AccountId accountId, String canonicalPath, kotlin.coroutines.Continuation continuation);
    Object setFolderSubscribed(AccountId accountId, String path, boolean subscribed, kotlin.coroutines.Continuation continuation);

    Object setAutoSync(AccountId accountId, boolean enabled, kotlin.coroutines.Continuation continuation);

    /**
     * An Instant is an absolute point on the timeline, independent of time zone.
     */
    Object setLastSync(AccountId accountId, Instant lastSync, kotlin.coroutines.Continuation continuation);

    /**
     * saveSignature and updateSignature take a whole AccountEntity rather than an AccountId, so
     * the caller supplies the full record.
     */
    Object saveSignature(AccountEntity account, kotlin.coroutines.Continuation continuation);
    Object updateSignature(AccountEntity account, kotlin.coroutines.Continuation continuation);

    /**
     * Combines one account, an AdvertisingType and an enabled flag in a single call.
     */
    Object saveMessages(AccountId accountId, AdvertisingType advertisingType, boolean enabled, kotlin.coroutines.Continuation continuation);
}
