/*
 * Abstract base for folder dialogs that need a typed name. showNamePickerDialog closes the picker
 * fragment and shows an alert with a one-line text field prefilled with the given name. It passes
 * the trimmed entry to onNamePicked, which subclasses override. The OK button is enabled only
 * while the trimmed text is non-empty. The injected messaging service and an optional refresh
 * layout are kept so subclasses can run folder operations and show progress.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.services.EmailMessagingService;

import de.meldalio.mail.model.messaging.Folder;

import javax.inject.Inject;

public abstract class EditFolderDialog extends FolderSelectionDialog {

  @Inject public EmailMessagingService emailMessagingService;
  public SwipeRefreshLayout swipeRefreshLayout;

  public void showNamePickerDialog(String folderName, final Folder mailFolder) {
    final Context context = getContext();
    final EditText editText = new EditText(context);
    editText.setSingleLine();
    editText.setText(folderName);

    dismissAllowingStateLoss();

    final AlertDialog alertDialog = new AlertDialog.Builder(context)
        .setView(editText)
        .setTitle(this.getTitle())
        .setPositiveButton(R.string.dialog_atp_ok, (dialog, which) -> {
            String newFolderName = editText.getText().toString().trim();
            onNamePicked(newFolderName, mailFolder);
            dismissAllowingStateLoss();
        })
        .setNegativeButton(R.string.dialog_atp_cancel, (dialog, which) -> {
            dialog.cancel();
            // Closes the fragment only if it is still on screen, since it was already dismissed
            // above.
            if (isVisible()) {
                dismissAllowingStateLoss();
            }
        })
        .show();

    // This call must come after show(), because the alert's buttons exist only once the alert has
    // been created. The first check disables OK at once when the prefilled name is blank.
    addPositiveButtonValidation(alertDialog, editText);
  }

  public void onNamePicked(String newName, Folder mailFolder){
    // Subclasses can override
  }

  public EmailMessagingService getEmailMessagingService(){
    return emailMessagingService;
  }

  private void addPositiveButtonValidation(AlertDialog alertDialog, EditText editText) {
    enableButtonIfNameIsValid(alertDialog, editText);

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no op
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no op
      }

      @Override
      public void afterTextChanged(Editable s) {
        enableButtonIfNameIsValid(alertDialog, editText);
      }
    });
  }

  private void enableButtonIfNameIsValid(AlertDialog alertDialog, EditText editText) {
    Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    String newFolderName = editText.getText().toString().trim();
    // Whitespace-only input such as "  " trims to an empty string and leaves OK disabled.
    boolean validFolderName = newFolderName.length() > 0;
    positiveBtn.setEnabled(validFolderName);
  }

  // Show refreshing icon in UI while folder operation is running
  public void setRefreshing(){
    // Without a layout set through setSwipeRefreshLayout, no indicator is shown.
    if (swipeRefreshLayout != null){
      swipeRefreshLayout.setRefreshing(true);
    }
  }

  public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
    this.swipeRefreshLayout = swipeRefreshLayout;
  }
}
