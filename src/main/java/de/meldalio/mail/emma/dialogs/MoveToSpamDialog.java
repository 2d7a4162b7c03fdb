/*
 * Asks the user to confirm moving messages to the spam folder, with a checkbox that turns the hint
 * off for later moves. newInstance packs the account, source folders, message ids, destination and
 * view name into the arguments and makes the calling MoveMailDialog the target. onAttach keeps the
 * host as the object graph provider, onActivityCreated injects trackingManager, and onCreateDialog
 * reads the arguments back into fields. On OK the target's moveAction performs the move. The
 * checkbox and both buttons send tracking events tagged with the view name and a detail or list
 * page type.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.model.messaging.FolderPath;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.UserPreferences;

public class MoveToSpamDialog extends DialogFragment implements Injectable {

    /**
     * Bundle keys under which newInstance stores the dialog arguments and onCreateDialog reads
     * them back.
     */
    public static final String ARG_CURRENT_FOLDER_PATH = "current_folder_path";
    public static final String ARG_MESSAGE_IDS = "message_ids";
    public static final String ARG_DEST_FOLDER_PATH = "destination_folder_path";
    public static final String ARG_CURRENT_VIEW = "current_view";
    public static final String ARG_ACCOUNT = "account";
    public static final String ARG_IS_FROM_DETAIL = "is_from_detail";
    public static final String ARG_SHOULD_TRACK = "should_track";

    /**
     * Filled from the arguments in onCreateDialog and passed unchanged to the target's moveAction
     * on OK.
     */
    public List<String> currentFolderPaths;
    public ArrayList<String> messageIds;
    public FolderPath destFolderPath;
    public String currentView;

    /**
     * Account whose user preferences hold the flag that shows the move-to-spam hint.
     */
    public EmmaAccount emmaAccount;
    /**
     * Chooses PageType.DETAIL over PageType.LIST for every tracking event the dialog sends.
     */
    public boolean isFromDetail;

    /**
     * Set in onAttach from the host context and used by inject.
     */
    public ObjectGraphProvider objectGraphProvider;

    @Inject public TrackingManager trackingManager;

    public MoveToSpamDialog() {}

    /**
     * Fills trackingManager from the host's object graph. A ClassCastException raised during
     * injection is rethrown as an IllegalArgumentException that names the required host type.
     */
    private void inject() {
        try {
            objectGraphProvider.injectFromObjectGraph(this);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(MoveToSpamDialog.class.getSimpleName() +
                    " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    /**
     * Builds the dialog without showing it. currentFolderPaths is copied into a new ArrayList
     * because the bundle stores ArrayLists while callers may pass any Collection. moveMailDialog
     * becomes the target with request code 0 and performs the move on OK. setCancelable(false)
     * keeps back presses and outside taps from closing the dialog.
     */
    public static MoveToSpamDialog newInstance(EmmaAccount emmaAccount, Collection<String> currentFolderPaths,
                                       ArrayList<String> messageIds,
                                       FolderPath destFolderPath,  String currentView, boolean isFromDetail, MoveMailDialog moveMailDialog) {

        MoveToSpamDialog dlg = new MoveToSpamDialog();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_CURRENT_FOLDER_PATH, new ArrayList<>(currentFolderPaths));
        args.putStringArrayList(ARG_MESSAGE_IDS, messageIds);
        args.putParcelable(ARG_DEST_FOLDER_PATH, destFolderPath);
        args.putString(ARG_CURRENT_VIEW, currentView);
        args.putParcelable(ARG_ACCOUNT, emmaAccount);
        args.putBoolean(ARG_IS_FROM_DETAIL, isFromDetail);

        dlg.setArguments(args);

        dlg.setTargetFragment(moveMailDialog, 0);
        dlg.setCancelable(false);

        return dlg;
    }

    /**
     * Used to hide the alert dialog
     */
    private void removeHintForUserPref() {

        UserPreferences userPreferences = emmaAccount.getUserPreferences(getContext());
        userPreferences.setShowMoveMailToSpamHint(false);
        userPreferences.save();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onAttach has stored objectGraphProvider. The listeners use trackingManager
        // only when they are clicked, which happens after this injection.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host context that is not an ObjectGraphProvider fails here with a ClassCastException.
        objectGraphProvider = (ObjectGraphProvider) context;
    }

    /**
     * Adds a checkbox hint, to move to spam
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = this.getArguments();
        
        // State is rebuilt from the arguments each time the dialog is created, including after
        // recreation, because the fields are not saved themselves.
        if(args != null){

            this.currentFolderPaths = args.getStringArrayList(ARG_CURRENT_FOLDER_PATH);
            this.messageIds = args.getStringArrayList(ARG_MESSAGE_IDS);
            this.destFolderPath = args.getParcelable(ARG_DEST_FOLDER_PATH);
            this.currentView = args.getString(ARG_CURRENT_VIEW);
            this.emmaAccount = args.getParcelable(ARG_ACCOUNT);
            this.isFromDetail = args.getBoolean(ARG_IS_FROM_DETAIL);
        }


        // messageNr picks the plural form and is also formatted into the text. For three ids,
        // getQuantityString selects the locale's form for 3 and substitutes 3.
        int messageNr = messageIds.size();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.messages_move_alert_title));

        String message =
                getResources().getQuantityString(R.plurals.messages_move_alert_body, messageNr, messageNr);

        // Inflated without a parent because setView places it inside the AlertDialog's own
        // container.
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.folder_selection_dialog_checkbox, null);
        final CheckBox checkbox = (CheckBox) dialogLayout.findViewById(R.id.move_mail_dialog_layoutcheckbox);

        final PageType pageType = isFromDetail ? PageType.DETAIL : PageType.LIST;

        // Tracks each toggle as enabled or disabled. The preference itself changes only when OK is
        // pressed.
        checkbox.setOnClickListener((view) -> {
            String trackState = ((CheckBox)view).isChecked() ? "enabled":"disabled";
            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.build(currentView, pageType, trackState),null, null);
        });

        builder.setMessage(message)
                .setView(dialogLayout)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.messages_delete_alert_ok),
                        (dialogInterface, i) -> {
                            if(checkbox.isChecked()){
                                removeHintForUserPref();
                            }

                            // The target can be null, for example after onSaveInstanceState
                            // cleared it. In that case no move is made, but the dialog still
                            // closes and tracks ok.
                            MoveMailDialog targetFragment = (MoveMailDialog) getTargetFragment();
                            if (targetFragment != null) {
                                targetFragment.moveAction(currentFolderPaths,
                                        messageIds, destFolderPath);
                            }

                            dialogInterface.dismiss();
                            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.build(currentView, pageType, "ok"),null, null);
                        })
                .setNegativeButton(getResources().getString(R.string.messages_delete_alert_cancel),
                        (dialogInterface, i) -> {
                            dialogInterface.cancel();
                            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.build(currentView, pageType, "cancel"), null, null);
                        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * The support library throws IllegalStateException when it saves a fragment whose target is
     * not in the fragment manager, so a stale target is cleared with request code -1 before
     * saving.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Drop the target fragment if it is no longer managed by the fragment manager
        Fragment f = getTargetFragment();
        if (f != null)
        {
            FragmentManager manager = getFragmentManager();
            List<Fragment> fragments = manager.getFragments();

            boolean found = false;
            // Null entries are skipped because getFragments can hold empty slots for removed
            // fragments.
            for (final Fragment fragment : fragments)
            {
                if (fragment != null && fragment.equals(f))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                setTargetFragment(null, -1);
            }
        }
        else
        {
            setTargetFragment(null, -1);

        }

        // Called last so that the state is saved with the target already adjusted.
        super.onSaveInstanceState(outState);
    }
}
