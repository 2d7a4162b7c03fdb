/*
 * Keeps the app's own list of third-party mail accounts on top of the Android account system and
 * prepares each new account for use. createAccount either adds a system account from the entered
 * settings or wraps an existing Google account, then goes through registerAccount, which seeds
 * preferences, notification IDs and default folders, starts the first fetch and adds the account
 * to the list stored under KEY_INITIALIZED_ACCOUNTS. Access to that list is serialized on
 * INIT_ACCOUNTS_LOCK, and ID assignment on INIT_NOTIFICATION_IDS_LOCK. removeAccountFromOs
 * additionally deletes non-Google accounts from the system and reports the outcome through
 * AccountRemovedCallback.
 */
package de.meldalio.mail.emma.account;

import de.meldalio.mail.database.Contract;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.MailServerSettings;
import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.sync.SyncFrequency;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.thirdparty.value.ThirdPartyMailServerSettings;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.model.messaging.FolderPath;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.UserPreferences;

@Singleton
public class ThirdPartyAccountManager implements Injectable {

    /* Constants */
    public static final String TAG = ThirdPartyAccountManager.class.getSimpleName();
    /**
     * Lowest notification ID handed out; getNextNotificationId counts upward from here. The first
     * account registered while no IDs are in use therefore gets 1500, 1501 and 1502.
     */
    public static final int NOTIFICATION_ID_MIN = 1500;

    /* Fields */
    public static final String KEY_INITIALIZED_ACCOUNTS = ThirdPartyAccountManager.class.getSimpleName() + ":initializedAccounts";
    /**
     * Static, so it guards the account list stored under KEY_INITIALIZED_ACCOUNTS across every
     * instance; each readAccounts, addAccount and removeAccount call on accountListPrefs in this
     * class is wrapped in it.
     */
    public static final Object INIT_ACCOUNTS_LOCK = new Object();
    /**
     * While this lock is held, getAccounts takes INIT_ACCOUNTS_LOCK, so code that already holds
     * INIT_ACCOUNTS_LOCK must not wait for this one.
     */
    public final static Object INIT_NOTIFICATION_IDS_LOCK = new Object();
    /**
     * Read from a string resource in the constructor; used by every lookup that passes no explicit
     * type and by every system account that createAccount builds.
     */
    public final String accountType;
    public final AccountListPreferences accountListPrefs;
    public final Context context;
    public final ThirdPartyStorageFactory storageFactory;
    public final ContentResolver contentResolver;
    public final EmailMessagingService emailMessagingService;

    /**
     * Both injected fields are set only after the constructor returns, so they are null inside it;
     * registerAccount uses both of them.
     */
    @Inject
    public TrackingManager trackingManager;
    @Inject public EmmaNotificationManager emmaNotificationManager;

    /**
     * Turns an asynchronous AccountManager removal result into AccountRemovedCallback calls. The
     * subclasses differ only in how they read the boolean, because the future's type depends on
     * which removeAccount overload was called.
     */
    public abstract static class AccountRemovedCallbackAdapter<T> implements AccountManagerCallback<T> {

        public final AccountRemovedCallback callback;
        public final ThirdPartyAccount thirdPartyAccount;

        public AccountRemovedCallbackAdapter(AccountRemovedCallback callback, ThirdPartyAccount thirdPartyAccount) {
            this.callback = callback;
            this.thirdPartyAccount = thirdPartyAccount;
        }

        /**
         * A false result and any of the three caught exceptions both end in onError. Exceptions
         * are additionally logged together with the account.
         */
        @Override
        public void run(AccountManagerFuture<T> accountManagerFuture) {
            try {
                boolean booleanResult = extractResult(accountManagerFuture);
                if (booleanResult) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                Logger.e(TAG, e, "Error removing account %s", thirdPartyAccount);
                callback.onError();
            }
        }

        public abstract boolean extractResult(AccountManagerFuture<T> accountManagerFuture) throws AuthenticatorException, OperationCanceledException, IOException;

    }

    /**
     * Used from API 22 on, where the future yields a Bundle whose KEY_BOOLEAN_RESULT entry tells
     * whether the account was removed.
     */
    public static class Api22AccountRemovedCallbackAdapter extends AccountRemovedCallbackAdapter<Bundle> {

        public Api22AccountRemovedCallbackAdapter(AccountRemovedCallback callback, ThirdPartyAccount thirdPartyAccount) {
            super(callback, thirdPartyAccount);
        }

        @Override
        public boolean extractResult(AccountManagerFuture<Bundle> accountManagerFuture) throws AuthenticatorException, OperationCanceledException, IOException {
            return accountManagerFuture.getResult().getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
        }

    }

    /**
     * Used below API 22 with the older removeAccount overload, whose future yields a Boolean
     * directly.
     */
    public static class LegacyAccountRemovedCallbackAdapterImpl extends AccountRemovedCallbackAdapter<Boolean> {

        public LegacyAccountRemovedCallbackAdapterImpl(AccountRemovedCallback callback, ThirdPartyAccount thirdPartyAccount) {
            super(callback, thirdPartyAccount);
        }

        @Override
        public boolean extractResult(AccountManagerFuture<Boolean> accountManagerFuture) throws AuthenticatorException, OperationCanceledException, IOException {
            return accountManagerFuture.getResult();
        }

    }

    /**
     * Initializes the manager.
     * @param context Any Context
     */
    @Inject
    public ThirdPartyAccountManager(final Context context, final AccountListPreferences accountListPrefs, final ThirdPartyStorageFactory storageFactory, final ContentResolver contentResolver, final EmailMessagingService emailMessagingService) {
        this.context = context;
        this.accountListPrefs = accountListPrefs;
        this.storageFactory = storageFactory;
        this.contentResolver = contentResolver;
        this.emailMessagingService = emailMessagingService;
        this.accountType = context.getString(R.string.thirdparty_account_type);
    }

    /**
     * Finds the Android account of this app's account type with the given name.
     * @param accountName The account name to search for
     * @return The Android account or null if not found
     */
    private Account getAccountByNameInternal(final String accountName) {
      return getAccountByNameInternal(accountName, accountType);
    }

    /**
     * Linear scan over the system accounts of the given type, comparing names with case-sensitive
     * equals; returns the first match or null.
     */
    private Account getAccountByNameInternal(final String accountName, String accountType) {
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(accountType);
        for(Account account: accounts) {
            if(account.name.equals(accountName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Creates a new third party account from the given account data.
     */
    public ThirdPartyAccount createAccount(ThirdPartyAccountData emailData, FragmentActivity activity) {

        ThirdPartyAccount account;

        // Google addresses take a separate path: the system account already exists under the
        // Google type, so it is only wrapped here and its stored server settings are reconciled
        // with the entered ones.
        if(AccountUtils.isGmailAccount(emailData.getAccountName())) {

            // gmail accounts are already registered if they're setup, so we only need to wrap them
            account = registerAccount(emailData.getAccountName());

            // gmail settings may have been updated, so we may have to copy the settings.
            final ThirdPartyMailServerSettings newStorageSettings = emailData.getStorageSettings();
            final MailServerSettings oldStorageSettings = account.getStoragePreferences();
            // dataEqualsAandB is true when no user name is stored yet or when user name, host and
            // port all match; only then are the entered storage settings written over the stored
            // ones.
            if (dataEqualsAandB(newStorageSettings, oldStorageSettings)) {
                copyStorageSettingsFromAtoB(emailData.getStorageSettings(), account.getStoragePreferences());
            }

            final ThirdPartyMailServerSettings newTransportSettings = emailData.getTransportSettings();
            final MailServerSettings oldTransportSettings = account.getTransportPreferences();
            if (dataEqualsAandB(newTransportSettings, oldTransportSettings)) {
                copyTransportSettingsFromAtoB(emailData.getTransportSettings(), account.getTransportPreferences());
            }
            account.initUserPreferences(activity, R.xml.settings_user_specific_third_party);

            emailMessagingService.getInitialMessages(account);
            emailMessagingService.getFolders(account);
        } else {

            // register the new account in the system
            final Account systemAccount = new Account(emailData.getAccountName(), accountType);
            account = new ThirdPartyAccount(systemAccount);

            account.initUserPreferences(activity, R.xml.settings_user_specific_third_party);

            final ThirdPartyStorageSettings storageSettings = emailData.getStorageSettings();
            final Bundle userData = new Bundle();
            // Either settings object may be null; copyToBundle is then skipped, and that side's
            // keys are left out of userData.
            if (storageSettings != null) {
                storageSettings.copyToBundle(account.getStoragePreferences(), userData);
            }

            final ThirdPartyTransportSettings transportSettings = emailData.getTransportSettings();
            if (transportSettings != null) {
                transportSettings.copyToBundle(account.getTransportPreferences(), userData);
            }

            final AccountManager accountManager = AccountManager.get(context);

            // store the new account within the system
            if (!accountManager.addAccountExplicitly(systemAccount, null, userData)) {
                Logger.e(TAG, "Failed to create account '%s'", systemAccount.name);
                return null;
            }

            // registerAccount looks the account up again by name under accountType, so it finds
            // the system account that was just added.
            account = registerAccount(systemAccount.name);
        }

        return account;
    }

    /**
     * Fields are staged on one editor and written by a single commit call at the end.
     */
    public static void copyStorageSettingsFromAtoB(ThirdPartyStorageSettings a, StoragePreferences b) {
        StoragePreferences.StoragePreferencesEditor editor = b.edit();

        editor.setConnectionSecurity(a.getConnectionSecurity());
        editor.setDraftsFolder(a.getDraftsFolder());
        editor.setInboxFolder(a.getInboxFolder());
        editor.setSentFolder(a.getSentFolder());
        editor.setSpamFolder(a.getSentFolder());
        editor.setTrashFolder(a.getTrashFolder());
        editor.setHost(a.getHost());
        editor.setPort(a.getPort());
        editor.setUserName(a.getUserName());
        editor.setPassword(a.getPassword());
        editor.setTrustCertificate(a.isTrustCertificate());
        editor.commit();
    }

    /**
     * Same pattern for the outgoing server, including whether authentication is required.
     */
    public static void copyTransportSettingsFromAtoB(ThirdPartyTransportSettings a, TransportPreferences b) {

        TransportPreferences.TransportPreferencesEditor editor = b.edit();

        editor.setHost(a.getHost());
        editor.setPort(a.getPort());
        editor.setUserName(a.getUserName());
        editor.setPassword(a.getPassword());
        editor.setTrustCertificate(a.isTrustCertificate());
        editor.setAuthenticationRequired(a.isAuthenticationRequired());
        editor.setConnectionSecurity(a.getConnectionSecurity());
        editor.commit();

    }

    /**
     * Inserts one folders row for each name from FolderPath.getFolderNames(), tied to the account
     * by its MD5 hash. One ContentValues is reused, because both keys are overwritten on every
     * pass.
     */
    private void createDefaultFoldersInDatabase(ThirdPartyAccount account) {
        ContentValues values = new ContentValues();
        for(String folder : FolderPath.getFolderNames()){
            values.put("path", folder);
            values.put("account", account.getMd5Hash());
            contentResolver.insert(Contract.Folders.CONTENT_URI, values);
        }
    }

    /**
     * A stored user name that is empty counts as a match, so settings that were never filled in
     * get overwritten. Otherwise user name and host must be equal and the ports the same: stored
     * "a@x", "imap.x", 993 against entered "a@x", "imap.x", 143 gives false.
     */
    private boolean dataEqualsAandB(ThirdPartyMailServerSettings a, MailServerSettings b) {

        if (b.getUserName().isEmpty()) {
            return true;
        }

        if (!a.getUserName().equals(b.getUserName())) {
            return false;
        }

        if (!a.getHost().equals(b.getHost())) {
            return false;
        }

        if (a.getPort() != b.getPort()) {
            return false;
        }


        return true;
    }

    /**
     * Get an account from its hash value.
     * @param hash MD5 hash of an account
     * @return ThirdPartyAccount with the given hash or null if not found
     */
    public ThirdPartyAccount getAccountByMd5(String hash) {
        if(TextUtils.isEmpty(hash)) {
            return null;
        }
        // search for an account with the given hash
        for(Account account : getAccounts()) {
            if(hash.equals(EmmaAccount.getMd5Hash(account))) {
                return new ThirdPartyAccount(account);
            }
        }
        return null;
    }

    /**
     * Get an account from its name.
     * @param accountName Name of an account
     * @return ThirdPartyAccount with the given name or null if not found
     */
    public ThirdPartyAccount getAccountByName(String accountName) {
        // Matches exactly against the app's stored list rather than the system's, so an account
        // that exists in the system but was never registered is not found.
        if(TextUtils.isEmpty(accountName)) {
            return null;
        }
        // search for an account with the given name
        for(Account account : getAccounts()) {
            if(accountName.equals(account.name)) {
                return new ThirdPartyAccount(account);
            }
        }
        return null;
    }

    /**
     * Get an account by its SHA512 hash.
     * @param sha512 SHA512 hash of an account
     * @return ThirdPartyAccount with the given hash or null if not found
     */
    public ThirdPartyAccount getAccountBySha512(String sha512) {
        if(TextUtils.isEmpty(sha512)) {
            return null;
        }
        // search for an account with the given hash
        for(ThirdPartyAccount account : getAccounts()) {
            // The hash is computed per account through getSHA512Hash with the context, and the
            // listed instance itself is returned rather than a new wrapper.
            if(sha512.equals(account.getSHA512Hash(context, true))) {
                return account;
            }
        }
        return null;
    }

    /**
     * Returns all existing accounts from the account store.
     * @return List of all accounts found.
     */
    public List<ThirdPartyAccount> getAccounts() {
        return getAccounts(true);
    }

    /**
     * Returns all existing accounts from the account store, optionally syncing it
     * before returning.
     * @param sync Whether to sync with the Android system preferences
     * @return List of all accounts found.
     */
    public List<ThirdPartyAccount> getAccounts(boolean sync) {
        final List<Account> accounts;
        // The lock covers only the read. Wrapping happens outside it, into a list that is newly
        // built on each call.
        synchronized (INIT_ACCOUNTS_LOCK) {
            accounts = accountListPrefs.readAccounts(KEY_INITIALIZED_ACCOUNTS, sync);
        }
        final List<ThirdPartyAccount> emmaAccounts = new ArrayList<>();
        for (Account user : accounts) {
            emmaAccounts.add(new ThirdPartyAccount(user));
        }
        return emmaAccounts;
    }

    /**
     * Reads without syncing and keeps only the entries that AccountUtils.isGmailAccount accepts;
     * hasGmailAccountsInUse checks whether this list is non-empty.
     */
    public List<Account> getAllGmailAccountsNamesInUse() {
        List<Account> gmailAccounts = new ArrayList<>();
        List<Account> accounts;
        synchronized (INIT_ACCOUNTS_LOCK) {
            accounts = accountListPrefs.readAccounts(KEY_INITIALIZED_ACCOUNTS, false);
        }
        for (final Account account: accounts) {
            if(AccountUtils.isGmailAccount(account)) {
                gmailAccounts.add(account);
            }
        }

        return gmailAccounts;
    }

    public List<ThirdPartyAccount> getDeprecatedTelekomGmailAccounts() {
        List<ThirdPartyAccount> gmailAccounts = new ArrayList<>();
        for (final ThirdPartyAccount account: getAccounts()) {
            // Selects Gmail-named accounts that are still stored under this app's own type rather
            // than "com.google", the type registerAccount looks up for Gmail names.
            if(AccountUtils.isGmailAccount(account.name) && account.type.equals(accountType)) {
                gmailAccounts.add(account);
            }
        }

        return gmailAccounts;
    }

    /**
     * Registers an account to use it in the app.
     * @param accountName Name of the account
     * @return ThirdPartyAccount object wrapping the Android account.
     */
    public ThirdPartyAccount registerAccount(String accountName) {
        // A null or empty name returns null before any lookup, tracking event or preference
        // change.
        if(TextUtils.isEmpty(accountName)) {
            return null;
        }
        Account androidAccount;

        // old gmail accounts may have this app's account type, but new gmail accounts
        // are registered under the google account type

        if(AccountUtils.isGmailAccount(accountName)) {
            // Gmail names are looked up under "com.google" and all others under accountType;
            // either lookup yields null when no system account matches.
            androidAccount = getAccountByNameInternal(accountName, "com.google");
        } else {
            androidAccount = getAccountByNameInternal(accountName);
        }

        ThirdPartyAccount newAccount = new ThirdPartyAccount(androidAccount);

        // Fires on every call that passes the empty-name check, including when createAccount only
        // wraps an existing Google account.
        trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.third-party-account-added", null, null);

        // initial inbox state: unknown until the added account is responding
        newAccount.setInboxState(context, ThirdPartyAccountApi.UNKNOWN);
        // initial default sync frequency
        newAccount.setSyncFrequency(context, SyncFrequency.EVERY_15_MIN);
        // Runs before the account joins the stored list at the end, so getUsedNotificationIDs,
        // which reads that list, does not count this account's own preferences.
        initNotificationIDs(newAccount);

        createDefaultFoldersInDatabase(newAccount);

        // register the notification channel for the account - only necessary for api >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emmaNotificationManager.registerEmailNotificationChannelForAccount(newAccount);
        }

        emailMessagingService.getInitialMessages(newAccount);
        emailMessagingService.getFolders(newAccount);

        // The account is added to the stored list last, after all setup requests have started;
        // getAccounts does not return it before this point.
        synchronized (INIT_ACCOUNTS_LOCK) {
            accountListPrefs.addAccount(KEY_INITIALIZED_ACCOUNTS, newAccount, false);
            return newAccount;
        }
    }

    /**
     * Touches only the app's stored list and, if asked, the account's user preferences; the system
     * account stays. storageFactory is notified at the end of every non-null call.
     */
    public void removeAccount(ThirdPartyAccount emmaAccount, boolean reallyRemovePreferences) {

        if(emmaAccount == null) {
            return;
        }

        // remove the account from the account store
        synchronized (INIT_ACCOUNTS_LOCK) {
            accountListPrefs.removeAccount(KEY_INITIALIZED_ACCOUNTS, emmaAccount, false);
        }

        if (reallyRemovePreferences) {
            emmaAccount.getUserPreferences(context).edit().clear().apply();
        }

        // notify the storage factory that the account settings changed
        storageFactory.accountSettingsChanged(emmaAccount);
    }

    public boolean hasGmailAccountsInUse() {
        return getAllGmailAccountsNamesInUse().size() > 0;
    }

    public void removeAccountFromOs(ThirdPartyAccount account, Activity activity, AccountRemovedCallback callback) {

        AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
        Account androidAccount = account.getAccount();

        // Accounts of type "com.google" are left in the system. They are removed only from the
        // app, with their preferences cleared, and the callback reports success at once.
        if (androidAccount.type.equals("com.google")) {
            // google accounts are not removed from the system, only from the app
            removeAccount(account, true);
            callback.onSuccess();
        } else {
            // From API 22 the overload that takes an Activity is used; older versions use the
            // Boolean overload. Each overload needs its matching adapter. With a null handler,
            // AccountManager runs the callback on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccount(androidAccount, activity, new Api22AccountRemovedCallbackAdapter(callback, account), null);
            } else {
                accountManager.removeAccount(androidAccount, new LegacyAccountRemovedCallbackAdapterImpl(callback, account), null);
            }
        }
    }

    /**
     * Initializes the UserPreferences Notification IDs for a certain account.
     *
     * The following IDs are set in the account's UserPreferences:
     * - error notification id
     * - incoming notification id
     * - notification delete pending intent id
     *
     * @param account - ThirdPartyAccount for which the NotificationIds will be set
     */
    private void initNotificationIDs (ThirdPartyAccount account) {
        // Reading the used set and writing all three IDs happen under one lock, so a concurrent
        // registration cannot pick the same numbers in between.
        synchronized (INIT_NOTIFICATION_IDS_LOCK) {
            // The three calls below share this set, and each adds its own pick, so the IDs differ
            // from each other. Used {1500, 1501, 1503} gives error 1502, incoming 1504 and delete
            // intent 1505.
            Set<Integer> usedIDs = getUsedNotificationIDs();
            UserPreferences accountUserPreferences = account.getUserPreferences(context);
            accountUserPreferences.setErrorNotificationId(getNextNotificationId(usedIDs));
            accountUserPreferences.setIncomingNotificationId(getNextNotificationId(usedIDs));
            accountUserPreferences.setNotificationDeletePendingIntentId(getNextNotificationId(usedIDs));
        }
    }

    /**
     * Gathers the three IDs of every account in the synced list; values shared by several accounts
     * collapse into one entry in the HashSet.
     */
    private Set<Integer> getUsedNotificationIDs() {
        Set<Integer> usedNotificationIds = new HashSet<>();
        for (final ThirdPartyAccount account: getAccounts()) {
            final UserPreferences accountUserPreferences = account.getUserPreferences(context);
            usedNotificationIds.add(accountUserPreferences.getErrorNotificationId());
            usedNotificationIds.add(accountUserPreferences.getIncomingNotificationId());
            usedNotificationIds.add(accountUserPreferences.getNotificationDeletePendingIntentId());
        }
        return usedNotificationIds;
    }

    /**
     * Searches upward from NOTIFICATION_ID_MIN for the first value not in the set and marks it
     * used there. Throws IllegalStateException only when every value from 1500 to
     * Integer.MAX_VALUE - 1 is taken.
     */
    private int getNextNotificationId(Set<Integer> usedNotificationIDs) {
        int id = NOTIFICATION_ID_MIN;
        while (id < Integer.MAX_VALUE) {
            if (!usedNotificationIDs.contains(id)) {
                usedNotificationIDs.add(id);
                return id;
            }
            id++;
        }
        throw new IllegalStateException("The app does not support so many accounts!");
    }

}
