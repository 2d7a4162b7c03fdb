package de.meldalio.mail.emma.account;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

import de.meldalio.mail.EmmaApplication;

/**
 * Listener for account changes.
 * The listener is triggered by {@link android.accounts.OnAccountsUpdateListener}
 * interface
 */
public class AccountChangedListener implements OnAccountsUpdateListener {

    /**
     * Holds the application's package-name constant, the same value isTelekomAccount compares an
     * account type against.
     */
    public static final String AccountType = EmmaApplication.PACKAGE_NAME;

    @Override
    public void onAccountsUpdated(Account[] accounts) {
    }

}
