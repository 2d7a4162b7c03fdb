package de.meldalio.mail.emma.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A confirmation dialog: its positive button tells the callback and closes the dialog, its
 * negative button only closes it.
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * Told when the user confirms.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText, final ConfirmCallback callback) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> {
            callback.onConfirm();
            dialog.dismiss();
        });
        setButton(BUTTON_NEGATIVE, cancelText, (dialog, which) -> dialog.cancel());
    }
}
