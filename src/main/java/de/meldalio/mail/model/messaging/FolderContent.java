/*
 * Bundles a message list with its unseen and total counts, which are fixed at construction;
 * getMessageHeaders hands out a read-only view, so callers can't change the list through it.
 */
package de.meldalio.mail.model.messaging;

import java.util.Collections;
import java.util.List;

public class FolderContent {
	
	private final MessageList messageList;
	private final int unseenCount;
	private final int totalCount;
	
	public FolderContent(MessageList messageList, int unseenCount, int totalCount) {
		this.messageList = messageList;
		this.unseenCount = unseenCount;
		this.totalCount = totalCount;
	}

	public List<MessageHeader> getMessageHeaders() {
		return Collections.unmodifiableList(messageList);
	}

	public int getUnseenCount() {
		return unseenCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
}
