package de.meldalio.mail.thirdparty.impl.proc;

import android.util.Log;

import com.sun.mail.imap.IMAPFolder;

import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.MultiMessageProcessor;
import de.meldalio.mail.thirdparty.impl.ImapFolderPath;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * MultiMessageProcessingTask processes a number of messages with the
 * MultiMessageProcessor
 * 
 * @see MultiMessageProcessor
 * 
 */
public class MultiMessageProcessingTask {

	public static final String TAG = "MultiMessageProcessingTask";

	public final MultiMessageProcessor processor;
	public final Collection<String> messageIds;

	/**
	 * Creates a task with a number of identified messages that are processed by
	 * the MultiMessageProcessor.
	 * 
	 * To create a unique and persistent identifier use
	 * {@link MessageIdentifier#getConcatenatedIds()}
	 * 
	 * @param messageIds
	 *            the ids of the messages to be processed
	 * @param processor
	 *            the processor that will process the messages
	 */
	public MultiMessageProcessingTask(Collection<String> messageIds, MultiMessageProcessor processor) {
		this.processor = processor;
		this.messageIds = messageIds;
	}

	/**
	 * Creates a task with a single message id that is processed by the
	 * MultiMessageProcessor.
	 * 
	 * To create a unique and persistent identifier use
	 * {@link MessageIdentifier#getConcatenatedIds()}
	 * 
	 * @param messageId
	 *            the id of the message to be processed
	 * @param processor
	 *            the processor that will process the message
	 */
	public MultiMessageProcessingTask(String messageId, MultiMessageProcessor processor) {
		this.processor = processor;
		// Single-element immutable list, read the same way as the collection form.
		this.messageIds = Collections.singletonList(messageId);
	}

	/**
	 * Closes without expunging. A close failure is only logged, so it cannot replace the result or
	 * the exception of the caller.
	 */
	private void closeQuietly(IMAPFolder folder) {
		try {
			if (folder != null && folder.isOpen()) {
				folder.close(false);
			}
		} catch (MessagingException e) {
			Log.e(TAG, String.format("Could not cleanly close folder '%s'", folder == null ? "null"
					: folder.getFullName()));
		}
	}

	private long[] converToPrimitiveArray(List<Long> list) {
		long[] arr = new long[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i);
		}
		return arr;
	}

	/**
	 * Keeps the order of messageIds, including duplicates. Ids from another folder or an older
	 * uidValidity are dropped.
	 */
	private List<Long> findAllValidUids(ImapFolderPath folderPath, long uidValidity) {
		List<Long> list = new ArrayList<Long>(messageIds.size());

		for (String messageId : messageIds) {
			MessageIdentifier msgIdentifier = MessageIdentifier.fromPathAndId(folderPath, messageId);
			// skip ids that could not be resolved for this folder or whose
			// stored uidValidity differs from the folder's current one
			if (msgIdentifier != null && msgIdentifier.getUidValidity() == uidValidity) {
				list.add(msgIdentifier.getUid());
			}
		}
		return list;
	}

	private Message[] findMessagesOnServer(IMAPFolder folder, long[] uids) throws MessagingException {
		Message[] messages = folder.getMessagesByUID(uids);
		// getMessagesByUID may return null entries, which are dropped here
		return removeNullValues(messages);
	}

	private Message[] removeNullValues(Message[] messages) {
		ArrayList<Message> list = new ArrayList<Message>(messages.length);
		for (Message m : messages) {
			if (m != null) {
				list.add(m);
			}
		}
		return list.toArray(new Message[list.size()]);
	}

	/**
	 * executes this task synchronously
	 * 
	 * @param folder
	 *            the folder that contains the messages that should be processed
	 * @return execution acknowledgements for all processed messages
	 * @throws InvalidFolderException
	 *             if the folder could not be used for processing
	 */
	public List<String> executeSynchronously(IMAPFolder folder) throws InvalidFolderException {
		try {
			// A folder that is already open is used in whatever mode it has.
			if (!folder.isOpen()) {
				folder.open(Folder.READ_WRITE);
			}
			// create a ImapFolderPath object for the folder
			ImapFolderPath folderPath = ImapFolderPath.fromJavaMailFolder(folder);
			// get the uidValidity of the folder
			long uidValidity = folder.getUIDValidity();
			// get only those uids that were created along with the message ids
			// for this folder
			List<Long> uids = findAllValidUids(folderPath, uidValidity);

			// no valid uids
			if (uids.isEmpty()) {
				return Collections.emptyList();
			}

			// UIDs whose messages are gone from the server yield no message. The acknowledgement
			// list can therefore be shorter than messageIds.
			Message[] messages = findMessagesOnServer(folder, converToPrimitiveArray(uids));

			List<String> ackIdentifier = new ArrayList<String>(messageIds.size());

			// Acknowledgements are built before processing, from the UIDs the server actually
			// returned.
			for (Message msg : messages) {
				// create valid ids for later acknowledgement
				MessageIdentifier identifier = new MessageIdentifier(folderPath, uidValidity,
						folder.getUID(msg));
				String conIds = identifier.getConcatenatedIds();
				ackIdentifier.add(conIds);
			}

			// All or nothing: when the processor returns false, no message is acknowledged.
			if (processor.process(folder, messages)) {
				return ackIdentifier;
			} else {
				return Collections.emptyList();
			}
		} catch (MessagingException e) {
			// Any MessagingException, including one from getUID or the processor setup, is
			// reported as an unusable folder.
			throw new InvalidFolderException("Could not open Folder for processing", e);
		} finally {
			// Runs on every path and closes the folder even if the caller opened it.
			closeQuietly(folder);
		}
	}
}
