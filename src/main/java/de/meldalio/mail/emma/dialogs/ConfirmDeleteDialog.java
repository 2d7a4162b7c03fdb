/*
 * Shows an alert built from the title and message that newInstance stores in the fragment
 * arguments, so they survive the fragment being recreated. The OK button tells the host activity's
 * listener, which onAttach picks up and onDetach drops, and then dismisses. Cancel only dismisses.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm that the messages not yet sent are deleted (at logout).
 */
public class ConfirmDeleteDialog extends DialogFragment {

    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String TAG = ConfirmDeleteDialog.class.getSimpleName();

    /**
     * Set in onAttach only when the activity implements the interface. While it is null, OK acts
     * as a plain dismiss.
     */
    public ConfirmDeleteListener confirmDeleteListener;

    /**
     * The empty public constructor lets the framework recreate the fragment; texts are given only
     * through newInstance.
     */
    public ConfirmDeleteDialog() {

    }

    public static ConfirmDeleteDialog newInstance(String title, String message) {
        ConfirmDeleteDialog dialog = new ConfirmDeleteDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that implements the listener is told of the confirmation.
        if (activity instanceof ConfirmDeleteListener) {
            confirmDeleteListener = (ConfirmDeleteListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click after detaching does not reach an activity that is gone.
        confirmDeleteListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is null for a dialog created without newInstance, and these reads would
        // then throw.
        String title = getArguments().getString(ARG_TITLE);
        String message = getArguments().getString(ARG_MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (confirmDeleteListener != null) {
                        confirmDeleteListener.onConfirmDeleteUnsentMessages();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

        return builder.create();
    }

    /**
     * Callback for the dialog.
     */
    public interface ConfirmDeleteListener {

        void onConfirmDeleteUnsentMessages();
    }
}
