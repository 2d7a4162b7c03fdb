/*
 * Dialog fragment that adds nothing of its own: onCreateDialog returns whatever the base
 * DialogFragment builds.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ContractChangeDialog extends DialogFragment {

    public ContractChangeDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
