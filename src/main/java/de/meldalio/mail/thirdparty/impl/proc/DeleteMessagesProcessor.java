/*
 * Deletes a batch of messages from an IMAP folder by flagging them deleted and then expunging. On
 * failure it logs and returns false instead of throwing.
 */
package de.meldalio.mail.thirdparty.impl.proc;

import com.sun.mail.imap.IMAPFolder;

import de.meldalio.mail.thirdparty.MultiMessageProcessor;

import mail.telekom.de.util.Logger;

import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;

public class DeleteMessagesProcessor implements MultiMessageProcessor {

	public static final String TAG = "DeleteMessagesProcessor";

	/**
	 * One static Flags instance holding only DELETED, shared by every call.
	 */
	public static final Flags DELETED_FLAG = new Flags(Flags.Flag.DELETED);

	@Override
	public boolean process(IMAPFolder folder, Message[] messages) {
		try {
			folder.setFlags(messages, DELETED_FLAG, true);
			// Expunge must come after the flag step. It permanently removes every message in the
			// folder marked deleted, including any flagged earlier by other code.
			folder.expunge();
			return true;
		} catch (MessagingException e) {
			Logger.log(TAG, e, "unable to delete messages %s from folder %s",
					Arrays.toString(messages), folder);
			return false;
		}
	}

	@Override
	public String getTaskVerb() {
		return "delete";
	}
}
