/*
 * Wraps a platform indeterminate ProgressDialog in a support DialogFragment. The message is kept
 * in the fragment's arguments bundle, so it travels with the fragment when the fragment is
 * recreated. Subclasses call setMessage once attached. onCreateDialog later reads that message to
 * build a CustomProgressDialog, whose spinner is resized in its own onCreate.
 */
package de.meldalio.mail.thirdparty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.meldalio.mail.R;

public class ProgressDialog extends DialogFragment {
    public static final String ARG_MESSAGE = "msg";

    public ProgressDialog() {
        super();

        // Fragments need an empty constructor
        setArguments(new Bundle());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog loadingDialog = new CustomProgressDialog(getActivity(), getTheme());
        // Yields null if setMessage was never called, which gives a dialog without text.
        loadingDialog.setMessage(getArguments().getCharSequence(ARG_MESSAGE));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.spinner_rotate));

        return loadingDialog;
    }

    /**
     * Set the message to be shown in the dialog.
     *
     * @param messageId The string resource id for the message.
     */
    public void setMessage(int messageId) {
        // Needs the fragment attached to a context, because getString resolves through its
        // resources.
        getArguments().putCharSequence(ARG_MESSAGE, getString(messageId));
    }

    /**
     * Progress dialog that resizes its progress indicator.
     */
    public static class CustomProgressDialog extends android.app.ProgressDialog {

        public CustomProgressDialog(Context context) {
            super(context);
        }

        public CustomProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Makes the spinner a square of the bu_3 dimension with a bu_1 gap on its right. This
            // must follow super.onCreate, which builds the view that findViewById searches.
            int size = getContext().getResources().getDimensionPixelSize(R.dimen.bu_3);
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.bu_1);
            ProgressBar icon = (ProgressBar) findViewById(android.R.id.progress);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.rightMargin = padding;
            icon.setLayoutParams(layoutParams);
        }
    }
}
