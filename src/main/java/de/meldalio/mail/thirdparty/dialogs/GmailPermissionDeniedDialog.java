package de.meldalio.mail.thirdparty.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;

/**
 * Tells the user that the Gmail account can't be added without the permission that the Google
 * sign-in asked for.
 */
public class GmailPermissionDeniedDialog extends DialogFragment {

    public static final String TAG = GmailPermissionDeniedDialog.class.getSimpleName();

    public static GmailPermissionDeniedDialog newInstance() {
        return new GmailPermissionDeniedDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.gmail_permission_needed_content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
