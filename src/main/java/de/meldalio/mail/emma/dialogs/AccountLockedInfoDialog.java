/*
 * Shows an alert telling the user their account is locked. The positive button's listener calls
 * openExtBrowserWithMoreInfo, which fires an ACTION_VIEW intent for the fixed URL so a browser
 * opens an information page. The close button only dismisses.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;

public class AccountLockedInfoDialog extends DialogFragment {

    public static final String URL_WEBMAIL_SPERRE = "http://www.mailprovider.example/service/redir/webmail_sperre.htm";

    private Dialog buildAccountLockedInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null negative listener means the close button just dismisses the dialog and runs no
        // further code.
        builder.setMessage(R.string.account_is_locked_info).setPositiveButton(R.string.more_information, getOnShowMoreClickListener()).setNegativeButton(R.string.close, null);
        return builder.create();
    }

    private DialogInterface.OnClickListener getOnShowMoreClickListener() {
        return (dialog, which) -> openExtBrowserWithMoreInfo();
    }

    public static AccountLockedInfoDialog newInstance() {
        AccountLockedInfoDialog dialog = new AccountLockedInfoDialog();
        return dialog;
    }

    /**
     * The intent names no target app, so the system chooses which app handles the URL.
     */
    private void openExtBrowserWithMoreInfo() {
        Uri webpage = Uri.parse(URL_WEBMAIL_SPERRE);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildAccountLockedInfoDialog();
    }
}
