package de.meldalio.mail.emma.dialogs;

import android.app.Activity;

import de.meldalio.mail.R;

/**
 * Hint shown after all messages of a list were selected, with the texts of SelectAllHintDialog.
 * Confirming it tells the callback, which stops the hint from showing again.
 */
public class SelectAllConfirmDialog extends ConfirmDialog {

    public SelectAllConfirmDialog(Activity activity, ConfirmCallback callback) {
        super(activity, activity.getString(R.string.dialog_select_all_title), activity.getString(R.string.dialog_select_all),
                activity.getString(R.string.messages_delete_alert_ok), activity.getString(R.string.dialog_select_all_cancel), callback);
    }
}
