package de.meldalio.mail.emma.dialogs;

import android.app.Activity;
import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.thirdparty.dialogs.ProgressDialog;

import mail.telekom.de.model.LogoutTrigger;

/**
 * This dialog is used as progress dialog, to indicate logout process
 */
public class LogoutDialog extends ProgressDialog {
    public static final String FRAGMENT_NAME = "LogoutDialogFragment";
    public static final String STATE_TRIGGER_TYPE = "stateTriggerType";

    /**
     * Must be set through setLogoutTriggerType before the first onCreate. After recreation it
     * comes from saved state instead.
     */
    public LogoutTrigger triggerType;

    public LogoutDialog() {
        super();
    }

    /**
     * Called when a fragment is first attached to its context. This is called before
     * <code>onCreate(Bundle)</code>. And it's used to check if the calling activity implements
     * the <code>LogoutDialogCycleListener</code> interface.
     * 
     * @param context   Current context.
     */
    @Override
    public void onAttach(final Activity context) {
        // The logout sound plays on every attach, including reattachment after a configuration
        // change.
        super.onAttach(context);

        // Special sound for the logout dialog
        SoundEffectManager.INSTANCE.playAssetSound(getContext(), SoundEffectManager.SOUNDFILES.LOGOUT_SOUND.getSoundFileName());

        // Unchecked cast: the host must implement LogoutDialogCycleListener. It receives each new
        // instance so it can keep a current reference.
        LogoutDialogCycleListener logoutDialogCycleListener = (LogoutDialogCycleListener) context;
        logoutDialogCycleListener.updateReferenceLogoutDialog(this);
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

        // The saved value is the enum ordinal and is read back through fromId, so ordinals and ids
        // of LogoutTrigger must agree.
        if (savedInstanceState != null) {
            // Restore the triggered type.
            triggerType = LogoutTrigger.fromId(savedInstanceState.getInt(STATE_TRIGGER_TYPE));
        }

        // Fails early if no trigger type was set or restored
        triggerType.ordinal();

        setMessage(R.string.logout_message);
        setCancelable(false);

    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed in a new instance
     * if its process is restarted.
     *
     * @param outState   Holds the new instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the triggered type.
        outState.putInt(STATE_TRIGGER_TYPE, triggerType.ordinal());
        // Requires triggerType to be non-null, just as onCreate does.
        super.onSaveInstanceState(outState);
    }

    public void setLogoutTriggerType(LogoutTrigger value) {
        triggerType = value;
    }



    /**
     * Interface representing the dialog cycle listener.
     */
    @FunctionalInterface
    public interface LogoutDialogCycleListener {

        /**
         * Interface method to notify the activity that a new instance has been created.
         *
         * @param logoutDialog   New instance of this dialog.
         */
        void updateReferenceLogoutDialog(LogoutDialog logoutDialog);
    }

}
