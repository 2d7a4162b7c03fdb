package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.widget.WidgetService;

import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.AccountRemovedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Updates the app's accounts with changes of the Android accounts:
 * <ul>
 * <li>new accounts added</li>
 * <li>removed accounts detected</li>
 * </ul>
 */
@Singleton
public class OsAccountsSynchronizer implements Injectable {

    /**
     * Preference key for the last seen TelekomAccountManager-type account list. Renaming it loses
     * the stored snapshot, so the next update cannot skip an unchanged state.
     */
    public static final String KEY_ACCOUNT_MANAGER_STATE = "prefs:sso:KEY_ACCOUNT_MANAGER_STATE";

    /**
     * Serializes only the load and store of the snapshot. The diffing after it runs outside the
     * lock.
     */
    public static final Object LOCK = new Object();

    public final EventBus eventBus;
    public final ThirdPartyAccountManager thirdPartyAccountManager;
    public final TelekomAccountManager telekomAccountManager;
    public final AccountListPreferences accountListPrefs;
    public final Context context;
    public final AppAccountDao appAccountDao;

    /**
     * Telekom accounts are equal if their names match apart from the "@t-online.de" domain
     * and their types are equal.
     */
    public static final class TelekomMatchingAccount {
        public final Account account;
        public final String normalizedName;

        public TelekomMatchingAccount(Account account) {
            this.account = account;
            // Computed once at construction. equals and hashCode depend on it, so it must not
            // change later.
            normalizedName = computeNormalizedName();
        }

        private String computeNormalizedName() {
            String name = account.name;
            // Uses the static application context. Only accounts of that type lose the suffix; for
            // other types the full name is compared.
            if (AccountUtils.isTelekomAccount(EmmaApplication.appContext, account)
                    && name.endsWith("@t-online.de")) {
                // endsWith already held, so lastIndexOf finds the suffix at the very end and the
                // substring keeps everything before it.
                int atPos = name.lastIndexOf("@t-online.de");
                name = name.substring(0, atPos);
            }
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof TelekomMatchingAccount)) {
                return false;
            }

            TelekomMatchingAccount that = (TelekomMatchingAccount) o;
            // The types must match too, so equal normalized names under different account types
            // stay distinct.
            return this.normalizedName.equals(that.normalizedName) && this.account.type.equals(that.account.type);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal objects share a hash code.
            int result = 18;
            result = 31 * result + normalizedName.hashCode();
            result = 31 * result + account.type.hashCode();
            return result;
        }

        public Account getAccount() {
            return account;
        }
    }

    @Inject
    public OsAccountsSynchronizer(EventBus eventBus, ThirdPartyAccountManager thirdPartyAccountManager, TelekomAccountManager telekomAccountManager, AccountListPreferences accountListPrefs, Context context, AppAccountDao appAccountDao) {
        this.eventBus = eventBus;
        this.thirdPartyAccountManager = thirdPartyAccountManager;
        this.telekomAccountManager = telekomAccountManager;
        this.accountListPrefs = accountListPrefs;
        this.context = context;
        this.appAccountDao = appAccountDao;
    }

    /**
     * Add new accounts to the app.
     * <p/>
     * Make sure to early bail in case there actually are no new ones.
     *
     * @param newAccounts New accounts
     */
    private void addNewAccounts(List<Account> newAccounts) {
        // The early return also skips the widget refresh.
        if (newAccounts.isEmpty()) {
            return;
        }

        for (Account account : newAccounts) {
            // Gmail accounts are not stored
            if (!AccountUtils.isGmailAccount(account)) {
                appAccountDao.addAccount(account);
            }
        }
        // update homescreen widget
        WidgetService.refreshWidget(context);
    }

    private void addNewestTelekomAccount(List<Account> currentState,
                                         List<Account> previousState) {
        // Order matters: plain difference first, then name variants of known accounts, then
        // logged-off or unresolvable accounts.
        List<Account> diff = removeAll(currentState, previousState);
        diff = removeDuplicateTelekomAccounts(diff, previousState);
        diff = removeLoggedOffAccounts(diff);

        if (!diff.isEmpty()) {
            // Only the last remaining account is added, even when several are new.
            addNewAccounts(Collections.singletonList(diff.get(diff.size() - 1)));
        }
    }

    private boolean contentEquals(List<Account> accountsA, List<Account> accountsB) {
        // Ignores order. With duplicates, [a, a, b] and [a, b, b] compare equal.
        return accountsA.size() == accountsB.size() && accountsA.containsAll(accountsB);
    }

    private List<Account> getAllAndroidAccounts() {
        // Fixed-size list view. Callers only read it and filter it into new lists.
        return Arrays.asList(AccountManager.get(context).getAccounts());
    }

    /*
     * Get the 'Telekom realm' state from Android AccountManager
     */
    private List<Account> getCurrentAccountManagerState() {
        return getTelekomAccounts(getAllAndroidAccounts());
    }

    /*
     * Finds all Android accounts of type Telekom SSO.
     */
    private List<Account> getTelekomAccounts(Collection<Account> accounts) {
        List<Account> filtered = new ArrayList<>();
        for (Account account : accounts) {
            if (AccountUtils.isTelekomAccount(context, account)) {
                filtered.add(account);
            }
        }
        return filtered;
    }

    /*
    * Finds all Android accounts of a third-party type
    */
    private List<Account> getThirdPartyAccounts(Collection<Account> accounts) {
        List<Account> filtered = new ArrayList<>();
        for (Account account : accounts) {
            if (AccountUtils.isThirdPartyAccount(context, account)) {
                filtered.add(account);
            }
        }
        return filtered;
    }

    /*
    * Loads the previously stored 'Telekom realm' state
    */
    private List<Account> loadStoredAccountManagerState() {
        List<Account> accounts = accountListPrefs.readAccounts(KEY_ACCOUNT_MANAGER_STATE, false);
        // Filtered again, so stored entries whose type no longer qualifies are dropped.
        return getTelekomAccounts(accounts);
    }

    /*
     * Creates a collection containing all elements of the first
     * argument without any elements of the second argument
     */
    private <T> List<T> removeAll(Collection<T> collection, Collection<T> toBeRemovedElements) {
        // Copies first, so the caller's collection is untouched. removeAll drops every occurrence,
        // not just the first.
        List<T> result = new ArrayList<>(collection);
        result.removeAll(toBeRemovedElements);
        return result;
    }

    /**
     * Removes deleted accounts from the app and posts an {@link AccountRemovedEvent}.
     *
     * @param removedAccounts Removed accounts
     */
    private void removeDeletedAccounts(List<Account> removedAccounts) {
        if (removedAccounts.isEmpty()) {
            return;
        }

        for (Account account : removedAccounts) {
            appAccountDao.removeAccount(account, true);
        }

        // Posted once after all removals. Sticky, so subscribers registering later still receive
        // it.
        eventBus.postSticky(new AccountRemovedEvent(true));
    }

    /*
    * Calculates a set of accounts in first argument for which there's no account
    * already present in second argument that has the same name modulo the "@t-online.de" domain
    */
    private List<Account> removeDuplicateTelekomAccounts(Collection<Account> current, Collection<Account> previous) {
        List<TelekomMatchingAccount> currentAccounts = new ArrayList<>();
        List<TelekomMatchingAccount> previousAccounts = new ArrayList<>();
        List<Account> result = new ArrayList<>();

        for (Account account : current) {
            currentAccounts.add(new TelekomMatchingAccount(account));
        }

        for (Account account : previous) {
            previousAccounts.add(new TelekomMatchingAccount(account));
        }

        // Uses TelekomMatchingAccount equality: normalized name plus type.
        currentAccounts.removeAll(previousAccounts);

        for (TelekomMatchingAccount telekomMatchingAccount : currentAccounts) {
            result.add(telekomMatchingAccount.getAccount());
        }

        return result;
    }

    /**
     * Removes logged off accounts
     *
     * @param accounts Accounts to check out
     * @return Valid accounts
     */
    private List<Account> removeLoggedOffAccounts(List<Account> accounts) {
        List<Account> result = new ArrayList<>();
        for (Account account : accounts) {
            // Accounts the manager cannot resolve by name are dropped along with the logged-off
            // ones.
            TelekomAccount telekomAccount = telekomAccountManager.getTelekomAccountByAccountName(account.name);
            if (telekomAccount != null) {
                if (!telekomAccountManager.isAccountLoggedOff(telekomAccount)) {
                    result.add(account);
                }
            }
        }
        return result;
    }

    /*
     * This stores the Telekom SSO account state in user preferences.
     */
    private void storeAccountManagerState(List<Account> accounts) {
        accountListPrefs.writeAccounts(KEY_ACCOUNT_MANAGER_STATE, accounts);
    }

    /*
     * Helper which extracts the Android account from an EmmaAccount
     * collection
     */
    private List<Account> toAccounts(Collection<? extends EmmaAccount> accounts) {
        List<Account> result = new ArrayList<>();
        for (EmmaAccount emmaAccount : accounts) {
            result.add(emmaAccount.getAccount());
        }
        return result;
    }

    /**
     * Main entry point for the Telekom SSO accounts updates.
     */
    public void updateTelekomAccounts() {
        List<Account> previousState;
        List<Account> currentState;
        synchronized (LOCK) {
            previousState = loadStoredAccountManagerState();
            currentState = getCurrentAccountManagerState();
            // The current state is stored before the diff, so a failure later in this method is
            // not retried by the next call.
            storeAccountManagerState(currentState);
        }

        // An unchanged snapshot skips both removal and addition.
        if(contentEquals(previousState, currentState)) {
            // no new/deleted accounts
            return;
        }

        // Deletions and additions are computed against the app's own list, not the stored
        // snapshot.
        List<Account> currentNonExistingAccounts = toAccounts(telekomAccountManager.getAccounts(false));

        List<Account> deletedAccounts = removeAll(currentNonExistingAccounts, currentState);
        // Stale accounts are removed before the newest account is added.
        removeDeletedAccounts(deletedAccounts);

        addNewestTelekomAccount(currentState, currentNonExistingAccounts);
    }

    public void updateThirdPartyAccounts() {
        // Unlike the other update, there is no snapshot and no lock, and every new account is
        // added, not just the newest.
        List<Account> currentExistingState = getThirdPartyAccounts(getAllAndroidAccounts());
        List<Account> currentNonExistingAccounts = toAccounts(thirdPartyAccountManager.getAccounts(false));

        // handle deleted accounts
        List<Account> deleted = removeAll(currentNonExistingAccounts, currentExistingState);
        removeDeletedAccounts(deleted);

        // handle added accounts
        List<Account> added = removeAll(currentExistingState, currentNonExistingAccounts);
        addNewAccounts(added);
    }
}
