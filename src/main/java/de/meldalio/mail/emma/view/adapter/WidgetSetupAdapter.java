/*
 * Lists accounts for widget setup, with each row showing the account's e-mail address resolved
 * with the constructor's context. setAccounts copies the given entries into the adapter's own
 * final list and then notifies the list. getView inflates and fonts a row only for a new view,
 * fills an AccountWidgetSetupViewHolder through its setter, and reuses that holder from the tag
 * for recycled rows.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.account.AccountWidgetSetupViewHolder;

import mail.telekom.de.util.FontHelper;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * This adapter provides the list of available accounts for the widget setup.
 */
public class WidgetSetupAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;

    /**
     * This list is owned by the adapter, so later changes to the list a caller passed to
     * setAccounts do not reach the rows until setAccounts is called again.
     */
    public final List<EmmaAccount> accounts = new ArrayList<EmmaAccount>();

    public WidgetSetupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public EmmaAccount getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AccountWidgetSetupViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.widget_setup_list_item, parent, false);
            // Set a custom font on the view
            FontHelper.applyFont(view);

            // The text view is found once here, and later binds only read it back from the holder.
            holder = new AccountWidgetSetupViewHolder();
            holder.setAccountNameTextView((TextView) view.findViewById(R.id.widget_setup_account_name));
            view.setTag(holder);
        } else {
            holder = (AccountWidgetSetupViewHolder) view.getTag();
        }

        EmmaAccount item = getItem(position);

        holder.getAccountNameTextView().setText(item.getEmailAddress(context));
        return view;
    }

    public void setAccounts(List<EmmaAccount> accounts) {
        // The old entries are cleared before the new ones are added, so the result holds exactly
        // the given accounts. A null argument makes addAll throw.
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

}
