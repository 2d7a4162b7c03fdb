/*
 * Keeps named lists of Android accounts as JSON strings in EmmaPreferences, one preference key per
 * list id chosen by the caller. addAccount and removeAccount each read the list through
 * readAccounts, change it in memory, and store it back with writeAccounts only when it changed.
 * With checkExisting set, the list that was read is filtered against the accounts AccountManager
 * currently reports, and a later write saves that filtered list.
 */
package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Helper class to store a collection of accounts (android accounts) in shared preferences. The
 * id of the collection in the preferences must be defined from outside.
 */
@Singleton
public class AccountListPreferences {

    public final Context context;
    public final SharedPreferences sharedPrefs;
    public final Gson gson = new Gson();

    @Inject
    public AccountListPreferences(Context context, EmmaPreferences prefs) {
        this.context = context;
        this.sharedPrefs = prefs;
    }

    /**
     * Queries AccountManager afresh on every call and relies on Account equality, which compares
     * name and type.
     */
    private boolean accountExists(Account account) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account existingAccount : accountManager.getAccounts()) {
            if (existingAccount.equals(account)) {
                return true;
            }
        }
        return false;
    }

    private List<Account> getExistingAccounts(List<Account> accounts) {
        List<Account> existingAccounts = new ArrayList<>();
        for (Account account : accounts) {
            if (accountExists(account)) {
                existingAccounts.add(account);
            }
        }

        return existingAccounts;
    }

    public void addAccount(String accountListId, EmmaAccount account, boolean checkExisting) {
        if (account == null) {
            return;
        }
        Account acc = account.getAccount();
        List<Account> accounts = readAccounts(accountListId, checkExisting);
        // The write happens only on a change, so with checkExisting a stale entry is dropped only
        // when the new account was absent. For example, with [a, b] stored and b gone from the
        // device, adding c writes [a, c], while adding a writes nothing and b stays stored.
        if (!accounts.contains(acc)) {
            accounts.add(acc);
            writeAccounts(accountListId, accounts);
        }
    }

    public List<Account> readAccounts(String accountListId, boolean checkExisting) {
        List<Account> accounts = new ArrayList<>();

        // A missing key yields the empty default, which keeps the fresh empty list. The TypeToken
        // preserves the generic element type, which Gson would otherwise lose to erasure.
        String accountListInJson = sharedPrefs.getString(accountListId, "");
        if (!TextUtils.isEmpty(accountListInJson)) {
            accounts = gson.fromJson(accountListInJson, new TypeToken<List<Account>>(){}.getType());
        }

        return checkExisting ? getExistingAccounts(accounts) : accounts;
    }

    public void removeAccount(String accountListId, EmmaAccount account, boolean checkExisting) {
        if (account == null) {
            return;
        }
        Account acc = account.getAccount();
        List<Account> accounts = readAccounts(accountListId, checkExisting);
        if (accounts.contains(acc)) {
            accounts.remove(acc);
            writeAccounts(accountListId, accounts);
        }
    }

    public void writeAccounts(String accountListId, List<Account> accounts) {
        String accountsInJson = gson.toJson(accounts);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        sharedPrefs.edit().putString(accountListId, accountsInJson).apply();
    }
}
