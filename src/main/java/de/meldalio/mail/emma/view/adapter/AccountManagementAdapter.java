/*
 * Shows a list of accounts, one row each with the account's email address and a checkbox, and
 * keeps at most one of them as the selected account. setAccounts replaces the rows and
 * setSelectedItem changes the selection, and each triggers a redraw. On redraw, getView checks the
 * box of the row whose account equals the selected one. Taps on a row's checkbox, layout or name
 * text all report that row's position to the registered OnItemCheckBoxClickListener, and the
 * adapter does not change the selection itself on a tap.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.OnItemCheckBoxClickListener;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.model.authentication.EmmaAccount;

public class AccountManagementAdapter extends BaseAdapter implements AdapterItemSelectable, Injectable {

    /**
     * The adapter owns this list: setAccounts copies entries into it, so later changes to the
     * caller's list are not seen here.
     */
    public final List<EmmaAccount> accountsList = new ArrayList<>();
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Kept by reference and compared with equals; replacing the list through setAccounts does not
     * clear it.
     */
    public EmmaAccount selectedAccount;
    public OnItemCheckBoxClickListener itemCheckboxClickListener;

    public AccountManagementAdapter(Context context) {
        this.context = context;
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
        return position;
    }

    /**
     * Ids are plain positions, so this returns id itself for 0 <= id < count and -1 otherwise:
     * with 5 rows, id 2 gives 2 and id 7 gives -1.
     */
    public int getPositionById(long id) {
        int pos = -1;
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    @Override
    public int getSelectedItemPosition() {

        if (selectedAccount != null) {
            // Gives -1, the same as INVALID_POSITION, when the selected account is no longer in
            // the list.
            return accountsList.indexOf(selectedAccount);
        }
        return -1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // Inflates and styles a row only when there is no recycled view; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.account_management_list_item, parent, false);
            FontHelper.applyFont(view);
            viewHolder = new AccountViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) view.getTag();
        }

        EmmaAccount account = getItem(position);

        viewHolder.accountNameTextView.setText(account.getEmailAddress(context));
        // New listeners are set on every bind because a recycled row may now show a different
        // position.
        viewHolder.checkBox.setOnClickListener(new CheckboxClickListener(position));
        viewHolder.itemLayout.setOnClickListener(new CheckboxClickListener(position));
        viewHolder.accountNameTextView.setOnClickListener(new CheckboxClickListener(position));
        boolean isAccountSelected = selectedAccount != null && selectedAccount.equals(account);

        // The checkbox and the row's checked state are updated only when the inflated root view
        // implements Checkable.
        if (view instanceof Checkable) {
            if (isAccountSelected) {
                viewHolder.checkBox.setChecked(true);
                ((Checkable)view).setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
                ((Checkable)view).setChecked(false);
            }
        }

        return view;
    }

    public void setAccounts(List<EmmaAccount> accountsList) {
        this.accountsList.clear();
        this.accountsList.addAll(accountsList);
        notifyDataSetChanged();
    }

    public void setItemCheckboxClickListener(OnItemCheckBoxClickListener itemCheckboxClickListener) {
        this.itemCheckboxClickListener = itemCheckboxClickListener;
    }

    @Override
    public boolean setSelectedItem(int position) {
        boolean b = true;
        // Position must be INVALID_POSITION or non-negative. Out of range clears the selection:
        // with 3 rows, position 5 clears a selected account and returns true, while -1 with
        // nothing selected returns false and does not redraw.
        if ((position == AdapterItemSelectable.INVALID_POSITION) || (position >= accountsList.size())) {
            if (selectedAccount != null) {
                selectedAccount = null;
            } else {
                b = false;
            }
        } else {
            EmmaAccount item = this.accountsList.get(position);
            // Choosing the account that is already selected is not a change, so it returns false
            // without a redraw.
            if (selectedAccount == null || !selectedAccount.equals(item)) {
                selectedAccount = item;
            } else {
                b = false;
            }
        }

        if (b) {
            notifyDataSetChanged();
        }
        return b;
    }

    public static class AccountViewHolder {
        public final TextView accountNameTextView;
        public final CheckBox checkBox;
        public final LinearLayout itemLayout;
        public AccountViewHolder(View view) {
            accountNameTextView = (TextView) view.findViewById(R.id.manage_accounts_account_name);
            checkBox = (CheckBox) view.findViewById(R.id.manage_accounts_account_checkbox);
            itemLayout = (LinearLayout) view.findViewById(R.id.manage_accounts_item_layout);
        }
    }

    /**
     * Captures the row position at bind time but reads itemCheckboxClickListener at click time, so
     * a listener set after binding still gets clicks; with none set, clicks do nothing.
     */
    public final class CheckboxClickListener implements View.OnClickListener {

        public final int pos;

        public CheckboxClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (itemCheckboxClickListener != null) {
                itemCheckboxClickListener.onItemCheckBoxClicked(pos);
            }
        }
    }
}
