/*
 * Lets the user choose a folder from the folder list of EditFolderDialog and then asks for its new
 * name. isFolderSelectionEnabled limits which folders can be chosen. A chosen folder opens the
 * name picker prefilled with its current name. The picked name goes to the messaging service's
 * renameFolder, and setRefreshing then runs.
 */
package de.meldalio.mail.emma.dialogs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import de.meldalio.mail.R;

import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Folder;

import mail.telekom.de.database.FolderTable;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public class RenameFolderDialog extends EditFolderDialog {

    public static final String TAG = RenameFolderDialog.class.getSimpleName();

    /**
     * Uses the shared FolderSelectionDialog argument bundle, so the parent path, account and move
     * flag are stored the same way as in the related folder dialogs.
     */
    public static RenameFolderDialog newInstance(String parentPath, EmmaAccount account, boolean isMoveFolders) {
        RenameFolderDialog dialog = new RenameFolderDialog();
        dialog.setArguments(FolderSelectionDialog.createArgumentBundle(parentPath, account, isMoveFolders));
        return dialog;
    }

    public static void showDialog(FragmentActivity activity, String parentPath, EmmaAccount account,
                                  boolean isMoveFolders, SwipeRefreshLayout swipeRefreshLayout) {
        // The refresh layout is set before the dialog is shown, so it is already in place when a
        // name is picked.
        EditFolderDialog dialog = newInstance(parentPath, account, isMoveFolders);
        dialog.setSwipeRefreshLayout(swipeRefreshLayout);
        FolderSelectionDialog.showDialog(activity, dialog, TAG);
    }

    @Override
    public String getTitle() {
        return getString(R.string.rename_folder);
    }

    @Override
    public boolean isFolderSelectionEnabled(Folder mailFolder) {
        // The depth limit comes from the account's user preferences.
        int folderDepth = getEmmaAccount().getUserPreferences(getContext()).getFolderDepth();

        // A folderDepth of 0 or less means there is no limit. Otherwise the folder's FolderTable
        // depth must not exceed it: with a limit of 2, a folder of depth 3 is disabled.
        boolean isEnabled = (folderDepth <= 0 || FolderTable.getDepth(mailFolder.getFolderPath().getPath()) <= folderDepth);
        // For a TelekomAccount, inbox, drafts, sent, trash, spam, outbox and archive are disabled
        // whatever their depth.
        if (getEmmaAccount() instanceof TelekomAccount) {
            FolderPath folder = mailFolder.getFolderPath();
            if (folder.isInbox()
                    || folder.isDrafts()
                    || folder.isSent()
                    || folder.isTrash()
                    || folder.isSpam()
                    || folder.isOutbox()
                    || folder.isArchive()) {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    @Override
    public void onFolderSelected(Folder mailFolder) {
        // The folder's current name prefills the picker, and the Folder object is passed along so
        // onNamePicked knows which folder to rename.
        showNamePickerDialog(mailFolder.getName(), mailFolder);
    }

    @Override
    public void onNamePicked(String name, Folder folder) {
        // Sends the folder and the new name to the messaging service for the current account.
        getEmailMessagingService().renameFolder(getEmmaAccount(), folder, name);
        setRefreshing();
    }

    @Override
    public String getCancelTrackingEventName() {
        return null;
    }

    @Override
    public String getTrackingViewName() {
        return null;
    }
}
