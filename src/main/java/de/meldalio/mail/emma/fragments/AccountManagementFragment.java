/*
 * Builds a scrolling vertical list with one button per account from the account manager, each
 * labeled with the account's name. A click passes that name to the host's listener, which onAttach
 * sets only when the context implements it and onDetach clears. A click therefore logs out only
 * through a host that implements the listener.
 */
package de.meldalio.mail.emma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.meldalio.mail.dagger.Injectable;

import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Lists the accounts of the app from the drawer; choosing an account logs it out through the host.
 */
public class AccountManagementFragment extends BaseFragment implements Injectable {

    public AccountManagementListener accountManagementListener;

    public static AccountManagementFragment newInstance() {
        return new AccountManagementFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AccountManagementListener) {
            accountManagementListener = (AccountManagementListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accountManagementListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // When the manager is null, no rows are added and the screen shows an empty scroll view.
        if (emmaAccountManager != null) {
            for (EmmaAccount account : emmaAccountManager.getAccounts()) {
                Button row = new Button(inflater.getContext());
                row.setText(account.name);
                // The lambda captures this name, so each click logs out the account of its own
                // row.
                final String accountName = account.name;
                row.setOnClickListener(v -> {
                    // A row clicked after onDetach, or in a host without the interface, does
                    // nothing.
                    if (accountManagementListener != null) {
                        accountManagementListener.onLogout(accountName);
                    }
                });
                list.addView(row);
            }
        }
        // A ScrollView holds a single child, so the rows go into the LinearLayout and the
        // LinearLayout goes into the ScrollView.
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }

    /**
     * The host's side of the account management: adding, logging in and logging out accounts.
     */
    public interface AccountManagementListener {

        void onAddAccount(EmmaAccount account, LoginTrigger loginTrigger);

        void onLoginStarted();

        void onLogout(String accountName);
    }
}
