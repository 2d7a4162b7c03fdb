/*
 * Shows an informational dialog built from a layout with the app font applied, and posts a sticky
 * AccountRemovedEvent on the event bus when the user confirms with OK. The bus is filled in
 * onAttach through the host's object graph, and the OK handler depends on it.
 */
package de.meldalio.mail.thirdparty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import de.meldalio.mail.R;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.FontHelper;

import javax.inject.Inject;

import mail.telekom.de.model.events.AccountRemovedEvent;

import org.greenrobot.eventbus.EventBus;

public class UpdateGmailInfoDialog extends DialogFragment implements Injectable {
    @Inject
    public EventBus bus;

    public static UpdateGmailInfoDialog newInstance() {
        return new UpdateGmailInfoDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens only when the host implements ObjectGraphProvider; this is where bus
        // gets its value.
        if (context instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gmail_relogin_info, null);
        FontHelper.applyFont(dialogView);
        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // A sticky post keeps the event in the bus, so subscribers that register later still
            // receive it.
            bus.postSticky(new AccountRemovedEvent(false));
        });
        Dialog dialog = builder.create();
        // Lets a tap outside close the dialog; that path posts nothing.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
