/*
 * Backs a list of accounts in which each row shows one account's e-mail address. getCount and
 * getItem read accountsList, and setAccounts swaps that list for the caller's and tells the list
 * to redraw. getView inflates a row only when no recycled view is passed in, applies the custom
 * font once, and keeps the row's text view in a holder stored as the view's tag, so rebinding a
 * recycled row skips the lookup.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * This adapter manages the main settings list of the manage account screen.
 * It provides the list of available accounts.
 */
public class SettingsMainListAdapter extends BaseAdapter implements Injectable {

    public final LayoutInflater inflater;

    /**
     * setAccounts assigns the caller's list here rather than copying it, so it must not be null,
     * because getCount calls size on it.
     */
    public List<EmmaAccount> accountsList = new ArrayList<EmmaAccount>();

    public SettingsMainListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return accountsList.size();
    }

    @Override
    public EmmaAccount getItem(int position) {
        return accountsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids follow list order rather than the accounts
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AccountViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.settings_main_list_item, parent, false);
            // Set a custom font on the view
            FontHelper.applyFont(view);
            holder = new AccountViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was created when it was first
            // inflated.
            holder = (AccountViewHolder) view.getTag();
        }

        EmmaAccount item = getItem(position);

        // The address is resolved with the application context, not the one passed to the
        // constructor.
        holder.accountNameTextView.setText(item.getEmailAddress(EmmaApplication.appContext));
        return view;
    }

    public static class AccountViewHolder {
        public final TextView accountNameTextView;

        public AccountViewHolder(View view) {
            accountNameTextView = (TextView) view.findViewById(R.id.manage_accounts_account_name);
        }
    }


    public void setAccounts(List<EmmaAccount> accounts) {
        this.accountsList = accounts;
        // Without this call the list keeps the old row count and stale rows.
        notifyDataSetChanged();
    }

}
