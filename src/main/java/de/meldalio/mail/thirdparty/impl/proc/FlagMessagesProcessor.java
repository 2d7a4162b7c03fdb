package de.meldalio.mail.thirdparty.impl.proc;

import com.sun.mail.imap.IMAPFolder;

import de.meldalio.mail.thirdparty.MultiMessageProcessor;

import mail.telekom.de.util.Logger;

import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;

public class FlagMessagesProcessor implements MultiMessageProcessor {

	public static final String TAG = "FlagMessagesProcessor";

	public final Flags flags;

	// Readable form of the flag, used in the task verb
	public final String flagString;
	public final boolean set;

	public FlagMessagesProcessor(String flagString, boolean set) {
		// The string form creates a user-defined flag.
		this.flags = new Flags(flagString);
		this.flagString = flagString;
		this.set = set;
	}

	public FlagMessagesProcessor(Flags.Flag flag, boolean set) {
		this.flags = new Flags(flag);
		this.flagString = flag.toString();
		this.set = set;
	}

	@Override
	public boolean process(IMAPFolder folder, Message[] messages) {
		try {
			// A failure is reported as a false result, so the task does not acknowledge the
			// messages.
			folder.setFlags(messages, flags, set);
		} catch (MessagingException e) {
			Logger.log(TAG, e, "unable to flag messages %s in folder %s",
					Arrays.toString(messages), folder);
			return false;
		}

		// All messages were flagged; they count as processed.
		return true;
	}

	@Override
	public String getTaskVerb() {
		// For example, set false and flagString "$Label" give "unflag $Label".
		return (set ? "" : "un") + "flag " + flagString;
	}
}
