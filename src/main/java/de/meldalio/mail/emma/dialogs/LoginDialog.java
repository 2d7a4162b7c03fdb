package de.meldalio.mail.emma.dialogs;

import android.app.Activity;
import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.dialogs.ProgressDialog;

/**
 * This dialog is used as progress dialog, to indicate login process
 */
public class LoginDialog extends ProgressDialog {

    public static final String FRAGMENT_NAME = "LoginDialog";

    public LoginDialog() {
        super();
    }


    /**
     * Called when a fragment is first attached to its context. This is called before
     * <code>onCreate(Bundle)</code>. And it's used to check if the calling activity implements
     * the <code>LoginDialogCycleListener</code> interface.
     *
     * @param context   Current context.
     */
    @Override
    public void onAttach(final Activity context) {
        super.onAttach(context);

        // Unchecked cast: a host that does not implement LoginDialogCycleListener fails here with
        // ClassCastException. It runs on every attach, so after recreation the host receives the
        // new instance.
        LoginDialogCycleListener loginDialogCycleListener = (LoginDialogCycleListener) context;
        loginDialogCycleListener.updateReference(this);
    }


    /**
     * Called to do initial creation of a fragment. This is called after <code>onAttach(Activity)</code>
     * and before <code>onCreateView(LayoutInflater, ViewGroup, Bundle)</code>.
     *
     * @param savedInstanceState   Bundle with saved values.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMessage(R.string.login_message);
        // Not cancelable: back press and outside touches cannot close it, so the host must dismiss
        // it when login ends.
        setCancelable(false);

    }

    /**
     * Interface representing the dialog cycle listener.
     */
    @FunctionalInterface
    public interface LoginDialogCycleListener {

        /**
         * Interface method to notify the activity that a new instance has been created.
         *
         * @param loginDialog   New instance of this dialog.
         */
        void updateReference(LoginDialog loginDialog);
    }


}
