/*
 * Progress dialog shown while a third-party account is being removed. onCreate sets the
 * removing-account message and turns off cancelling so the user cannot dismiss it.
 */
package de.meldalio.mail.emma.dialogs;

import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.dialogs.ProgressDialog;

/**
 * Dialog displayed during Third Party Account removal.
 */
public class RemoveThirdPartyAccountBusyIndicator extends ProgressDialog {

    public static final String TAG = RemoveThirdPartyAccountBusyIndicator.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(R.string.account_management_dialog_removing_account);
        setCancelable(false);
    }
}
