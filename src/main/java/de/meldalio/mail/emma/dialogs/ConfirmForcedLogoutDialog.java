/*
 * Shows a single-button alert whose title and message come from fragment arguments, and reports
 * the stored logout trigger to a listener when that button is pressed. newInstance packs the
 * title, the message and the trigger's ordinal into the arguments. onAttach takes the host
 * activity as listener if it implements the callback interface; otherwise a caller can set one
 * through the setter. The button rebuilds the trigger from the stored int, calls the listener only
 * if one is still set, and then dismisses.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;

import mail.telekom.de.model.LogoutTrigger;

/**
 * A dialog that tells the user to authenticate again/forces him to re-enter his credentials.
 */
public class ConfirmForcedLogoutDialog extends DialogFragment {

    public static final String ARG_ERROR_TYPE = "error";
    public static final String ARG_TITLE = "title";
    public static final String ARG_MESSAGE = "message";
    public static final String TAG = ConfirmForcedLogoutDialog.class.getSimpleName();

    public ConfirmForcedLogoutDialogListener confirmForcedLogoutDialogListener;

    public ConfirmForcedLogoutDialog() {

    }

    /**
     * The trigger must be non-null, since its ordinal is read here; storing it as an int keeps the
     * arguments bundle to plain values.
     */
    public static ConfirmForcedLogoutDialog newInstance(String title, String message, LogoutTrigger trigger) {
        ConfirmForcedLogoutDialog dialog = new ConfirmForcedLogoutDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_ERROR_TYPE, trigger.ordinal());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is cleared after dismissal so the fragment stops holding it; the button
        // handler already allows for null.
        confirmForcedLogoutDialogListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An activity that does not implement the interface leaves the field unchanged, so a
        // listener set earlier through the setter stays in place.
        if (activity instanceof ConfirmForcedLogoutDialogListener) {
            setConfirmForcedLogoutDialogListener((ConfirmForcedLogoutDialogListener) activity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString(ARG_TITLE);
        String message = getArguments().getString(ARG_MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.sso_login_force_to_login_btn, (dialog, which) -> {
                    if (confirmForcedLogoutDialogListener != null) {
                        // Reads the ordinal saved by newInstance and passes it to fromId to get
                        // the trigger back.
                        LogoutTrigger trigger = LogoutTrigger.fromId(getArguments().getInt(ARG_ERROR_TYPE));
                        confirmForcedLogoutDialogListener.onConfirmForcedLogout(trigger);
                    }
                    dialog.dismiss();
                });

        return builder.create();
    }

    public void setConfirmForcedLogoutDialogListener(ConfirmForcedLogoutDialogListener confirmForcedLogoutDialogListener) {
        this.confirmForcedLogoutDialogListener = confirmForcedLogoutDialogListener;
    }

    /**
     * Callback for the dialog.
     */
    public interface ConfirmForcedLogoutDialogListener {

        void onConfirmForcedLogout(LogoutTrigger trigger);
    }
}
