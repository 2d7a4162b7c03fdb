/*
 * Copies a batch of messages from an IMAP folder into the destination folder given at
 * construction, and reports success as a boolean instead of throwing.
 */
package de.meldalio.mail.thirdparty.impl.proc;

import android.util.Log;

import com.sun.mail.imap.IMAPFolder;

import de.meldalio.mail.thirdparty.MultiMessageProcessor;

import java.util.Arrays;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

public class CopyMessagesProcessor implements MultiMessageProcessor {

	public static final String TAG = "CopyMessagesProcessor";

	public final Folder toFolder;

	public CopyMessagesProcessor(Folder toFolder) {
		this.toFolder = toFolder;
	}

	@Override
	public boolean process(IMAPFolder folder, Message[] messages) {
		try {
			// Copies the whole array in one call. Any MessagingException is logged as a warning
			// and turned into a false result.
			folder.copyMessages(messages, toFolder);
			return true;
		} catch (MessagingException e1) {
			Log.w(TAG, String.format("unable to copy messages %s from folder %s to folder %s",
					Arrays.toString(messages), folder, toFolder));
			return false;
		}
	}

	@Override
	public String getTaskVerb() {
		return "copy";
	}
}
