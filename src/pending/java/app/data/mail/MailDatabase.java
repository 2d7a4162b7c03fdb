package app.data.mail;

import de.f_2;
import de.meldalio.mail.common.AccountId;

import app.loadstate.LoadResult;

import java.io.Closeable;
import java.time.Instant;

import mail.model2.AccountEntity;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;

/**
 * The observe methods return LoadResult or f_2 without a continuation. All other operations take
 * their continuation as the last argument.
 */
public interface MailDatabase extends Closeable {

    Object clearAll(sc.e_2 continuation);
    Object getAllAccounts(sc.e_2 continuation);

    LoadResult observeAllAccounts();

    LoadResult observeAccount(AccountId accountId);

    LoadResult observeAccountByEmail(String email);

    Object getAccountMessages(AccountId accountId, sc.e_2 continuation);

    Object getMessageCount(AccountId accountId, String folderId, sc.e_2 continuation);

    Object markAllRead(AccountId accountId, sc.e_2 continuation);

    LoadResult observeAccountStates();

    Object clearDrafts(AccountId accountId, sc.e_2 continuation);

    Object resetAccountSync(AccountId accountId, sc.e_2 continuation);

    Object removeAccount(AccountId accountId, sc.e_2 continuation);

    Object setSyncEnabled(AccountId accountId, boolean enabled, sc.e_2 continuation);
    Object setPushEnabled(AccountId accountId, boolean enabled, sc.e_2 continuation);

    Object setCompactView(AccountId accountId, boolean compactView, sc.e_2 continuation);

    Object setNotificationsEnabled(AccountId accountId, boolean enabled, sc.e_2 continuation);
    /**
     * Boxed Boolean, unlike the other setters, so null can be passed here.
     */
    Object setFavorite(AccountId accountId, Boolean favorited, sc.e_2 continuation);
    Object setArchived(AccountId accountId, boolean archived, sc.e_2 continuation);
    /**
     * Count is a boxed Integer, so null can be passed.
     */
    Object setMaxMessages(AccountId accountId, Integer count, sc.e_2 continuation);
    Object saveAccountSettings(AccountId accountId, ImageResizeSetting imageResizeSetting, sc.e_2 continuation);
    Object setQuota(AccountId accountId, long quota, sc.e_2 continuation);

    Object deleteAccountData(AccountId accountId, sc.e_2 continuation);

    f_2 observeChanges();
    f_2 observeAccountsFlow();

    Object getAccountSize(AccountId accountId, sc.e_2 continuation);

    /**
     * Looks the folder up by canonical path within the given account.
     */
    Object findFolder(AccountId accountId, String canonicalPath, sc.e_2 continuation);
    Object setFolderSubscribed(AccountId accountId, String path, boolean subscribed, sc.e_2 continuation);

    Object setAutoSync(AccountId accountId, boolean enabled, sc.e_2 continuation);

    Object setLastSync(AccountId accountId, Instant lastSync, sc.e_2 continuation);

    Object saveSignature(AccountEntity account, sc.e_2 continuation);
    Object updateSignature(AccountEntity account, sc.e_2 continuation);

    Object saveMessages(AccountId accountId, AdvertisingType advertisingType, boolean enabled, sc.e_2 continuation);
}
