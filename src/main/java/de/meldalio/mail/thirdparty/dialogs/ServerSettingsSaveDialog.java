/*
 * Asks whether changed server settings should be saved or discarded, and passes the answer to the
 * hosting activity through SaveDiscardListener. onAttach rejects any activity that does not
 * implement the interface, and the button handlers rely on this when they cast getActivity().
 */
package de.meldalio.mail.thirdparty.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;

public class ServerSettingsSaveDialog extends DialogFragment {
    /**
     * A button tap calls the matching method; closing the dialog any other way calls neither.
     */
    public interface SaveDiscardListener {
        void onServerSettingsSaveDialogSave();
        void onServerSettingsSaveDialogDiscard();
    }

    public ServerSettingsSaveDialog() {
        // nothing to do for now
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof SaveDiscardListener)) {
            // Failing at attach time reports a wrong host before the dialog is ever shown.
            throw new IllegalStateException("Activity using ServerSettingsSaveDialog must be of type SaveDiscardListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.ss_save_dialog_title);
        alertDialogBuilder.setMessage(R.string.ss_save_dialog_text);
        alertDialogBuilder.setPositiveButton(R.string.btn_save, (dialog, which) -> ((SaveDiscardListener) getActivity()).onServerSettingsSaveDialogSave());
        alertDialogBuilder.setNegativeButton(R.string.btn_discard, (dialog, which) -> ((SaveDiscardListener) getActivity()).onServerSettingsSaveDialogDiscard());

        return alertDialogBuilder.create();
    }
}
