package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Callback for when selecting an folder from the folder list.
 */
@FunctionalInterface
public interface OnContentFolderListFragmentListener {

	/**
	 * Callback for when selecting an folder from the folder list.
	 * If the specified account doesn't match the activated account, the account first has to be activated.
	 * @param account to activate
	 * @param folder to display
	 * @param markAsRead : start the activity in a "cleared" state ie. all new messages are marked as read
	 */
	void onFolderSelected(final EmmaAccount account, final Folder folder, boolean markAsRead, boolean isVirtualFolder);
}
