/*
 * Folder picker that moves a set of mails: newInstance packs source folder paths, message ids and
 * view context into the arguments, and onCreate reads them back and, when every source path is the
 * same, marks that folder as not selectable. onResume finds the callback fragment by tag through
 * MainActivity and dismisses itself if none matches. A pick first checks the network and tracks
 * the move, then either opens MoveToSpamDialog for a spam target while the hint is enabled or
 * calls moveAction, which hands the paths, ids and target path to the callback and dismisses.
 */
package de.meldalio.mail.emma.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.TrackingViewNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Dialog that allows the user to select a folder into which the mail is to be moved.
 *
 */
public class MoveMailDialog extends FolderSelectionDialog {

    /**
     * The id count is stored separately so getTitle can show it without reading the list.
     */
    private static final String ARG_SOURCE_FOLDER_PATH = "args:source_folder_path";
    private static final String ARG_ID_LIST = "args:id_list";
    public static final String ARG_ID_LIST_SIZE = "args:id_list_size";
    public static final String ARG_CURRENT_VIEW = "args:current_view";
    public static final String ARG_IS_FROM_DETAIL = "args:is_from_detail";

    public static final String TAG = MoveMailDialog.class.getSimpleName();
    /**
     * Set in onResume; moveAction calls it only when non-null.
     */
    public MoveMailDialogCallback moveMailDialogCallback;
    public final List<String> sourceFolderPaths = new LinkedList<>();
    public String currentView;
    /**
     * Source of every tracking name here; stays null when no source paths were passed.
     */
    public String firstSourcePath;
    /**
     * Non-null only when all source paths are equal.
     */
    public String disabledFolderPath;
    public boolean isFromDetail;

    public MoveMailDialog() {
    }

    public static MoveMailDialog newInstance(
            final EmmaAccount emmaAccount,
            final String callBackFragmentTag,
            final List<String> fromFolderPathList,
            final List<String> idList,
            final String currentView,
            final boolean shouldTrack,
            final boolean isFromDetail) {

        MoveMailDialog moveMailDialog = new MoveMailDialog();

        Bundle args = createArgumentBundle(
                callBackFragmentTag,
                emmaAccount,
                shouldTrack);

        // The casts require the caller to pass ArrayList instances or null; any other List type
        // throws ClassCastException here.
        args.putStringArrayList(MoveMailDialog.ARG_SOURCE_FOLDER_PATH, (ArrayList<String>) fromFolderPathList);
        args.putStringArrayList(MoveMailDialog.ARG_ID_LIST, (ArrayList<String>) idList);
        // A null id list is recorded as count 0, which the title then shows.
        args.putInt(MoveMailDialog.ARG_ID_LIST_SIZE, idList != null ? idList.size() : 0);
        args.putString(MoveMailDialog.ARG_CURRENT_VIEW, currentView);
        args.putBoolean(MoveMailDialog.ARG_IS_FROM_DETAIL, isFromDetail);

        moveMailDialog.setArguments(args);
        return moveMailDialog;
    }

    private boolean shallShowHint() {
        return getEmmaAccount().getUserPreferences(getContext()).isShowMoveMailToSpamHint();
    }

    public static void showDialog(
            FragmentActivity activity,
            final EmmaAccount emmaAccount,
            final String callBackFragmentTag,
            final List<String> fromFolderPathList,
            final List<String> idList,
            final String currentView,
            final boolean shouldTrack,
            final boolean isFromDetail) {

        MoveMailDialog dialog = newInstance(emmaAccount, callBackFragmentTag, fromFolderPathList, idList, currentView, shouldTrack, isFromDetail);
        // Delegates to the base showDialog, so the tablet and phone display rules apply.
        showDialog(activity, dialog, TAG);
    }

    @Override
    public String getCancelTrackingEventName() {
        // Cancel tracking uses DETAIL or LIST, whereas getTrackingViewName uses the MOVE_IN
        // variants.
        PageType pageType = isFromDetail ? PageType.DETAIL : PageType.LIST;
        return TrackingEvents.TrackingActions.getCancelEventName(firstSourcePath, pageType);
    }

    @Override
    public String getTitle() {
        // The stored count fills the headline's format argument; three ids give the headline
        // formatted with 3.
        return String.format(getResources().getString(R.string.messages_move_headline), getArguments().getInt(ARG_ID_LIST_SIZE));
    }

    @Override
    public String getTrackingViewName() {
        if(isFromDetail) {
            return TrackingViewNames.getViewName(firstSourcePath, PageType.MOVE_IN_DETAIL);
        } else {
            return TrackingViewNames.getViewName(firstSourcePath, PageType.MOVE_IN_LIST);
        }
    }

    /**
     * Example: sources [Inbox, Inbox] set disabledFolderPath to Inbox, so only Inbox is disabled;
     * sources [Inbox, Sent] leave it null and every folder stays enabled, as does a null folder.
     */
    @Override
    public boolean isFolderSelectionEnabled(Folder folder) {
        // If more than one folder is involved, we cant disable any.
        return disabledFolderPath == null
                || folder == null
                || !disabledFolderPath.equals(folder.getFolderPath().getPath());
    }

    public void moveAction(List<String> fromFolderPathList, List<String> idList, FolderPath defaultFolders) {
        // Ignored after detach, since delivering the result and dismissing both need an attached
        // fragment.
        if (!isAdded()) {
            return;
        }

        if (moveMailDialogCallback != null) {
            // Source paths go out as a new LinkedList, so the callback cannot change
            // sourceFolderPaths; the id list is passed as is.
            moveMailDialogCallback.onFolderSelectedMoveMailDialogCallback(new LinkedList<>(fromFolderPathList), idList, defaultFolders.getPath());
        }

        // Dismisses even when no callback was found, so the dialog never stays open after a move
        // request.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The calling fragmentTag MUST be present in the arguments, otherwise it is not possible
        // to connect this fragment with the correct listener.
        super.onCreate(savedInstanceState);

        // Arguments are read after super.onCreate and must be present, so instances have to come
        // from newInstance.
        currentView = getArguments().getString(ARG_CURRENT_VIEW);
        isFromDetail = getArguments().getBoolean(ARG_IS_FROM_DETAIL);
        List<String> sourceFolderPathList = getArguments().getStringArrayList(ARG_SOURCE_FOLDER_PATH);
        // With null or empty source paths, firstSourcePath and disabledFolderPath both stay null.
        if (null != sourceFolderPathList && !sourceFolderPathList.isEmpty()) {
            sourceFolderPaths.addAll(sourceFolderPathList);
            firstSourcePath = sourceFolderPathList.get(0);

            // Check if all folders are the same (then lets disable it)
            Set<String> uniquePaths = new HashSet<>(sourceFolderPaths);
            // Example: [Inbox, Inbox] gives a set of size 1 and disables Inbox; [Inbox, Sent]
            // gives size 2 and disables nothing.
            if (uniquePaths.size() == 1) {
                disabledFolderPath = firstSourcePath;
            }
        }
    }

    @Override
    public void onFolderSelected(Folder mailFolder) {
        PageType pageType = isFromDetail ? PageType.DETAIL : PageType.LIST;

        // Ensure network is actually available
        if (isNetworkDisabled()){
            // Shows the no-internet popup and leaves the dialog open so the user can pick again.
            PopupFactory.showPopupFromDialogFragment(getActivity(), getView(), TrackingViewNames.getViewName(firstSourcePath, pageType), R.string.error_generic_no_internet);
            return;
        }

        // The move is tracked before the spam branch, so it is recorded even when the spam
        // confirmation is shown instead of an immediate move.
        trackingManager.trackEventWithWebtrekk(
                TrackingEvents.TrackingActions.getMoveEventName(firstSourcePath, mailFolder.getFolderPath().getPath(), pageType),
                null,
                null);

        // Check if we want to move to a Spam folder to show the spam dialog.
        // But only if the spam dialog was not disabled before.
        if (mailFolder.getFolderPath().isSpam() && shallShowHint()) {
            String eventName = TrackingEvents.TrackingActions.getMoveToSpamPopupName(currentView, pageType);
            // Keeps the text after the last dot, so a.b.Inbox gives Inbox; without a dot
            // lastIndexOf gives -1 and the whole string is kept, and currentView must be non-null.
            String pageName = currentView.substring(currentView.lastIndexOf('.') + 1);
            String popupLocation1 = "popup-move-to-spam";
            String popupLocation2 = "center";
            String popupLocation3 = "confirmation-move-to-spam-popup";

            trackingManager.trackPopupWithWebtrekk(eventName, pageName, popupLocation1, popupLocation2, popupLocation3);

            // This dialog is passed along and is not dismissed here, so the spam dialog can still
            // call back into it.
            MoveToSpamDialog.newInstance(
                    getEmmaAccount(),
                    sourceFolderPaths,
                    getArguments().getStringArrayList(ARG_ID_LIST),
                    mailFolder.getFolderPath(),
                    currentView,
                    isFromDetail,
                    this).show(getFragmentManager(), MoveToSpamDialog.class.getSimpleName());
        } else {
            // The ids come straight from the arguments and are null if newInstance was given a
            // null list.
            moveAction(sourceFolderPaths, getArguments().getStringArrayList(ARG_ID_LIST), mailFolder.getFolderPath());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the tag is kept in the arguments, so the callback fragment is looked up again on
        // each resume; the cast requires a MainActivity host.
        String callbackFragmentTag = getArguments().getString(ARG_CALLBACK_FRAGMENT_TAG);
        Fragment callbackFragment = ((MainActivity) getActivity()).findFragment(callbackFragmentTag);

        if (callbackFragment instanceof MoveMailDialogCallback) {
            moveMailDialogCallback = (MoveMailDialogCallback) callbackFragment;
        } else {
            // Without a matching callback the move result could not be delivered, so the dialog
            // closes itself.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Interface to be implemented by all callback fragments.
     */
    public interface MoveMailDialogCallback {
        /**
         * destinationPath is the path string of the folder the user picked.
         */
        void onFolderSelectedMoveMailDialogCallback(List<String> fromFolderPathList, List<String> idList, String destinationPath);
    }
}
