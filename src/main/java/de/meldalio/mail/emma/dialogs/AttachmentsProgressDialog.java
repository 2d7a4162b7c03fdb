/*
 * Sets a fixed loading message and calls setCancelable(false) in onCreate, after the superclass
 * has done its setup. FRAGMENT_NAME gives callers a constant name for this dialog.
 */
package de.meldalio.mail.emma.dialogs;

import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.dialogs.ProgressDialog;

/**
 * Non-cancelable {@link ProgressDialog} showing a loading message.
 */

public class AttachmentsProgressDialog extends ProgressDialog {

    public static final String FRAGMENT_NAME = "AttachmentsProgressDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(R.string.widget_loading_view_text);
        setCancelable(false);
    }
}
