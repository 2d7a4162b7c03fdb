package de.meldalio.mail.thirdparty;

import de.meldalio.mail.thirdparty.impl.NotSavedToSentFolderException;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.FolderContent;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.DispositionMessage;

import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

import javax.mail.AuthenticationFailedException;

import mail.telekom.de.model.search.SearchResult;

/**
 * Represents the main API an application should use in order to access third party domain mail servers.
 * 
 */
public interface ThirdPartyStorage {

    /**
     * Performs a STORE and sets the given {@link Flags.Flag#SEEN} on the given messages.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code>.
     * @param messageIds
     *            the message ids, must not be <code>null</code> or empty.
     * @return the successfully read message ids, never <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     * @throws InvalidFolderException
     *             if the folder is invalid.
     */
    public List<String> markSeen(String folderPath, Collection<String> messageIds) throws InvalidFolderException,
            ThirdPartyBackendException;

    /**
     * Performs a STORE and removes the {@link Flags.Flag#SEEN} from the given messages.
     * 
     * @param folderPath the folder path, must not be <code>null</code>.
     * @param messageIds the message ids, must not be <code>null</code> or empty.
     * @return the successfully changed message ids, never <code>null</code>.
     * @throws ThirdPartyBackendException if a {@link MessagingException} occurred.
     * @throws InvalidFolderException if the folder is invalid.
     */
    public List<String> markUnseen(String folderPath, Collection<String> messageIds) throws InvalidFolderException,
            ThirdPartyBackendException;
    
    /**
     * Takes an identifier such as one from ThirdPartyAccountApi.getInboxState; the next method
     * differs only in its result type.
     */
    public List<MessageHeader> getNewMessagesSince(MessageIdentifier mi) throws InvalidFolderException,
            ThirdPartyBackendException;
    
    public List<Message> getNewTelekomMessagesSince(MessageIdentifier mi) throws InvalidFolderException,
            ThirdPartyBackendException;

    /**
     * Returns the content of a specific message.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code>.
     * @param messageId
     *            the message id, must not be <code>null</code>.
     * @return the message content, never <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     * @throws InvalidFolderException
     *             if the folder is invalid.
     * @throws InvalidMessageIdException
     *             if the message is invalid.
     */
    public Message getMessage(String folderPath, String messageId) throws InvalidFolderException,
            InvalidMessageIdException, ThirdPartyBackendException;

    /**
     * Deletes drafts. Notice that drafts can only be deleted if they are in Drafts or Outbox folder.
     * 
     * @param messageIds
     *            the message ids, must not be <code>null</code>.
     * @return the deleted message ids, never <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     */
    public List<String> deleteDrafts(final Collection<String> messageIds) throws ThirdPartyBackendException;

    /**
     * Deletes messages from the given folder.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code>.
     * @param deleteMessageIds
     *            the messsage ids to delete, must not be <code>null</code> or empty.
     * @return the deleted message ids, never <code>null</code>.
     * @throws InvalidFolderException
     *             if the folder is invalid.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     */
    public List<String> deleteMessages(String folderPath, Collection<String> deleteMessageIds)
            throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Moves messages to a target folder.
     *
     * @param sourceFolderPath the path to the source folder. Must not be <code>null</code> or empty.
     * @param messageIds the messageIds to the messages to move. Must not be <code>null</code> or empty.
     * @param targetFolderPath the target folder. Must not be <code>null</code> or empty.
     * @return the moved message ids. Never <code>null</code>.
     * @throws ThirdPartyBackendException if a {@link MessagingException} occurred.
     * @throws InvalidFolderException if a folder is invalid.
     */
    public List<String> moveMessages(String sourceFolderPath, Collection<String> messageIds, String targetFolderPath)
            throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Returns the content of all existing folders in the account.
     * 
     * @return the content of all existing folders, with each folder's metadata like name, path... never
     *         <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     */
    public FolderList getFolderList() throws ThirdPartyBackendException;

    /**
     * Creates a folder with a given path for the given account.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code> or empty.
     * @throws InvalidFolderException
     *             if the folder is invalid.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} occurred.
     */
    public void createFolder(String folderPath) throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Renames an existing folder with a given old path adding the new folder path for the given account.
     * 
     * @param oldFolderPathOnServer
     *            the old server folder path, must not be <code>null</code> or empty.
     * @param newFolderPathOnServer
     *            the new server folder path, must not be <code>null</code> or empty.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} or other I/O problem occurred.
     * @throws InvalidFolderException
     *             if the folder does not exist.
     */

    public void renameFolder(String oldFolderPathOnServer, String newFolderPathOnServer)
            throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Deletes a folder with a given path.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code> or empty.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} or other I/O problem occurred.
     * @throws InvalidFolderException
     *             if the folder does not exist.
     */
    public void deleteFolder(String folderPath) throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Get all message headers in a certain folder in an paginated manner
     *
     * @param folderPath the folder path, must not be <code>null</code>.
     * @return the search result
     * @throws ThirdPartyBackendException if a {@link MessagingException} occurred.
     */
    public SearchResult searchMessages(String folderPath, int offset, int limit, boolean includeDeleted)
            throws ThirdPartyBackendException;

    /**
     * Get content of a folder in an paginated manner
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code> or empty.
     * @param offset the offset of the first message.
     * @param size the number of messages.
     * @throws InvalidFolderException
     *             if the folder is invalid.
     * @throws ThirdPartyBackendException
     */
    public FolderContent getFolderContent(String folderPath, int offset, int size) throws InvalidFolderException,
            ThirdPartyBackendException;

    /**
     * Delete empty specified folder and its sub folders.
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code> or empty.
     * @throws ThirdPartyBackendException
     *             if an {@link MessagingException} or other I/O problem occurred.
     * @throws InvalidFolderException
     *             if the folder does not exist.
     */
    public void clearFolder(String folderPath) throws InvalidFolderException, ThirdPartyBackendException;

    /**
     * Retrieve attachment content
     * 
     * @param folderPath
     *            the folder path, must not be <code>null</code> or empty.
     * @param messageID
     *            the id of the message to whom the attachment belongs to, must not be <code>null</code> or empty.
     * @param attachmentId
     *            the id of the attachment.
     * @param outputStream
     *            the stream to write the attachment to.
     * @throws ThirdPartyBackendException
     */
    public void getAttachmentContent(String folderPath, String messageID, int attachmentId, OutputStream outputStream)
            throws ThirdPartyBackendException;

    /**
     * Send new message.
     * 
     * @param message
     *            new mail message.
     * @param attachments
     *            list of DataSource pointers, which are attachments, may be <code>empty</code> or
     *            <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} or other I/O problem occurred.
     * @throws NotSavedToSentFolderException
     *             if message was not saved to sent folder.
     */
    public void sendMessage(final DispositionMessage message, final List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException, NotSavedToSentFolderException;

    /**
     * Save message to Sent folder.
     * 
     * @param message
     *            new mail message.
     * @param attachments
     *            list of DataSource pointers, which are attachments, may be <code>empty</code> or
     *            <code>null</code>.
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} or other I/O problem occurred.
     */
    public void saveMessageToSentFolder(final DispositionMessage message, final List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException;

    /**
     * Tests if current user mail account is authenticated
     * 
     * @throws AuthenticationFailedException
     */
    public void testConnectionAuth() throws AuthenticationFailedException;

    /**
     * Save draft.
     * 
     * @param message
     *            new mail message.
     * @param attachments
     *            list of DataSource pointers, which are attachments, may be <code>empty</code> or
     *            <code>null</code>.
     * @return draft mail message id
     * @throws ThirdPartyBackendException
     *             if a {@link MessagingException} or other I/O problem occurred.
     */
    public MessageIdentifier saveDraft(final DispositionMessage message, final List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException;
}
