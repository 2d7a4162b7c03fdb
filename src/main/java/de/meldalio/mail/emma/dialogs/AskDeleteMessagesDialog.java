/*
 * A non-cancelable confirmation dialog for permanently deleting messages. Its title, message and
 * isAllTrashDelete flag come from the arguments set in newInstance. Each button sends a tracking
 * event, calls onConfirmDelete or onCancelDelete on the target fragment, which must implement
 * ConfirmDeleteDialogListener, and then dismisses. trackingManager is injected in
 * onActivityCreated from a host activity that must be an ObjectGraphProvider, and the target is
 * dropped before state is saved if the fragment manager no longer holds it.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public final class AskDeleteMessagesDialog extends DialogFragment implements Injectable {

    public static AskDeleteMessagesDialog newInstance(EmmaAccount emmaAccount, ConfirmDeleteDialogListener confirmDeleteDialogListener, String title, String message, boolean isAllTrashDelete) {

        AskDeleteMessagesDialog dialog = new AskDeleteMessagesDialog();
        // The listener is stored as the target fragment, so it must be a Fragment; any other
        // implementation makes this cast throw ClassCastException.
        dialog.setTargetFragment((Fragment) confirmDeleteDialogListener, 0);
        // With the fragment non-cancelable, only the two buttons close the dialog; the builder
        // below repeats this for the AlertDialog itself.
        dialog.setCancelable(false);
        Bundle arguments = new Bundle();
        arguments.putParcelable("arg:account", emmaAccount);
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putBoolean("isAllTrashDelete", isAllTrashDelete);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Inject
    public TrackingManager trackingManager;

    /**
     * Copied from the arguments in onCreateDialog and passed unchanged to onConfirmDelete.
     */
    public boolean isAllTrashDelete;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection happens here, before either button can be clicked, so trackingManager is set
        // by the time the click handlers use it.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (ClassCastException cce) {
            throw new IllegalArgumentException(AskDeleteMessagesDialog.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), cce);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, title and message stay null and isAllTrashDelete keeps its current
        // value, which is false on a new instance.
        String title = null;
        String message = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            message = arguments.getString("message");
            isAllTrashDelete = arguments.getBoolean("isAllTrashDelete");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.messages_delete_alert_ok, (dialog, id) -> {
                    trackingManager.trackEventWithWebtrekk("mail-app.mailbox.trash.popup-delete-messages-forever.ok", null, null);
                    // The target is read when the button is clicked. It is null if it was cleared
                    // in onSaveInstanceState, and then only tracking and dismissal happen.
                    ConfirmDeleteDialogListener targetFragment = (ConfirmDeleteDialogListener) getTargetFragment();
                    if (targetFragment != null) {
                        targetFragment.onConfirmDelete(isAllTrashDelete);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.messages_delete_alert_cancel, (dialog, id) -> {
                    trackingManager.trackEventWithWebtrekk("mail-app.mailbox.trash.popup-delete-messages-forever.cancel", null, null);
                    ConfirmDeleteDialogListener targetFragment = (ConfirmDeleteDialogListener) getTargetFragment();
                    if (targetFragment != null) {
                        targetFragment.onCancelDelete();
                    }
                    dialog.dismiss();
                });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The target is kept only while that exact instance is still among the fragment manager's
        // fragments; otherwise it is cleared with request code -1 before the superclass saves
        // state. This way the saved state never refers to a fragment the manager no longer holds.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            boolean targetExists = false;
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.equals(targetFragment)) {
                    targetExists = true;
                    break;
                }
            }
            if (!targetExists) {
                setTargetFragment(null, -1);
            }
        } else {
            setTargetFragment(null, -1);
        }
        super.onSaveInstanceState(outState);
    }
}
