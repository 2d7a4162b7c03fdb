package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import de.meldalio.mail.emma.widget.WidgetService;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import sso.client.auth.tools.AccountLoader;

import lib.mail.core.database.AccountProvider;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * <p>Provides access to the {@link EmmaAccount}s configured in current application context.</p>
 *
 * <p>Account specific routines are delegated to the dedicated account managers:
 * {@link TelekomAccountManager}, {@link ThirdPartyAccountManager}</p>
 */
@Singleton
public class EmmaAccountManager implements Injectable, AccountProvider {

    /**
     * Log tag shared by every message from this class.
     */
    public static final String TAG = EmmaAccountManager.class.getSimpleName();

    public final Context applicationContext;
    public final EmmaPreferences emmaPreferences;
    public final TelekomAccountManager telekomAccountManager;
    public final ThirdPartyAccountManager thirdPartyAccountManager;

    /**
     * Dagger constructor injection. The generated adapter supplies the Context bound under the
     * APPLICATION qualifier.
     */
    @Inject
    public EmmaAccountManager(Context context,
                              EmmaPreferences emmaPreferences,
                              TelekomAccountManager telekomAccountManager,
                              ThirdPartyAccountManager thirdPartyAccountManager) {
        applicationContext = context;
        this.emmaPreferences = emmaPreferences;
        this.telekomAccountManager = telekomAccountManager;
        this.thirdPartyAccountManager = thirdPartyAccountManager;
    }

    /**
     * Determine if premium account exists in settings
     *
     * @return Boolean
     */
    public Boolean existPremiumAccount() {
        // Only accounts from getAccounts(true) count. An account also in the logged-off list is
        // skipped even when its preferences mark it premium.
        List<EmmaAccount> accounts = getAccounts(true);
        List<Account> loggedOffAccounts = getLoggedOffAccounts(applicationContext);
        for (EmmaAccount account : accounts) {
            // contains() relies on equals between an EmmaAccount and a plain Android Account.
            if (!loggedOffAccounts.contains(account)) {
                if (account.getUserPreferences(applicationContext).isPremium()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns an {@link EmmaAccount} with given MD5 hash
     */
    public EmmaAccount getAccountByMd5(String accountHash) {
        // A null or empty hash returns null without asking either manager.
        if(TextUtils.isEmpty(accountHash)) {
            return null;
        }

        // try the Telekom realm first
        TelekomAccount telekomAccount = telekomAccountManager.getTelekomAccountByMd5(accountHash);
        if (telekomAccount != null) {
            return telekomAccount;
        }

        // try the third party realm
        ThirdPartyAccount thirdPartyAccount = thirdPartyAccountManager.getAccountByMd5(accountHash);
        // Null when neither manager knows the hash.
        return thirdPartyAccount;
    }

    /**
     * Returns an EmmaAccount with given name (or <tt>null</tt>)
     *
     * @param accountName An account name
     * @return An Emma account (null if not found)
     */
    @Override
    public EmmaAccount getAccountByName(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return null;
        }

        // try the third-party realm first
        ThirdPartyAccount thirdPartyAccount = thirdPartyAccountManager.getAccountByName(accountName);
        // Name lookup checks third-party first, the opposite of the hash lookups. A name known to
        // both managers therefore resolves to the third-party account.
        if (thirdPartyAccount != null) {
            return thirdPartyAccount;
        }

        // fallback to the Telekom realm
        TelekomAccount telekomAccount = telekomAccountManager.getTelekomAccountByAccountName(accountName);
        return telekomAccount;
    }

    /**
     * Finds an account by calculated hash
     *
     * @param hash SHA 512 hash
     * @return account with given hash or null if not found
     */
    public EmmaAccount getAccountBySha512(String hash) {
        // A null or empty hash returns null without asking either manager.
        if (TextUtils.isEmpty(hash)) {
            return null;
        }

        // try the Telekom realm first
        EmmaAccount telekomAccount = telekomAccountManager.getAccountBySHA512(hash);
        if (telekomAccount != null) {
            return telekomAccount;
        }

        // try the third-party realm
        EmmaAccount thirdPartyAccount = thirdPartyAccountManager.getAccountBySha512(hash);
        return thirdPartyAccount;
    }

    /**
     * Returns the active emma accounts (Telekom and third-party)
     */
    public List<EmmaAccount> getAccounts() {
        // Delegates with the flag set to true. The "non-existing" checks below pass false.
        return getAccounts(true);
    }

    /**
     * Returns the Emma accounts with e-mail (Telekom and third-party).
     */
    @Override
    public List<EmmaAccount> getAccountsWithEmail() {
        // A new list on every call, with TelekomAccountManager entries ahead of third-party ones.
        List<EmmaAccount> accounts = new ArrayList<>();
        accounts.addAll(telekomAccountManager.getAllEmmaAccountsWithEmail());
        accounts.addAll(thirdPartyAccountManager.getAccounts());
        return accounts;
    }

    public EmmaAccount getActiveAccount() {
        // Falls back to the first account when no hash is stored or the stored hash no longer
        // resolves. Returns null when there are no accounts at all.
        EmmaAccount activeAcc = getAccountByMd5(emmaPreferences.getRecentlyUsedAccount());
        return activeAcc != null ? activeAcc : getFirstAccount();
    }

    public EmmaAccount getFirstAccount() {
        List<EmmaAccount> accounts = getAccounts();
        // Null rather than an exception for an empty list.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Only Android accounts whose name TelekomAccountManager resolves are checked, so third-party
     * accounts never appear in the result.
     */
    public List<Account> getLoggedOffAccounts(Context context) {
        List<Account> loggedOffAccounts = new ArrayList<>();
        AccountLoader accountLoader = new AccountLoader(context, null);
        Account[] accounts = accountLoader.getAccounts();
        for (Account account : accounts) {
            TelekomAccount telekomAccount = telekomAccountManager.getTelekomAccountByAccountName(account.name);
            if (telekomAccount != null) {
                if (telekomAccountManager.isAccountLoggedOff(telekomAccount)) {
                    loggedOffAccounts.add(account);
                }
            }
        }
        return loggedOffAccounts;
    }

    /**
     * Fetches an EmmaAccount with the given name from a list of <b>non-existing</b> accounts.
     * <code>null</code> is returned if none was found.
     *
     * @return The account
     */
    public TelekomAccount getNonExistingAccountByName(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return null;
        }

        // search in both non-existing accounts and SSO accounts
        List<EmmaAccount> nonExistingAccounts = getAccounts(false);
        nonExistingAccounts.addAll(getSSOAccounts());
        for (Account account : nonExistingAccounts) {
            // First exact, case-sensitive name match wins. Non-existing accounts are searched
            // before SSO accounts.
            if (account.name.equals(accountName)) {
                return telekomAccountManager.createTelekomAccount(account);
            }
        }
        return null;
    }

    public List<EmmaAccount> getSSOAccounts() {
        return telekomAccountManager.getSSOAccounts();
    }

    public boolean hasAccounts() {
        return !getAccounts().isEmpty();
    }

    public boolean hasAccountsWithEmail() {
        return !getAccountsWithEmail().isEmpty();
    }

    /**
     * Let us know whether there are non-existing accounts.
     *
     * @return <code>True</code> if there are such accounts
     */
    public boolean hasNonExistingAccounts() {
        return !getAccounts(false).isEmpty();
    }

    /**
     * Let us know whether there are accounts are only non-existing.
     *
     * @return <code>True</code> if there are only non-existing
     */
    public boolean hasNonExistingAccountsOnly() {
        // True only when the flag-true list is empty and the flag-false list is not.
        return getAccounts().isEmpty() && !getAccounts(false).isEmpty();
    }

    /**
     * Determine, whether there are SSO accounts.
     */
    public boolean hasPreviousSSOAccounts() {
        List<? extends EmmaAccount> accounts = getSSOAccounts();
        return !accounts.isEmpty();
    }

    /**
     * Adds a new account to app when Account was added previously to Android
     * <p/>
     * Uses already existing Account as a basis.
     *
     * @param systemAccount The (existing) Android Account
     * @return The newly registered EmmaAccount
     * @throws IllegalStateException if type of the systemAccount is not supported
     */
    public EmmaAccount registerAccount(Account systemAccount) {
        // The Telekom check runs first. An account type neither check accepts is logged and then
        // throws IllegalStateException.
        if (AccountUtils.isTelekomAccount(applicationContext, systemAccount)) {
            TelekomAccount account = telekomAccountManager.registerAccount(systemAccount.name);
            return account;
        } else if (AccountUtils.isThirdPartyAccount(applicationContext, systemAccount)) {
            ThirdPartyAccount thirdPartyAccount = thirdPartyAccountManager.registerAccount(systemAccount.name);
            return thirdPartyAccount;
        } else {
            Logger.error(TAG, "Failed to register account of unsupported type [type='%s']", systemAccount.type);
            throw new IllegalStateException("Unsupported account type");
        }
    }

    public void removeAccount(EmmaAccount account, boolean update) {
        // Same dispatch as registerAccount. The third-party branch casts, so such an account must
        // be a ThirdPartyAccount instance.
        if (AccountUtils.isTelekomAccount(applicationContext, account)) {
            telekomAccountManager.removeAccountState(account, update);
        } else if (AccountUtils.isThirdPartyAccount(applicationContext, account)) {
            ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) account;
            thirdPartyAccountManager.removeAccount(thirdPartyAccount, update);
        } else {
            Logger.error(TAG, "Failed to remove account of unsupported type [type='%s']", account.type);
            throw new IllegalStateException("Unsupported account type");
        }
    }

    /**
     * Removes the stored state of the given account if it is not a Telekom account.
     */
    public void removeInvalidAccount(EmmaAccount accountName, boolean update) {
        if (!AccountUtils.isTelekomAccount(applicationContext, accountName)) {
            telekomAccountManager.removeAccountState(accountName, update);
        }
    }

    /**
     * Registers a new account as the 'active' one
     */
    public void setActiveAccount(EmmaAccount account) {
        // A null account leaves the stored hash unchanged, but the widgets are still refreshed.
        if (account != null) {
            String hash = account.getMd5Hash();
            emmaPreferences.setRecentlyUsedAccount(hash);
        }
        // update the widgets for the new account
        WidgetService.refreshWidget(applicationContext);
    }

    /**
     * Returns the Emma accounts (Telekom and third-party), based on the nonExisting flag
     */
    public List<EmmaAccount> getAccounts(boolean nonExisting) {
        // Always a new list, with TelekomAccountManager accounts first. That order decides which
        // account getFirstAccount returns.
        List<EmmaAccount> accounts = new ArrayList<>();
        accounts.addAll(telekomAccountManager.getAccounts(nonExisting));
        accounts.addAll(thirdPartyAccountManager.getAccounts(nonExisting));
        return accounts;
    }
}
