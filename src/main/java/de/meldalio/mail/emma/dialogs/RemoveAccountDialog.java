/*
 * Confirms removal of a mail account using a title and message supplied by the caller through the
 * arguments. OK records a tracking event and opens the platform sync settings screen instead of
 * removing anything itself. Cancel only records an event and closes. trackingManager is filled in
 * onActivityCreated from the host activity's object graph, before any button can be pressed.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * A Confirmation Dialog, which is displayed if the user tries to remove an emmi account
 */
public class RemoveAccountDialog extends DialogFragment implements Injectable {
    public static final String TAG = RemoveAccountDialog.class.getSimpleName();

    @Inject public TrackingManager trackingManager;

    /**
     * Keeps the values in the arguments bundle so they survive recreation of the fragment.
     */
    public static RemoveAccountDialog newInstance(EmmaAccount account, String titleTxt, String messageTxt) {
        RemoveAccountDialog frag = new RemoveAccountDialog();
        Bundle args = new Bundle();
        args.putParcelable("arg:account", account);
        args.putString("title", titleTxt);
        args.putString("message", messageTxt);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The host activity must implement ObjectGraphProvider. Otherwise the cast fails here, and
        // the failure is rethrown as an IllegalArgumentException that names both types.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(RemoveAccountDialog.class.getSimpleName() +
                    " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments on every build, so a recreated dialog shows the same text.
        String titleTxt = getArguments().getString("title");
        String messageTxt = getArguments().getString("message");

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleTxt)
                .setMessage(messageTxt)
                .setPositiveButton(R.string.account_management_dialog_remove_accounts_ok, (dialog, id) -> {
                    // The event names are fixed strings, the same ones
                    // RemoveThirdPartyAccountDialog sends for its buttons.
                    trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.remove-account.ok",null, null);
                    // User decided to remove
                    Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
                    // ACTION_SYNC_SETTINGS opens the platform account and sync settings, started
                    // through the host activity.
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.account_management_dialog_remove_accounts_cancel, (dialog, id) -> {
                    trackingManager.trackEventWithWebtrekk("mail-app.manage-accounts.remove-account.cancel",null, null);
                    dialog.dismiss();
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
