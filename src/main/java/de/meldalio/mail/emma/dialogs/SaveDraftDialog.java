/*
 * Asks whether to save or discard the draft being left, through an alert whose buttons call back
 * into the target fragment. newInstance stores the listener as the target fragment and the
 * back-press flag in the arguments, and the save and discard buttons read that flag and pass it
 * on, so the listener learns whether the back key started the flow. The tracking manager that both
 * buttons use is injected from the hosting activity's object graph in onActivityCreated, so the
 * host must provide that graph. Before state is written, onSaveInstanceState drops a target that
 * the fragment manager no longer holds.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public final class SaveDraftDialog extends DialogFragment implements Injectable {
    /**
     * Callbacks the target fragment must implement; each receives the back-press flag that
     * newInstance stored in the arguments.
     */
    public interface SaveDraftDialogListener {
        void saveDraftAndHandleImageResize(boolean calledFromBackButton);

        void discardDraft(boolean calledFromBackButton);
    }

    @Inject
    public TrackingManager trackingManager;

    /**
     * The listener is cast to Fragment, so a listener that is not a Fragment throws
     * ClassCastException here instead of when a button is pressed.
     */
    public static SaveDraftDialog newInstance(EmmaAccount account, SaveDraftDialogListener listener, boolean newOrReedit, boolean backPressed) {

        SaveDraftDialog saveDraftDialog = new SaveDraftDialog();
        saveDraftDialog.setTargetFragment((Fragment) listener, 0);
        // With cancelable off, neither the back key nor an outside touch closes the dialog, so one
        // of its three buttons must be pressed.
        saveDraftDialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putParcelable("arg:account", account);
        bundle.putBoolean("triggeredByBack", backPressed);
        bundle.putBoolean("arg:new_or_reedit", newOrReedit);

        saveDraftDialog.setArguments(bundle);
        return saveDraftDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection waits until here because the activity is needed; a host that is not an
        // ObjectGraphProvider has its ClassCastException rethrown as an IllegalArgumentException
        // naming both types.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException(SaveDraftDialog.class.getSimpleName() + " can only be attached to "
                    + ObjectGraphProvider.class.getSimpleName(), ex);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getResources().getString(R.string.title_save_draft));
        // Abort only closes the dialog, with no tracking and no callback, so the draft is neither
        // saved nor discarded by it.
        alertDialogBuilder.setNeutralButton(R.string.abort, (DialogInterface.OnClickListener) (dialog, which) -> {
            // cancel
        });

        alertDialogBuilder.setMessage(getResources().getString(R.string.message_save_draft)).setCancelable(false).setPositiveButton(R.string.btn_save, (DialogInterface.OnClickListener) (dialog, id) -> {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.popup-save-draft.ok", null, null);
            // The target can be null after onSaveInstanceState cleared it, and then the press is
            // only tracked and the dialog dismissed.
            SaveDraftDialogListener saveDraftDialogListener = (SaveDraftDialogListener) getTargetFragment();
            if (saveDraftDialogListener != null) {
                // A missing flag reads as false, so the listener treats the press as not coming
                // from the back key.
                boolean backPressed = getArguments().getBoolean("triggeredByBack", false);
                saveDraftDialogListener.saveDraftAndHandleImageResize(backPressed);
            }
            dialog.dismiss();
        }).setNegativeButton(R.string.btn_discard, (DialogInterface.OnClickListener) (dialog, which) -> {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.popup-save-draft.cancel", null, null);
            SaveDraftDialogListener saveDraftDialogListener = (SaveDraftDialogListener) getTargetFragment();
            if (saveDraftDialogListener != null) {
                boolean backPressed = getArguments().getBoolean("triggeredByBack", false);
                saveDraftDialogListener.discardDraft(backPressed);
            }
            dialog.dismiss();
        });

        return alertDialogBuilder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A target that the fragment manager no longer lists, or none at all, is replaced by null
        // with request code -1 before the super call saves state, so the buttons later skip their
        // callbacks.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            boolean isTargetFragmentAlive = false;
            for (Fragment activeFragment : fragmentManager.getFragments()) {
                if (activeFragment != null && activeFragment.equals(targetFragment)) {
                    isTargetFragmentAlive = true;
                    break;
                }
            }
            if (!isTargetFragmentAlive) {
                setTargetFragment(null /* targetFragment */, -1 /* requestCode */);
            }
        } else {
            setTargetFragment(null /* targetFragment */, -1 /* requestCode */);
        }
        super.onSaveInstanceState(outState);
    }
}
