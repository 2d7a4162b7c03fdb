/*
 * Shows the shared spinner progress dialog with a fixed message about downloading attachments.
 */
package de.meldalio.mail.thirdparty.dialogs;

import android.os.Bundle;

import de.meldalio.mail.R;

public class AttachmentsLoadingDialog extends ProgressDialog {
    public static final String FRAGMENT_NAME = "AttachmentsLoadingDialog";

    public AttachmentsLoadingDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here because getString needs the fragment attached, and onCreate runs before
        // onCreateDialog reads the argument.
        setMessage(R.string.downloading_attachments_message);
    }
}
