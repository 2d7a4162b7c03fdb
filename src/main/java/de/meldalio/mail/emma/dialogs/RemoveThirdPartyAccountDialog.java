/*
 * Confirms removal of a third-party account and reports the answer to its target fragment instead
 * of acting itself. newInstance stores the account in the arguments. onCreateDialog reads it back
 * and builds a result Intent that carries it. Each button delivers that Intent through the
 * target's onActivityResult with RESULT_OK or RESULT_CANCELED and the target request code. The
 * dialog therefore expects a target fragment to be set before it is shown. trackingManager comes
 * from the host activity's object graph in onActivityCreated.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

/**
 * A Confirmation Dialog, which is displayed if the user tries to remove a third party account
 */
public class RemoveThirdPartyAccountDialog extends DialogFragment implements Injectable {

    public static final String TAG = RemoveThirdPartyAccountDialog.class.getSimpleName();

    @Inject public TrackingManager trackingManager;

    /**
     * The account is stored under "account", the same key the result Intent uses later.
     */
    public static RemoveThirdPartyAccountDialog newInstance(ThirdPartyAccount account) {
        RemoveThirdPartyAccountDialog dialog = new RemoveThirdPartyAccountDialog();

        Bundle args = new Bundle();
        args.putParcelable("account", account);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // A host activity that is not an ObjectGraphProvider fails the cast, and the failure is
        // rethrown as an IllegalArgumentException that names the required type.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(RemoveThirdPartyAccountDialog.class.getSimpleName() +
                    " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A missing account fails fast with an IllegalStateException before any text is built.
        ThirdPartyAccount thirdPartyAccount = getArguments().getParcelable("account");
        if (thirdPartyAccount == null) {
            throw new IllegalStateException("Account not set on "+RemoveThirdPartyAccountDialog.class.getSimpleName());
        }

        /* Generate result intent */
        final Intent result = new Intent();
        result.putExtra("account", thirdPartyAccount);

        /* Cache target request code. */
        final int targetRequestCode = getTargetRequestCode();

        builder.setTitle(R.string.account_management_remove_account);

        // The generic message includes the account's display name.
        String messageText = getString(R.string.account_management_dialog_remove_accounts_message_thirdparty,
                thirdPartyAccount.getAccountDisplayName());

        // For OAuth Gmail accounts the generic text is replaced by a fixed message without the
        // display name.
        if(thirdPartyAccount.isGmailOauth()) {
        	// Override message for Oauth GMail accounts
        	messageText = getString(R.string.account_management_dialog_remove_accounts_message_gmail);
        }

		builder.setMessage(messageText)

            .setPositiveButton(R.string.account_management_dialog_remove_accounts_ok,
                    (dialog, id) -> {
                        trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.remove-account.ok", null, null);
                        dialog.dismiss();
                        // Runs after dismiss. The target learns of the decision only through this
                        // callback, with RESULT_OK here and RESULT_CANCELED on the other button.
                        getTargetFragment().onActivityResult(targetRequestCode, AppCompatActivity.RESULT_OK, result);
                    })

            .setNegativeButton(R.string.account_management_dialog_remove_accounts_cancel,
                    (dialog, id) -> {
                        trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.remove-account.cancel", null, null);
                        dialog.dismiss();
                        getTargetFragment().onActivityResult(targetRequestCode, AppCompatActivity.RESULT_CANCELED, result);
                    });



        // Create the AlertDialog object and return it
        return builder.create();
    }
}
