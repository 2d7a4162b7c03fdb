/*
 * Keeps two account lists in preferences through AccountListPreferences: the email-enabled
 * accounts and the logged-off accounts. It turns stored platform Account records into
 * TelekomAccount objects that carry per-user settings. Reads and writes of each list are
 * serialized on one lock object per list, while lookups by name go to the accounts loaded by
 * AccountLoader. Registering an account marks it as known, switches on contact sync when the
 * stored setting allows it, and starts fetching mail. Removal undoes this, optionally wiping the
 * user preferences and clearing the active account name.
 */
package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.emma.sync.ContactManager;
import de.meldalio.mail.emma.sync.ContactSyncManager;
import de.meldalio.mail.tracking.TrackingManager;

import sso.client.auth.tools.AccountLoader;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.InterruptContactSyncEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

public class TelekomAccountManager implements Injectable {

    public static final String TAG_ACCOUNT_UPDATE = "AppAccountManagerAccountUpdate";

    /**
     * Preference key of the email-enabled account list; every read or write with it holds
     * knownAccountsLock.
     */
    public static final String KEY_EMAIL_ENABLED_ACCOUNTS = "prefs:sso:KEY_EMAIL_ENABLED_ACCOUNTS";

    /**
     * Preference key of the logged-off account list; every access with it holds
     * loggedOffAccountsLock.
     */
    public static final String KEY_LOGGED_OFF_ACCOUNTS = "prefs:sso:KEY_LOGGED_OPF_ACCOUNTS";

    /**
     * The key under which the name of the active account is stored.
     */
    public static final String KEY_ACTIVE_ACCOUNT = "prefs:sso:KEY_ACTIVE_ACCOUNT";

    public static final String CONTRACT_CHANGE_URL = "https://www.login-help.example/keep-login";

    /**
     * Stores the name of an account that saveNextDeletionIsUpdateFor saw replaced by an account
     * with the same name.
     */
    public static final String ACCOUNT_WILL_BE_UPDATE_NOT_DELETED = "prefs:sso_account_updated";

    @Inject
    public EventBus bus;

    @Inject
    public AccountListPreferences accountListPrefs;

    @Inject
    public SpicaPushRegistrator spicaPushRegistrator;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public TrackingManager trackingManager;

    public final EmmaPreferences sharedPrefs;

    public final AccountLoader authenticatorTools;
    public final Context context;

    /**
     * One lock per stored list; activeAccountLock serializes the lookups by account name and by
     * MD5 hash.
     */
    public final Object activeAccountLock = new Object();
    public final Object knownAccountsLock = new Object();
    public final Object loggedOffAccountsLock = new Object();


    public TelekomAccountManager(Context context, EmmaPreferences prefs) {
        ((ObjectGraphProvider)context).injectFromObjectGraph(this);
        this.context = context;
        this.authenticatorTools = new AccountLoader(context, null);
        this.sharedPrefs = prefs;
    }

    /**
     * Add the specified EmmaAccount to the stored list of email enabled accounts.
     *
     * @param acct the EmmaAccount object which must be added to the set of known accounts.
     */
    public void addKnownEmailAccount(final EmmaAccount acct) {
        // A null account is ignored rather than stored.
        if (acct == null) return;
        synchronized (knownAccountsLock) {
            // The flag is false here and true in addLoggedOffAccount and
            // removeFromLoggedOffAccounts, matching the list being written.
            accountListPrefs.addAccount(KEY_EMAIL_ENABLED_ACCOUNTS,
                    acct, /* logoffAccounts = */ false);
        }
    }

    public void addLoggedOffAccount(final EmmaAccount accountToBeRemoved) {
        if (accountToBeRemoved == null) return;
        synchronized (loggedOffAccountsLock) {
            accountListPrefs.addAccount(KEY_LOGGED_OFF_ACCOUNTS, accountToBeRemoved,
                    /* logoffAccounts = */ true);
        }
    }

    public void cancelSync(final Account accountRef, final String authority) {
        ContentResolver.cancelSync(accountRef, authority);
    }

    public TelekomAccount createTelekomAccount(final Account accRef) {
        final TelekomAccount acct = new TelekomAccount(context, accRef);
        // Each call builds a new TelekomAccount and loads its user-specific settings from the
        // given XML resource, so repeated lookups return distinct objects.
        acct.initUserPreferences(context, R.xml.settings_user_specific_spica);
        return acct;
    }

    public EmmaAccount getAccountByMd5(String md5) {
        // A null or empty hash returns null without reading the list.
        if (TextUtils.isEmpty(md5)) return null;

        // Linear scan over the cached list; the first account whose MD5 hash matches wins.
        for (EmmaAccount account : getAccounts()) {
            if (md5.equals(account.getMd5Hash())) {
                return account;
            }
        }
        return null;
    }

    public EmmaAccount getAccountBySHA512(final String sha512) {
        for (final EmmaAccount currentAccount : getAccounts()) {
            // Unlike getAccountByMd5, there is no empty check here; a null sha512 makes equals
            // false for each account, so null is returned.
            if (currentAccount.getSHA512Hash(context, true).equals(sha512)) {
                return currentAccount;
            }
        }
        return null;
    }

    public List<EmmaAccount> getAccounts() {
        // Defaults to the cached read.
        return getAccounts(true);
    }

    /**
     * @param readFromCache passed on when reading the stored list of email enabled accounts.
     * @return list of {@link TelekomAccount}s whose account type is this app's package name.
     */
    public List<EmmaAccount> getAccounts(boolean readFromCache) {
        final List<Account> storedAccounts;
        synchronized (knownAccountsLock) {
            // Only the read is locked; wrapping and filtering happen on the returned list outside
            // the lock.
            storedAccounts =
                    accountListPrefs.readAccounts(
                            KEY_EMAIL_ENABLED_ACCOUNTS, readFromCache);
        }

        // filter to return only targeted accounts
        List<EmmaAccount> accounts = new ArrayList<>();
        for (Account tempAcct : storedAccounts) {
            // return only accounts whose type is this app's package name
            if (tempAcct.type.equals(context.getPackageName())) {
                accounts.add(createTelekomAccount(tempAcct));
            }
        }
        return accounts;
    }

    public List<EmmaAccount> getAllEmmaAccountsWithEmail() {
        // getAccounts builds a new list on each call, so removing from it here does not touch
        // stored state.
        final List<EmmaAccount> result = getAccounts();
        final Iterator<EmmaAccount> iter = result.iterator();
        while (iter.hasNext()) {
            final EmmaAccount acct = iter.next();
            // Accounts whose user preferences report no email are dropped.
            if (!acct.getUserPreferences(context).hasEmail()) {
                iter.remove();
            }
        }
        return result;
    }

    /**
     * @return List of accounts read with readFromCache set to false which are not
     * contained in the list read with readFromCache set to true. */
    public List<EmmaAccount> getNonExistingAccountsOnly() {
        final List<EmmaAccount> result = getAccounts(false);
        final List<EmmaAccount> registeredAccounts = getAccounts(true);
        // removeAll compares with the equals of the list elements, so that method decides what
        // counts as the same account.
        result.removeAll(registeredAccounts);
        return result;
    }

    public List<EmmaAccount> getSSOAccounts() {
        // Unlike getAccounts, this keeps any account whose type contains this prefix, and it
        // always reads with readFromCache false.
        final String sso_prefix = "de.meldalio.auth.sso.";
        final List<Account> storedAccounts;
        synchronized(knownAccountsLock) {
            storedAccounts =
                    accountListPrefs.readAccounts(KEY_EMAIL_ENABLED_ACCOUNTS, /* readFromCache = */ false);
        }

        final List<EmmaAccount> accounts = new ArrayList<EmmaAccount>();
        for (final Account acc: storedAccounts) {
            if (acc.type.contains(sso_prefix)) {
                accounts.add(createTelekomAccount(acc));
            }
        }
        return accounts;
    }

    public TelekomAccount getTelekomAccountByAccountName(String s) {
        // Holds activeAccountLock while loading accounts from AccountLoader; an empty name and an
        // unknown name both give null.
        synchronized (activeAccountLock) {
            if (!TextUtils.isEmpty(s)) {
                Account androidAccount = getAndroidAccountByName(s);
                if (androidAccount != null) {
                    TelekomAccount result = createTelekomAccount(androidAccount);
                    return result;
                }
            }
            return null;
        }
    }

    public TelekomAccount getTelekomAccountByMd5(String md5) {
        synchronized (activeAccountLock) {
            if (!TextUtils.isEmpty(md5)) {
                // getAccountByMd5 takes knownAccountsLock inside this lock, so the lock order here
                // is activeAccountLock then knownAccountsLock; the match is then wrapped again
                // into a fresh TelekomAccount.
                EmmaAccount emmaAccount = getAccountByMd5(md5);
                if (emmaAccount != null) {
                    TelekomAccount result = createTelekomAccount(emmaAccount);
                    return result;
                }
            }
            return null;
        }
    }

    public boolean isAccountLoggedOff(EmmaAccount account) {
        // A null account is reported as not logged off.
        if (account == null) return false;
        final Account accountRef = account.getAccount();
        synchronized (loggedOffAccountsLock) {
            // Membership uses Account equality, which compares both name and type.
            return accountListPrefs.readAccounts(KEY_LOGGED_OFF_ACCOUNTS, true).contains(accountRef);
        }
    }

    public boolean isAutoSync(EmmaAccount account, String authority) {
        ContentResolver.getIsSyncable(account, authority);
        ContentResolver.getSyncAutomatically(account, authority);
        // True only when the account is syncable for the authority (a value above zero) and
        // automatic sync is on; 0 or a negative (unknown) value gives false.
        return ContentResolver.getIsSyncable(account, authority) > 0 &&
                ContentResolver.getSyncAutomatically(account, authority);
    }

    public TelekomAccount registerAccount(String emmaAccount) {
        // The account is looked up by name among the accounts loaded by AccountLoader, and the
        // tracking event is sent before the result is used.
        final TelekomAccount account = getTelekomAccountByAccountName(emmaAccount);
        trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.telekom-account-added", null, null);

        // Example: a stored -1 is first written as enabled and sync is turned on; 1 turns sync on;
        // 0 or any other value leaves sync off.
        final int contactSyncSetting = account.isContactSyncEnabled(context);
        // -1: setting not stored yet, it is stored as enabled; 1: enabled
        boolean enableSync = true;
        if (contactSyncSetting == -1) {
            account.getUserPreferences(context).setContactSyncEnabled(true);
        } else if (contactSyncSetting != 1) {
            enableSync = false;
        }
        if (enableSync) {
            enableContactsSync(account);
        }
        // The account joins the known list whether or not contact sync was enabled.
        addKnownEmailAccount(account);
        // Initial messages and folders are fetched only for accounts whose preferences report an
        // email.
        if (account.getUserPreferences(context).hasEmail()) {
            emailMessagingService.getInitialMessages(account);
            emailMessagingService.getFolders(account);
        }

         return account;
    }

    public void removeAccount(EmmaAccount account, boolean deleteAccountData) {
        // Accounts that are not TelekomAccount instances are left untouched, including their sync
        // date and their list entry.
        if (account instanceof TelekomAccount) {
            TelekomAccount tAccount = (TelekomAccount)account;

            if (deleteAccountData) {
                // Wipes the account's user preferences before its sync date and list entry are
                // cleared.
                clearAccountData(tAccount);
            }
            ContactSyncManager.getInstance().clearSyncDate(context, account);
            // Remove account from the known email accounts.
            removeFromKnownEmailAccounts(tAccount);
        }
    }

    /**
     * Disables contact sync for the account and removes it from the known email accounts.
     *
     * @param account the emma account which must be removed.
     * @param purge   whether the user preferences of the account are cleared
     */
    public void removeAccountState(EmmaAccount account, boolean purge) {
        // Sync is disabled first because disableContactsSync finds the account by its MD5 hash
        // among the known accounts. Once removeAccount has taken it off that list, that lookup
        // would do nothing.
        disableContactsSync(account);
        removeAccount(account, purge);
    }

    public void removeFromKnownEmailAccounts(TelekomAccount account) {
        // Also clears the stored active account name when it matches this account.
        removeFromKnownEmailAccounts(account, false);
    }

    public void removeFromLoggedOffAccounts(EmmaAccount account) {
        if (account == null) return;
        synchronized (loggedOffAccountsLock) {
            accountListPrefs.removeAccount(KEY_LOGGED_OFF_ACCOUNTS, account, true);
        }
    }

    public void requestSyncAllAccounts() {
        // Only accounts that have email and have automatic contacts sync enabled get an immediate
        // sync.
        for (final EmmaAccount acct : getAllEmmaAccountsWithEmail()) {
            if (isAutoSync(acct, ContactsContract.AUTHORITY)) {
                requestSyncNow(acct, ContactsContract.AUTHORITY);
            }
        }
    }

    public void requestSyncNow(EmmaAccount accountRef, String authority) {
        final Bundle bundle = new Bundle();
        // These extras mark the request as manual and ask the sync manager to ignore backoff and
        // the account's sync settings, so it runs even with automatic sync off.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_BACKOFF, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS, true);
        requestSync(accountRef, authority, bundle);
    }

    public void saveNextDeletionIsUpdateFor(Account currentAccount, Account updatedAccount) {
        Logger.log(TAG_ACCOUNT_UPDATE, "#saveNextDeletionIsUpdateFor() Former account: "
                + currentAccount.name + " : " + currentAccount.type);
        Logger.log(TAG_ACCOUNT_UPDATE, "#saveNextDeletionIsUpdateFor() New account: "
                + updatedAccount.name + " : " + updatedAccount.type);

        // Only a replacement with the same name is recorded; for a different name, nothing changes
        // beyond the log lines.
        if (currentAccount.name.equals(updatedAccount.name)) {
            Logger.log(TAG_ACCOUNT_UPDATE, "#saveNextDeletionIsUpdateFor() Is same - do not recognized deletion");
            sharedPrefs.edit().
                    putString(ACCOUNT_WILL_BE_UPDATE_NOT_DELETED, currentAccount.name).apply();
            // Example: old (n, typeA) replaced by (n, typeB). The typeA entry is removed with
            // keepActive true, so the active name n stays, and then typeB is added.
            removeFromKnownEmailAccounts(createTelekomAccount(currentAccount), true);
            addKnownEmailAccount(createTelekomAccount(updatedAccount));
        }
    }

    public void setAutoSync(Account acc, String authority, boolean sync) {
        // Syncable is set only when enabling; disabling just turns off automatic sync and leaves
        // the syncable value as it was.
        if (sync) {
            ContentResolver.setIsSyncable(acc, authority, 1);
        }
        ContentResolver.setSyncAutomatically(acc, authority, sync);
    }

    public void unregisterPushNotifications(EmmaAccount account) {
            spicaPushRegistrator.deRegister(account);
    }

    private Account getAndroidAccountByName(String accountName) {
        if (!TextUtils.isEmpty(accountName)) {
            // Matches by name only, returning the first loaded account with that name whatever its
            // type.
            for (Account account : authenticatorTools.loadAccounts()) {
                if (account.name.equals(accountName)) {
                    return account;
                }
            }
        }

        return null;
    }

    private void clearAccountData(TelekomAccount account) {
        // Returns without changes when there is no account or no preferences object.
        if (account == null || account.getUserPreferences(context) == null) return;

        account.getUserPreferences(context).edit().clear().apply();
    }

    private void disableContactsSync(Account acc) {
        if (acc == null) return;

        // Resolves through the known accounts by MD5 hash, so an account missing from that list
        // keeps its sync settings and contacts.
        TelekomAccount account = getTelekomAccountByMd5(EmmaAccount.getMd5Hash(acc));
        if (account == null) return;

        setAutoSync(account, ContactsContract.AUTHORITY, false);
        // Posts InterruptContactSyncEvent on the bus before the account's contacts are deleted
        // from the device.
        bus.post(new InterruptContactSyncEvent(account));
        ContactManager.deleteAllContactsSilently(context, account);
    }

    private void enableContactsSync(EmmaAccount account) {
        if (account == null) return;

        // Turns on automatic sync and then asks for an immediate sync, which requestSyncNow's
        // extras let run regardless of settings.
        setAutoSync(account, ContactsContract.AUTHORITY, true);
        requestSyncNow(account, ContactsContract.AUTHORITY);
    }

    /**
     * Remove the specified EmmaAccount from the internal list of known accounts.
     *
     * @param acct       the EmmaAccount object which must be removed from the internal list
     * @param keepActive if true, the stored active account is left unchanged
     */
    private void removeFromKnownEmailAccounts(final EmmaAccount acct, boolean keepActive) {
        if (acct == null) return;
        synchronized (knownAccountsLock) {
            // delete
            accountListPrefs.removeAccount(KEY_EMAIL_ENABLED_ACCOUNTS, acct, false);
            if (!keepActive) {
                // update active account
                final String current = sharedPrefs.getString(KEY_ACTIVE_ACCOUNT, "");
                if (acct.name.equals(current)) {
                    sharedPrefs.edit().
                            putString(KEY_ACTIVE_ACCOUNT, "").apply();
                }
            }
        }
    }

    private void requestSync(EmmaAccount accountRef, String authority, Bundle bundle) {
        // Passes the platform Account held by the EmmaAccount to the sync manager.
        ContentResolver.requestSync(accountRef.getAccount(), authority, bundle);
    }

}
