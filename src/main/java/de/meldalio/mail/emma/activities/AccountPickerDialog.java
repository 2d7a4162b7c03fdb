/*
 * Shows a dialog listing accounts as radio buttons, followed by one extra add-account choice. The
 * constructor stores its inputs and builds the whole view through init. The current account is
 * preselected, or the add-account choice when that account is not in the list. OK dismisses the
 * dialog and passes the checked button's account to the AccountSelectListener. Cancel first tells
 * the host context, if it implements OnAccountPickerDialogListener, and then cancels the dialog.
 */
package de.meldalio.mail.emma.activities;

import android.accounts.Account;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.meldalio.login.util.view.SSOCustomizedRadioButton;
import de.meldalio.mail.R;

import sso.client.auth.picker.AccountPickerHelper;

public class AccountPickerDialog extends AppCompatDialog {

    public Context context;
    public Account[] accounts;
    public RadioGroup radioGroup;
    /**
     * Receives the OK result; it is called without a null check, so it must be non-null.
     */
    public AccountPickerHelper.AccountSelectListener mSelectAccountListener;

    /**
     * Interface for on account pick dialog button clicks
     */
    public interface OnAccountPickerDialogListener {

        /**
         * Called when user clicks on cancel button of accounts list dialog
         */
        void onAccountCancel();
    }

    /**
     * Constructor.
     *
     * @param context     the context, preferably current activity
     * @param accounts    list of accounts
     * @param selectedAcc currently selected account
     */
    public AccountPickerDialog(Context context, Account[] accounts, Account selectedAcc, int theme,
                               AccountPickerHelper.AccountSelectListener accSelLst) {
        super(context, theme);

        this.context = context;
        this.accounts = accounts;
        mSelectAccountListener = accSelLst;

        // The view is built here in the constructor, so it is complete before show. accounts must
        // be non-null; an empty array leaves only the add-account button, which is then checked.
        init(selectedAcc);
    }

    private void init(Account selectedAcc) {
        setContentView(R.layout.activity_logged_out_account_list);

        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        radioGroup = (RadioGroup) this.findViewById(R.id.accountPickerRadioGroup);

        // add all accounts
        LayoutInflater layoutInflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RadioButton selectedRadioButton = null;
        for (Account account : accounts) {

            // Inflating with a null parent ignores the layout_* attributes of the XML root, and
            // the RadioGroup supplies default params on addView.
            SSOCustomizedRadioButton accountRadioButton =
                    (SSOCustomizedRadioButton) layoutInflater.inflate(R.layout.sso_radio_button, null);

            accountRadioButton.setAccount(account);

            // Account.equals compares name and type and is false for a null selectedAcc; if two
            // entries match, the later one wins.
            if (account.equals(selectedAcc)) { // check if it's the current radio button
                selectedRadioButton = accountRadioButton;
            }
            radioGroup.addView(accountRadioButton);
        }

        // add add_account button
        SSOCustomizedRadioButton addAccountRadioButton =
                (SSOCustomizedRadioButton) layoutInflater.inflate(R.layout.sso_radio_button, null);

        addAccountRadioButton.setText(R.string.sso_account_picker_add_account);

        RadioButton selectedRadioButton2 = selectedRadioButton;
        // Example: selectedAcc is null or not among accounts, so selectedRadioButton stays null
        // and the add-account button becomes the checked one.
        if (selectedRadioButton2 == null) {
            selectedRadioButton2 = addAccountRadioButton;
        }
        radioGroup.addView(addAccountRadioButton);

        // This runs after the add-account button is added, so the chosen button, which may be that
        // one, is already a child of the group.
        radioGroup.check(((RadioButton) selectedRadioButton2).getId());

        Button btnOk = (Button) this.findViewById(R.id.accountPickerButtonOk);
        Button btnCancel = (Button) this.findViewById(R.id.accountPickerButtonCancel);

        btnOk.setOnClickListener(v -> {
            this.dismiss();

            Account selectedAccount = getSelected();
            mSelectAccountListener.onAccountSelected(selectedAccount);
        });

        btnCancel.setOnClickListener(v -> {
            if (context instanceof OnAccountPickerDialogListener) {
                ((OnAccountPickerDialogListener) context).onAccountCancel();
            }
            cancel();
        });
    }

    public Account getSelected() {
        // A button is always checked after init, and every child is an SSOCustomizedRadioButton,
        // so both casts hold. For the add-account button setAccount was never called, so the
        // listener receives whatever getAccount holds for an unset button.
        RadioButton radioButton = (RadioButton) this.findViewById(radioGroup.getCheckedRadioButtonId());
        return ((SSOCustomizedRadioButton) radioButton).getAccount();
    }


}
