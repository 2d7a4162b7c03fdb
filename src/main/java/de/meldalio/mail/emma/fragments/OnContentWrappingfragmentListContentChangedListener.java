package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.model.messaging.Folder;

import java.util.ArrayList;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Callback for notifying changes to the activity which wraps list fragments.<br/><br/>
 */
public interface OnContentWrappingfragmentListContentChangedListener {

	/**
	 * Callback for when the message list of the fragment wrapped by this activity has changed.
	 */
	void onMessageListContentChanged(EmmaAccount emmaAccount, ArrayList<EmailDetailPagerMessageInformation> messageList, Folder emailFolder, boolean markAsRead, boolean isOutbox, boolean isDraftOutbox);
	
	/**
	 * Callback for when an item of the message list has been removed.
	 */
	void onMessageRemovedAtPosition(ArrayList<EmailDetailPagerMessageInformation> messageList, int position);
}
