/*
 * A bottom sheet with four attachment options. All their clicks go to one listener, which maps the
 * clicked view's id to an ACTION_ constant and passes it to the target fragment. newInstance sets
 * the target, and its generic bound makes callers pass a Fragment that also implements
 * OnChooseAttachmentListener; onCreate checks the target and stores it as chooseListener. Before
 * state is saved, the target is cleared if the fragment manager no longer holds it, so a restored
 * sheet may have no listener, and then clicks only dismiss.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontHelper;

import java.util.List;

/**
 * A bottom sheet dialog showing options for adding attachments.
 */
public class AddAttachmentsDialog extends BottomSheetDialogFragment {

    /**
     * The intersection type F lets the compiler check that the target is both a Fragment and a
     * listener, which is the condition onCreate enforces at runtime.
     */
    public static <F extends Fragment & OnChooseAttachmentListener> AddAttachmentsDialog
    newInstance(F targetFragment) {
        AddAttachmentsDialog fragment = new AddAttachmentsDialog();
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    /**
     * Target fragment must implement the {@link OnChooseAttachmentListener}
     * interface
     */
    public OnChooseAttachmentListener chooseListener;

    @FunctionalInterface
    public interface OnChooseAttachmentListener {
        /**
         * Each button has its own code, from 1 to 4. The receiver must compare against these same
         * constants in onChooseAttachment.
         */
        int ACTION_TAKE_PICTURE = 1;
        int ACTION_CAPTURE_VIDEO = 2;
        int ACTION_PICK_GALLERY = 3;
        int ACTION_PICK_FILE = 4;

        void onChooseAttachment(int action);
    }

    /**
     * Single click listener for all different types of attachments
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no target (none set, or cleared before a state save) the click chooses nothing.
            // An id outside the four cases is ignored.
            if (chooseListener != null) {
                switch (v.getId()) {
                    case R.id.popup_add_attachment_take_picture:
                        chooseListener.onChooseAttachment(OnChooseAttachmentListener.ACTION_TAKE_PICTURE);
                        break;
                    case R.id.popup_add_attachment_capture_video:
                        chooseListener.onChooseAttachment(OnChooseAttachmentListener.ACTION_CAPTURE_VIDEO);
                        break;
                    case R.id.popup_add_attachment_pick_gallery:
                        chooseListener.onChooseAttachment(OnChooseAttachmentListener.ACTION_PICK_GALLERY);
                        break;
                    case R.id.popup_add_attachment_pick_file:
                        chooseListener.onChooseAttachment(OnChooseAttachmentListener.ACTION_PICK_FILE);
                        break;
                }
            }

            // Dismisses after every click, but only while the sheet is visible.
            if (isVisible()) {
                dismiss();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null target passes this check and leaves chooseListener null. A non-null target that
        // is not a listener throws here rather than failing later with a ClassCastException on the
        // cast below.
        if (getTargetFragment() != null && !(getTargetFragment() instanceof OnChooseAttachmentListener)) {
            throw new IllegalStateException("Target fragment must implement"
                    + OnChooseAttachmentListener.class.getSimpleName() + ". Use newInstance().");
        }

        // Reassigned on every onCreate, including after a restore, because the field itself is not
        // saved.
        chooseListener = (OnChooseAttachmentListener) getTargetFragment();

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps the soft keyboard hidden while the sheet is open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Tapping outside the sheet closes it without notifying chooseListener.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.popup_add_attachment, container);
        dialogView.findViewById(R.id.popup_add_attachment_take_picture).setOnClickListener(clickListener);
        dialogView.findViewById(R.id.popup_add_attachment_capture_video).setOnClickListener(clickListener);
        dialogView.findViewById(R.id.popup_add_attachment_pick_gallery).setOnClickListener(clickListener);
        dialogView.findViewById(R.id.popup_add_attachment_pick_file).setOnClickListener(clickListener);
        FontHelper.applyFonts(dialogView);
        // Runs each time the sheet is shown, when the design_bottom_sheet view exists inside the
        // dialog. The cast holds because BottomSheetDialogFragment's onCreateDialog returns a
        // BottomSheetDialog.
        getDialog().setOnShowListener(dialogInterface -> {
            BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<View> mBottomBehavior = BottomSheetBehavior.from(bottomSheet);
            // expand the bottom sheet fully
            mBottomBehavior.setState(3);
        });
        return dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The target is kept only if that same instance is still among the fragment manager's
        // fragments; otherwise it is cleared with request code -1. This way the saved state never
        // refers to a fragment the manager no longer holds.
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
        // Runs after the target is adjusted, so the superclass saves the already-cleared
        // reference.
        super.onSaveInstanceState(outState);
    }
}
