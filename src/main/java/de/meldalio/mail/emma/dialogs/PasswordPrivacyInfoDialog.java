package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;

/**
 * Tells the user, when adding a third-party account, how the password entered is kept private.
 */
public class PasswordPrivacyInfoDialog extends DialogFragment {

    public static final String TAG = PasswordPrivacyInfoDialog.class.getSimpleName();

    /** Shows the dialog unless it is showing already. */
    public static void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new PasswordPrivacyInfoDialog().show(fragmentManager, TAG);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.password_privacy_info)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
