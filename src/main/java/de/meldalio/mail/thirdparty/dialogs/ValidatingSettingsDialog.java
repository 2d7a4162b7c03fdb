/*
 * Progress dialog with a validating-settings message that the user cannot dismiss.
 */
package de.meldalio.mail.thirdparty.dialogs;

import android.os.Bundle;

import de.meldalio.mail.R;

public class ValidatingSettingsDialog extends ProgressDialog {
    public static final String FRAGMENT_NAME = "ValidatingSettingsDialog";

    public ValidatingSettingsDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMessage(R.string.validating_settings_message);

        // Blocks back-press and outside-touch dismissal, so the dialog stays until code dismisses
        // it.
        setCancelable(false);
    }
}
