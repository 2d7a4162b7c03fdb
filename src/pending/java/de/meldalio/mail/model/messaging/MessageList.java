package de.meldalio.mail.model.messaging;

import java.util.ArrayList;

/**
 * The headers of the messages of a folder, in the order in which the server lists them.
 */
public class MessageList extends ArrayList<MessageHeader> {
}
