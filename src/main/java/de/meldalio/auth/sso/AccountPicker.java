/*
 * Shows the sign-in accounts as a single-choice dialog and routes the tap to the SSO helper. The
 * state keys let a caller put the picker's inputs into a Bundle with saveState and rebuild it with
 * the second constructor, for example across an activity restart. The dialog itself is not saved
 * and must be shown again with show. dismiss closes a shown dialog.
 */
package de.meldalio.auth.sso;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.auth.sso.lib.SSOUtils;

/**
 * Lets the user choose one of the sign-in accounts or add another. A chosen account goes through
 * {@link SSOUtils#selectAccount} (so the listener gets the upgraded account), "add" through
 * {@link SSOUtils#addAccount}; cancelling reports {@link ErrorCode#CANCELLED_BY_USER}.
 */
public class AccountPicker {

    /**
     * Bundle keys written by saveState; the restoring constructor reads the same three keys.
     */
    public static final String KEY_ACCOUNTS = "de.meldalio.auth.sso.picker.accounts";
    public static final String KEY_PRESELECTED_ACCOUNT = "de.meldalio.auth.sso.picker.preselectedAccount";
    public static final String KEY_OPTIONS = "de.meldalio.auth.sso.picker.options";

    public final Context context;
    public final SSOUtils ssoUtils;
    public final Account[] accounts;
    public final Account preselectedAccount;
    public final Bundle options;
    public final SSOUtils.SelectAccountListener listener;
    /**
     * Set by show and null before it, which dismiss checks for.
     */
    public AlertDialog dialog;

    public AccountPicker(Context context, SSOUtils ssoUtils, Account[] accounts, Account preselectedAccount, Bundle options,
            SSOUtils.SelectAccountListener listener) {
        this.context = context;
        this.ssoUtils = ssoUtils;
        this.accounts = accounts;
        this.preselectedAccount = preselectedAccount;
        this.options = options;
        this.listener = listener;
    }

    /**
     * Rebuilds a picker from the state {@link #saveState()} wrote.
     */
    public AccountPicker(Context context, SSOUtils ssoUtils, Bundle savedState, SSOUtils.SelectAccountListener listener) {
        // A state without accounts gives an empty list, so the dialog then offers only the add
        // entry. A missing preselected account or options bundle stays null.
        this(context, ssoUtils, toAccounts(savedState.getParcelableArray(KEY_ACCOUNTS)),
                (Account) savedState.getParcelable(KEY_PRESELECTED_ACCOUNT), savedState.getBundle(KEY_OPTIONS), listener);
    }

    /**
     * The array read back from a Bundle is typed Parcelable[], so each element is cast on its own.
     * Casting the whole array to Account[] would throw.
     */
    private static Account[] toAccounts(Parcelable[] parcelables) {
        if (parcelables == null) {
            return new Account[0];
        }
        Account[] result = new Account[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            result[i] = (Account) parcelables[i];
        }
        return result;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putParcelableArray(KEY_ACCOUNTS, accounts);
        state.putParcelable(KEY_PRESELECTED_ACCOUNT, preselectedAccount);
        state.putBundle(KEY_OPTIONS, options);
        return state;
    }

    public void show() {
        // The account names, then the entry for adding an account.
        CharSequence[] items = new CharSequence[accounts.length + 1];
        // Stays -1 when no account equals the preselected one, or when it is null, which leaves no
        // item checked.
        int checked = -1;
        for (int i = 0; i < accounts.length; i++) {
            items[i] = accounts[i].name;
            if (accounts[i].equals(preselectedAccount)) {
                checked = i;
            }
        }
        // The add entry takes index accounts.length, the value the click handler tests.
        items[accounts.length] = context.getString(R.string.sso_account_picker_add_account);

        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, (dialogInterface, which) -> {
                    // With two accounts, which 2 is the add entry, and 0 or 1 picks accounts[0] or
                    // accounts[1].
                    dialogInterface.dismiss();
                    if (which == accounts.length) {
                        ssoUtils.addAccount(options, listener);
                    } else {
                        ssoUtils.selectAccount(accounts[which], false, options, listener);
                    }
                })
                .setOnCancelListener(dialogInterface -> listener.onSelectAccountCancelled(ErrorCode.CANCELLED_BY_USER, null, null))
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
