/*
 * A folder-creation dialog built on EditFolderDialog. The user either picks a parent from the
 * account's folder list or, in root mode, goes straight to the name picker, and the chosen name
 * goes to the messaging service's createFolder. The static show helpers set root mode before the
 * dialog is shown, and it survives recreation through the saved instance state.
 * isFolderSelectionEnabled limits which folders may be parents, by the account's folder-depth
 * preference and, for TelekomAccount, by excluding the standard system folders.
 */
package de.meldalio.mail.emma.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import de.meldalio.mail.R;

import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Folder;

import mail.telekom.de.database.FolderTable;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public class AddNewFolderDialog extends EditFolderDialog {

    public static final String TAG = AddNewFolderDialog.class.getSimpleName();
    private static final String STATE_SELECT_ROOT = "selectRoot";
    /**
     * True when the new folder is created at the top level. The title then reads "new folder", and
     * onResume skips the folder list.
     */
    public boolean selectRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current field value if the key is missing.
            selectRoot = savedInstanceState.getBoolean(STATE_SELECT_ROOT, selectRoot);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SELECT_ROOT, selectRoot);
    }

    public static AddNewFolderDialog newInstance(String title, EmmaAccount emmaAccount, boolean showDrafts) {
        AddNewFolderDialog dialog = new AddNewFolderDialog();
        dialog.setArguments(FolderSelectionDialog.createArgumentBundle(title, emmaAccount, showDrafts));
        return dialog;
    }

    public static void showDialog(FragmentActivity fragmentActivity, String title, EmmaAccount emmaAccount, boolean showDrafts, boolean selectRoot, SwipeRefreshLayout swipeRefreshLayout) {
        AddNewFolderDialog dialog = AddNewFolderDialog.newInstance(title, emmaAccount, showDrafts);
        // Set directly on the instance rather than placed in the arguments, so only
        // onSaveInstanceState carries it across a recreation.
        dialog.selectRoot = selectRoot;
        dialog.setSwipeRefreshLayout(swipeRefreshLayout);
        FolderSelectionDialog.showDialog(fragmentActivity, dialog, TAG);
    }

    /**
     * Shortcut for root mode: the same as showDialog with selectRoot set to true.
     */
    public static void selectRoot(FragmentActivity fragmentActivity, String title, EmmaAccount emmaAccount, boolean showDrafts, SwipeRefreshLayout swipeRefreshLayout) {
        showDialog(fragmentActivity, title, emmaAccount, showDrafts, true, swipeRefreshLayout);
    }

    public static void showDialog(FragmentActivity fragmentActivity, String title, EmmaAccount emmaAccount, boolean showDrafts, SwipeRefreshLayout swipeRefreshLayout) {
        showDialog(fragmentActivity, title, emmaAccount, showDrafts, false, swipeRefreshLayout);
    }

    @Override
    public String getTitle() {
        return selectRoot ? getResources().getString(R.string.new_folder) : getResources().getString(R.string.new_subfolder);
    }

    @Override
    public boolean isFolderSelectionEnabled(Folder folder) {
        // A depth limit of zero or less means no limit. Example: with a limit of 3, a folder whose
        // path depth is 2 is enabled and one at depth 3 is not.
        int maxFolderCount = getEmmaAccount().getUserPreferences(getContext()).getFolderDepth();
        boolean isFolderEnabled = maxFolderCount <= 0 || FolderTable.getDepth(folder.getFolderPath().getPath()) < maxFolderCount;
        // For this account type the standard folders can never be parents, even when they are
        // within the depth limit.
        if (getEmmaAccount() instanceof TelekomAccount) {
            FolderPath defaultFolders = folder.getFolderPath();
            if (defaultFolders.isInbox() || defaultFolders.isDrafts() || defaultFolders.isSent()
                    || defaultFolders.isTrash() || defaultFolders.isSpam() || defaultFolders.isOutbox()
                    || defaultFolders.isArchive()) {
                isFolderEnabled = false;
            }
        }
        return isFolderEnabled;
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // Opens the name picker for the selected folder. In root mode, folder is null here.
        showNamePickerDialog(null, folder);
    }

    @Override
    public void onNamePicked(String name, Folder parentFolder) {
        // A null parent (root mode) is replaced by a folder with path "/", so createFolder always
        // receives a parent.
        if (parentFolder == null) {
            parentFolder = new Folder("", "/");
        }
        getEmailMessagingService().createFolder(getEmmaAccount(), parentFolder, name);
        setRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();

        // In root mode every resume skips the folder list and opens the name picker with a null
        // parent.
        if (selectRoot) {
            onFolderSelected(null);
        }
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
