/*
 * Folder picker whose choice leads to deleting a folder. showDialog builds it with the shared
 * argument bundle, attaches the refresh layout and shows it under its tag.
 * isFolderSelectionEnabled decides for each folder whether it can be picked. A pick closes the
 * picker and asks for confirmation in a separate alert; only its positive button starts the
 * refresh indicator and the deletion through the injected messaging service.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import de.meldalio.mail.R;

import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.Folder;

import mail.telekom.de.database.FolderTable;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public class DeleteFolderDialog extends EditFolderDialog {

  public static final String TAG = DeleteFolderDialog.class.getSimpleName();

  public static DeleteFolderDialog newInstance(String title, EmmaAccount currentAccount, boolean sendResultsToNodeController) {
    DeleteFolderDialog dialog = new DeleteFolderDialog();
    dialog.setArguments(FolderSelectionDialog.createArgumentBundle(title, currentAccount, sendResultsToNodeController));

    return dialog;
  }

  public static void showDialog(FragmentActivity activity, String title, EmmaAccount currentAccount, boolean sendResultsToNodeController, SwipeRefreshLayout swipeRefreshLayout){
    EditFolderDialog editFolderDialog = DeleteFolderDialog.newInstance(title, currentAccount, sendResultsToNodeController);
    editFolderDialog.setSwipeRefreshLayout(swipeRefreshLayout);
    FolderSelectionDialog.showDialog(activity, editFolderDialog, TAG);
  }

  @Override
  public String getTitle() {
    return getString(R.string.remove_folder);
  }

  @Override
  public boolean isFolderSelectionEnabled(Folder folder) {
    boolean folderSelectionEnabled = true;

    // A limit of zero or less skips the count check. With a limit of 10, a type holding 10 folders
    // stays selectable and one holding 11 does not.
    int maxFolderCount = getEmmaAccount().getUserPreferences(getContext()).getMaxFolders();
    if (maxFolderCount > 0) {
      int numCustomFolders = FolderTable.countFolders(folder.getType());
      folderSelectionEnabled = numCustomFolders <= maxFolderCount;
    }

    // Telekom accounts may not select system folders
    if (getEmmaAccount() instanceof TelekomAccount){
      // For this account subtype, the system folders checked below are disabled whatever the count
      // check decided, because this check runs last and overwrites the result.
      FolderPath defaultFolders = folder.getFolderPath();

      // If folder is System
      if (defaultFolders.isInbox() || defaultFolders.isSent() ||
              defaultFolders.isDrafts() || defaultFolders.isTrash() ||
              defaultFolders.isSpam() || defaultFolders.isArchive() ||
              defaultFolders.isOutbox()) {
        folderSelectionEnabled = false;
      }
    }

    return folderSelectionEnabled;
  }

  @Override
  public void onFolderSelected(Folder folder) {
    // The picker closes before the confirmation alert appears, so the alert stands on its own;
    // cancelling it deletes nothing.
    dismissAllowingStateLoss();

    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
    alertDialogBuilder.setTitle(R.string.remove_folder_dialog_title)
        .setMessage(getString(R.string.remove_folder_dialog_body, folder.getDisplayName(getContext())))
        .setPositiveButton(R.string.dialog_atp_ok, (dialog, id) -> {
            setRefreshing();
            getEmailMessagingService().deleteFolder(getEmmaAccount(), folder);
        })
        .setNegativeButton(R.string.dialog_atp_cancel, (dialog, id) -> dialog.cancel())
        .show();
  }

  @Override
  public String getCancelTrackingEventName() {
    // This dialog reports no tracking event and no view name.
    return null;
  }

  @Override
  public String getTrackingViewName() {
    return null;
  }
}
