/*
 * Shows an alert with a hint about selecting all items and a remember-decision checkbox, and plays
 * an in-app notification sound while building it. The listener given to newInstance becomes the
 * target fragment; confirming with the box ticked calls its onDialogChecked, while confirming
 * unticked or pressing the negative button only closes the dialog. Like the save-draft dialog, it
 * injects itself from the activity's object graph and drops a target that is no longer active
 * before saving state.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.sounds.SoundEffectManager;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

public class SelectAllHintDialog extends DialogFragment implements Injectable {
    public static SelectAllHintDialog newInstance(DialogCheckedListener dialogCheckedListener) {

        SelectAllHintDialog selectAllHintDialog = new SelectAllHintDialog();
        // The listener is cast to Fragment, so it must be a fragment that also implements
        // DialogCheckedListener.
        selectAllHintDialog.setTargetFragment((Fragment) dialogCheckedListener, 0);
        selectAllHintDialog.setCancelable(false);
        return selectAllHintDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host activity that is not an ObjectGraphProvider makes this throw
        // IllegalArgumentException, keeping the ClassCastException as its cause.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException(SelectAllHintDialog.class.getSimpleName() + " can only be attached to "
                    + ObjectGraphProvider.class.getSimpleName(), ex);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the alert dialog hosts the view, so layout parameters of
        // the root are not resolved against a container.
        View hintView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_checkbox_hint, null);

        String title = getResources().getString(R.string.dialog_select_all_title);
        String message = getResources().getString(R.string.dialog_select_all);
        String hint = getResources().getString(R.string.dialog_select_all_remember_decision);

        TextView hintTextView = (TextView) hintView.findViewById(R.id.dialog_hint_text);
        hintTextView.setText(hint);
        final CheckBox checkBox = (CheckBox) hintView.findViewById(R.id.dialog_hint_checkbox);

        // The sound is played from onCreateDialog, so it plays again whenever the dialog is built
        // anew, such as after a configuration change.
        SoundEffectManager.INSTANCE.playAssetSound(getActivity(), SoundEffectManager.SOUNDFILES.NOTIFICATION_IN_APP_SOUND.getSoundFileName());

        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setView(hintView)
                .setCancelable(false)
                .setPositiveButton(getActivity().getResources().getString(R.string.messages_delete_alert_ok),
                        (dialog, id) -> {
                            // The listener hears only a confirmed, ticked decision; an unticked
                            // confirm behaves like a plain dismiss, and a cleared target is
                            // skipped.
                            if (checkBox.isChecked()) {
                                DialogCheckedListener listener = (DialogCheckedListener) getTargetFragment();
                                if (listener != null) {
                                    listener.onDialogChecked();
                                }
                            }
                            dialog.dismiss();
                        })
                .setNegativeButton(getActivity().getResources().getString(R.string.dialog_select_all_cancel),
                        (dialog, id) -> dialog.cancel()).create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the target only if it is still among the fragment manager's fragments; otherwise
        // it is set to null with request code -1, so a later confirm calls no listener.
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

    /**
     * Being a single-method interface a lambda could implement it, but newInstance still needs a
     * Fragment, so in practice a fragment implements it.
     */
    @FunctionalInterface
    public interface DialogCheckedListener {
        void onDialogChecked();
    }
}
