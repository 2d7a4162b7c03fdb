/*
 * Callbacks that AskDeleteMessagesDialog invokes on its target fragment. Confirm carries the flag
 * read from the dialog's arguments, and cancel carries nothing.
 */
package de.meldalio.mail.emma.dialogs;

public interface ConfirmDeleteDialogListener {

    void onConfirmDelete(boolean isAllTrashDelete);

    void onCancelDelete();
}
