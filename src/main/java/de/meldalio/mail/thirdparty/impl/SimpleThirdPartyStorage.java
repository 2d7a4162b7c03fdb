/*
 * Implements the storage interface over JavaMail, using one Session for both an IMAP store and an
 * SMTP transport. Nearly every public operation opens a fresh IMAPStore through getConnectedStore.
 * It then turns app folder path strings into ImapFolderPath values against storageSettings, does
 * its work and closes the store in a finally block. Messages are addressed by MessageIdentifier
 * values built from folder path, UIDVALIDITY and UID, and getIMAPMessage rejects any whose
 * UIDVALIDITY no longer matches. Per-message bulk actions run through MultiMessageProcessingTask
 * with copy, delete or flag processors, and a move is a copy followed by a delete of what was
 * copied. JavaMail objects and app model objects are converted by the two converter fields, and
 * failures are mapped by interpretException to NetworkException or ThirdPartyBackendException.
 */
package de.meldalio.mail.thirdparty.impl;

import android.content.Context;
import android.util.Log;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.util.MailConnectException;

import de.meldalio.mail.thirdparty.AttachmentDataSource;
import de.meldalio.mail.thirdparty.AuthenticationException;
import de.meldalio.mail.thirdparty.InvalidAttachmentIndexException;
import de.meldalio.mail.thirdparty.InvalidFolderException;
import de.meldalio.mail.thirdparty.InvalidMessageIdException;
import de.meldalio.mail.thirdparty.NetworkException;
import de.meldalio.mail.thirdparty.StorageSettings;
import de.meldalio.mail.thirdparty.ThirdPartyBackendException;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyTransportException;
import de.meldalio.mail.thirdparty.impl.proc.CopyMessagesProcessor;
import de.meldalio.mail.thirdparty.impl.proc.DeleteMessagesProcessor;
import de.meldalio.mail.thirdparty.impl.proc.FlagMessagesProcessor;
import de.meldalio.mail.thirdparty.impl.proc.MultiMessageProcessingTask;
import de.meldalio.mail.thirdparty.impl.spica.MimeMessageSupport;
import de.meldalio.mail.thirdparty.impl.spica.MimePartWithId;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.FolderContent;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.MessageList;
import de.meldalio.mail.util.IOUtils;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.AuthenticationFailedException;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.SendFailedException;
import javax.mail.Service;
import javax.mail.Session;
import javax.mail.StoreClosedException;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;
import javax.mail.search.FlagTerm;

import mail.telekom.de.model.search.SearchResult;

public class SimpleThirdPartyStorage implements ThirdPartyStorage {

    public static final String SEPARATOR = "/";

    public static final String TAG = SimpleThirdPartyStorage.class.getSimpleName();

    /**
     * Filled through an instance initializer of an anonymous Flags subclass, so the shared
     * constant carries both SEEN and DELETED. It is only used inside a FlagTerm with false.
     */
    public static final Flags SEEN_DELETED_FLAGS = new Flags() {
        {
            add(Flags.Flag.SEEN);
            add(Flags.Flag.DELETED);
        }
    };

    /**
     * A FlagTerm with false matches messages where the given flags are all clear, so this selects
     * every message not flagged DELETED; totals shown to the app come from it.
     */
    public static final FlagTerm ALL_UNDELETED_MESSAGES_TERM = new FlagTerm(new Flags(Flags.Flag.DELETED), false);

    /**
     * Both SEEN and DELETED must be clear, so the unread count never includes messages already
     * flagged for deletion.
     */
    public static final FlagTerm ALL_UNSEEN_UNDELETED_MESSAGES_TERM = new FlagTerm(SEEN_DELETED_FLAGS, false);

    public final StorageSettings storageSettings;

    /**
     * Same value as SEPARATOR; renameFolder splits on this field while createFolder uses the
     * constant.
     */
    public final String separator = SEPARATOR;

    /**
     * Source of the IMAP store, the SMTP transport and the session handed to the MIME converter;
     * getConnectedStore and getConnectedTransport ask it for a new service on every call.
     */
    public final Session session;

    public final TelekomToJavaMailConverter toJavaMailConverter;

    public final JavaMailToTelekomConverter toTelekomConverter;

    /**
     * Lives as long as this instance, so search results can carry over between searchMessages
     * calls; getSearchCacheHits reads its counter.
     */
    public final SearchResultCache searchResultCache;

    /**
     * The cache receives the same converter instance as the folder and message methods, so search
     * hits are converted with the same context and settings.
     */
    public SimpleThirdPartyStorage(Context context, Session session, StorageSettings storageSettings) {
        this.toJavaMailConverter = new TelekomToJavaMailConverter();
        this.session = session;
        this.storageSettings = storageSettings;
        this.toTelekomConverter = new JavaMailToTelekomConverter(context, storageSettings);
        this.searchResultCache = new SearchResultCache(this.toTelekomConverter);
    }

    @Override
    public void clearFolder(String folderPathStr) throws InvalidFolderException, ThirdPartyBackendException {
        // Ids are collected as concatenated strings because both deleteMessages and
        // moveMessagesToTrash take string ids, not Message objects.
        List<String> messageIds = new ArrayList<>();

        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);

        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, folderPath);
            folder.open(Folder.READ_WRITE);
            // Read once and shared by every identifier, since all messages come from this one open
            // folder.
            long uidValidity = folder.getUIDValidity();
            // getMessages returns every message in the folder, including ones already flagged
            // DELETED.
            for (Message message : folder.getMessages()) {
                try {
                    long uid = folder.getUID(message);
                    MessageIdentifier messageIdentifier = new MessageIdentifier(folderPath, uidValidity, uid);
                    messageIds.add(messageIdentifier.getConcatenatedIds());
                } catch (MessagingException e) {
                    Log.w(TAG, e);
                }
            }
            // deleting messages from trash is same as clearing trash folder
            // while deleting emails from other folders is done by moving them to trash folder
            if (folderPath.isTrashFolder(storageSettings)) {
                // Reuses this method's store connection.
                deleteMessages(store, folderPath, messageIds);
            } else {
                // Goes through moveMessages, which opens a second store connection while this one
                // stays open until the finally block.
                moveMessagesToTrash(messageIds, folderPath);
            }
        } catch (MessagingException e) {
            throw new InvalidFolderException(folderPathStr, e);
        } finally {
            closeQuietly(store);
        }
    }

    /**
     * The trash target is taken from storageSettings; the returned ids are ignored by clearFolder.
     */
    private List<String> moveMessagesToTrash(Collection<String> messageIds, ImapFolderPath currentFolderPath) throws InvalidFolderException, ThirdPartyBackendException {
        return moveMessages(messageIds, currentFolderPath, ImapFolderPath.getTrashFolder(storageSettings));
    }

    @Override
    public void createFolder(String folderDescPath) throws InvalidFolderException, ThirdPartyBackendException {
        // Splits at the last "/": "Work/Projects" gives parent "Work" and name "Projects"; a path
        // without "/" keeps the empty parent and the whole string as the name.
        int pos = folderDescPath.lastIndexOf(SEPARATOR);

        String parentPathString = "";
        String folderName = folderDescPath;
        if (pos >= 0) {
            parentPathString = folderDescPath.substring(0, pos);
            folderName = folderDescPath.substring(pos + 1);
        }

        ImapFolderPath parentPath = ImapFolderPath.fromAppFolderPath(parentPathString, storageSettings);

        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder parentFolder = (IMAPFolder) getFolderByPath(store, parentPath);
            Folder newFolder = null;
            boolean rc = false;
            try {
                newFolder = parentFolder.getFolder(folderName);
                // First asks for a folder that can hold both subfolders and messages.
                rc = newFolder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES);
            } catch (MessagingException e) {
                try {
                    // If the first create throws, the folder is retried as messages-only; a second
                    // failure becomes InvalidFolderException.
                    rc = newFolder.create(Folder.HOLDS_MESSAGES);
                } catch (MessagingException ee) {
                    throw new InvalidFolderException(folderDescPath, ee);
                }
            }
            // create returning false, rather than throwing, is reported as a backend error
            // carrying "errOnCreateFolder".
            if (!rc) {
                throw new ThirdPartyBackendException(folderDescPath, new Exception("errOnCreateFolder"));
            }
        } finally {
            closeQuietly(store);
        }
    }

    /**
     * Pops the stack until its top is an ancestor of folder and returns that entry, or null once
     * the stack is empty. With sorted input INBOX, INBOX/A, INBOX/A/B, INBOX/C, the call for
     * INBOX/C pops B and A and returns INBOX. Popping is safe because in sorted order none of the
     * popped folders can be a parent of any later folder.
     */
    private de.meldalio.mail.model.messaging.Folder findParent(Stack<de.meldalio.mail.model.messaging.Folder> ancestors, de.meldalio.mail.model.messaging.Folder folder) {
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folder.getFolderPath().getPath(), storageSettings);
        while (!ancestors.empty()) {
            de.meldalio.mail.model.messaging.Folder parent = ancestors.peek();
            ImapFolderPath parentPath = ImapFolderPath.fromAppFolderPath(parent.getFolderPath().getPath(), storageSettings);
            if (folderPath.isChildOf(parentPath)) {
                return parent;
            }
            ancestors.pop();
        }
        return null;
    }

    @Override
    public FolderList getFolderList() throws ThirdPartyBackendException {
        IMAPStore store = getConnectedStore();
        try {
            FolderList folderList = new FolderList();

            // The default folder is the namespace root; its server separator drives the sort
            // below.
            IMAPFolder rootFolder = (IMAPFolder) store.getDefaultFolder();

            final char separator = rootFolder.getSeparator();
            // Replacing the separator with '\0' makes it sort lowest: with "/" as separator, "A-B"
            // would otherwise fall between "A" and "A/B" because '-' sorts before '/', splitting a
            // parent from its child.
            Comparator<Folder> comparator = (f1, f2) -> f1.getFullName().replace(separator, '\0')
                    .compareTo(f2.getFullName().replace(separator, '\0'));
            // "*" lists folders at every depth, not just the top level.
            Folder[] folders = rootFolder.list("*");
            // Sorting by full name, with the separator ordered before every other character, puts
            // every parent right before its descendants. findParent relies on this to keep the
            // ancestor chain on a stack.
            Arrays.sort(folders, comparator);
            Stack<de.meldalio.mail.model.messaging.Folder> ancestors = new Stack<>();

            for (Folder folder1 : folders) {
                IMAPFolder folder = (IMAPFolder) folder1;
                int amountMsg = 0;
                int amountUnreadMsg = 0;
                // Folders that cannot be selected are never opened and are reported with zero
                // counts.
                boolean isSelectable = !ImapUtils.isNoSelectFolder(folder);
                if (isSelectable) {
                    folder1.open(Folder.READ_ONLY);
                    try {
                        amountMsg = folder.search(ALL_UNDELETED_MESSAGES_TERM).length;
                        amountUnreadMsg = folder.search(ALL_UNSEEN_UNDELETED_MESSAGES_TERM).length;
                    } finally {
                        // Closed in finally without expunging, so a failing search still releases
                        // the folder before the next one is opened.
                        folder1.close(false);
                    }
                }
                de.meldalio.mail.model.messaging.Folder appFolder = toTelekomConverter.convertFolder(folder, amountMsg, amountUnreadMsg, isSelectable);
                de.meldalio.mail.model.messaging.Folder parentFolder = findParent(ancestors, appFolder);
                if (parentFolder == null) {
                    // A folder with no ancestor on the stack is top level and goes straight into
                    // the returned list.
                    appFolder.setHierarchyLevel(1);
                    folderList.add(appFolder);
                } else {
                    appFolder.setHierarchyLevel(parentFolder.getHierarchyLevel() + 1);
                    parentFolder.addSubFolder(appFolder);
                }
                // Every folder is pushed, leaves included; findParent removes entries that stop
                // being ancestors.
                ancestors.push(appFolder);
            }
            return folderList;
        } catch (MessagingException e) {
            throw interpretException("Error retrieving folder list", e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public FolderContent getFolderContent(String folderPath, int skipItems, int amountItems) throws InvalidFolderException, ThirdPartyBackendException {
        IMAPStore store = getConnectedStore();
        try {
            long start = System.nanoTime();

            MessageList result = new MessageList();
            ImapFolderPath initPath = ImapFolderPath.fromAppFolderPath(folderPath, storageSettings);
            IMAPFolder folder = getFolderByPath(store, initPath);
            // A folder that cannot be selected is returned empty with zero counts, without being
            // opened.
            if (ImapUtils.isNoSelectFolder(folder)) {
                return new FolderContent(result, 0, 0);
            }
            folder.open(Folder.READ_ONLY);
            // Search results come in sequence order, oldest first, and exclude DELETED messages.
            Message[] messages = folder.search(ALL_UNDELETED_MESSAGES_TERM);
            int amount = messages.length;
            int amountUnread = folder.search(ALL_UNSEEN_UNDELETED_MESSAGES_TERM).length;

            // Pages count from the newest end: with 100 messages, skip 0 and 20 items the range is
            // 80 to 100; with skip 90 it is 0 to 10, since start is clamped at 0.
            int startIndex = Math.max(0, (amount - amountItems - skipItems));
            int endIndex = amount - skipItems;
            // When skip exceeds the total, say 120 of 100, end becomes -20, which is below start
            // 0, so no headers are built; skip equal to the total gives an empty range.
            if (endIndex >= startIndex) {
                messages = Arrays.copyOfRange(messages, startIndex, endIndex);
                toTelekomConverter.createMessageHeaders((IMAPFolder) folder, messages, result);
                // Reversal puts the newest message first.
                Collections.reverse(result);
            }
            {
                long msec = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
                Logger.debug(TAG, "getFolderContent took: " + msec);
            }
            // Counts describe the whole folder, not the returned page.
            return new FolderContent(result, amountUnread, amount);
        } catch (MessagingException e) {
            throw interpretException("Retrieving folder content failed", e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public de.meldalio.mail.model.messaging.Message getMessage(String folderPathStr, String messageId)
            throws InvalidFolderException, InvalidMessageIdException, ThirdPartyBackendException {
        IMAPStore store = getConnectedStore();
        try {
            ImapFolderPath path = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
            MessageIdentifier messageIdentifier = MessageIdentifier.fromPathAndId(path, messageId);
            IMAPFolder folder = getFolderByPath(store, path);

            // The folder stays open until the store is closed in finally.
            folder.open(Folder.READ_ONLY);

            // Fails with InvalidMessageIdException when the id's UIDVALIDITY differs or the UID no
            // longer exists.
            IMAPMessage imapMessage = getIMAPMessage(folder, messageIdentifier);

            // Prefetches the app's fetch profile in one round trip before conversion reads the
            // message.
            FetchProfile fetchProfile = ImapUtils.getAppProfile();
            folder.fetch(new Message[]{imapMessage}, fetchProfile);

            return toTelekomConverter.createTelekomMessage(messageIdentifier, imapMessage);
        } catch (MessagingException e) {
            throw interpretException("Exception occurred during backend communication", e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public void getAttachmentContent(String folderPathStr, String messageId, int attachmentIndex, OutputStream targetStream) throws ThirdPartyBackendException {
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
        MessageIdentifier messageIdentifier = MessageIdentifier.fromPathAndId(folderPath, messageId);
        IMAPStore store = getConnectedStore();
        InputStream in = null;
        try {
            IMAPFolder folder = getFolderByPath(store, folderPath);
            folder.open(Folder.READ_ONLY);
            IMAPMessage imapMessage = getIMAPMessage(folder, messageIdentifier);

            MimeMessageSupport messageSupport = new MimeMessageSupport(imapMessage);
            // Attachments and inline parts form one list, so attachmentIndex counts across both in
            // the order getMimeParts returns them.
            List<MimePartWithId> attachments = messageSupport.getMimeParts(MimeMessageSupport.ContentDispositionType.ATTACHMENT,
                    MimeMessageSupport.ContentDispositionType.INLINE);

            if (attachmentIndex < attachments.size()) {
                in = attachments.get(attachmentIndex).getPart().getInputStream();
                IOUtils.copy(in, targetStream);
            } else {
                // Thrown inside the try, so the catch below wraps it through interpretException,
                // and callers see a ThirdPartyBackendException whose cause is this exception.
                throw new InvalidAttachmentIndexException(folderPath, messageId, Integer.toString(attachmentIndex));
            }
        } catch (Exception e) {
            throw interpretException("Exception occurred on trying to get attachment input stream", e);
        } finally {
            // The part stream is closed before the store connection.
            IOUtils.closeQuietly(in);
            closeQuietly(store);
        }
    }

    @Override
    public List<MessageHeader> getNewMessagesSince(MessageIdentifier latestId)
            throws InvalidFolderException, ThirdPartyBackendException {
        // The folder is taken from latestId itself, so the last known message fixes where to look.
        ImapFolderPath path = latestId.getFolderPath();
        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, path);
            folder.open(Folder.READ_ONLY);

            int messageCount = folder.getMessageCount();
            // An empty folder returns an empty list before any UID lookups.
            if (messageCount < 1) {
                return Collections.emptyList();
            }

            Message[] messages;
            long currentUidValidity = folder.getUIDValidity();
            //folder was changed
            boolean isUidValidityChanged = latestId.getUidValidity() != currentUidValidity;
            // After a UIDVALIDITY change the old UID cannot be compared, so only the newest
            // message by sequence number is returned.
            if (isUidValidityChanged) {
                messages = new Message[1];
                messages[0] = folder.getMessage(messageCount);
            } else {
                //fetch the messages from the given uid on
                long lastUid = latestId.getUid();
                // The UID range is inclusive; with lastUid 40 and messages 40, 41 and 42, all
                // three come back.
                messages = folder.getMessagesByUID(lastUid, UIDFolder.LASTUID);
                // Narrows the range to messages not flagged DELETED.
                messages = folder.search(ALL_UNDELETED_MESSAGES_TERM, messages);
                long foundMailUid = messages.length > 0 ? folder.getUID(messages[0]) : -1;
                // Only the already-known or an older message is dropped. UIDs above lastUid are
                // kept, oldest first, until the reverse below.
                if (messages.length > 0 && foundMailUid <= lastUid) {
                    // In the example, 40 is dropped, leaving 41 and 42.
                    messages = popFirstElementOfArray(messages);
                }
            }

            MessageList result = new MessageList();
            toTelekomConverter.createMessageHeaders((IMAPFolder) folder, messages, result);
            // Reversed so the newest comes first: 42, then 41.
            Collections.reverse(result);
            return result;
        } catch (MessagingException e) {
            throw interpretException(String.format("Failed to retrieve new message [messageId='%s']", latestId), e);
        } finally {
            closeQuietly(store);
        }
    }

    /**
     * Follows getNewMessagesSince step by step, including the UIDVALIDITY fallback and dropping
     * the known message, but builds full app messages through createMessages instead of headers.
     */
    @Override
    public List<de.meldalio.mail.model.messaging.Message> getNewTelekomMessagesSince(MessageIdentifier latestId)
            throws InvalidFolderException, ThirdPartyBackendException {
        ImapFolderPath path = latestId.getFolderPath();
        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, path);
            folder.open(Folder.READ_ONLY);

            int messageCount = folder.getMessageCount();
            if (messageCount < 1) {
                return Collections.emptyList();
            }
            Message[] messages;
            long currentUidValidity = folder.getUIDValidity();
            //folder was changed
            boolean isUidValidityChanged = latestId.getUidValidity() != currentUidValidity;
            if (isUidValidityChanged) {
                messages = new Message[1];
                messages[0] = folder.getMessage(messageCount);
            } else {
                //fetch the messages from the given uid on
                long lastUid = latestId.getUid();
                // Same inclusive-range handling as getNewMessagesSince: a message at or below
                // lastUid is dropped so only newer ones are returned.
                messages = folder.getMessagesByUID(lastUid, UIDFolder.LASTUID);
                messages = folder.search(ALL_UNDELETED_MESSAGES_TERM, messages);
                long foundMailUid = messages.length > 0 ? folder.getUID(messages[0]) : -1;
                if (messages.length > 0 && foundMailUid <= lastUid) {
                    messages = popFirstElementOfArray(messages);
                }
            }
            ArrayList<de.meldalio.mail.model.messaging.Message> result = new ArrayList<>();
            toTelekomConverter.createMessages((IMAPFolder) folder, messages, result);
            Collections.reverse(result);
            return result;
        } catch (MessagingException e) {
            throw interpretException(String.format("Failed to retrieve new message [messageId='%s']", latestId), e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public void renameFolder(String folderDescPath, String newFolderName) throws InvalidFolderException, ThirdPartyBackendException {
        // A new name containing "/" after its first character is rejected, since it would move the
        // folder rather than rename it.
        int pos = newFolderName.indexOf('/');
        if (pos > 0) {
            throw new ThirdPartyBackendException("errOnIllegal", new Exception("errOnIllegal"));
        }
        String parentPathStr = "";

        // "Work/Old" gives parent "Work"; a path without "/" past its first character keeps the
        // empty parent.
        pos = folderDescPath.lastIndexOf(separator);
        if (pos > 0) {
            parentPathStr = folderDescPath.substring(0, pos);
        }
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderDescPath, storageSettings);
        ImapFolderPath parentPath = ImapFolderPath.fromAppFolderPath(parentPathStr, storageSettings);
        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, folderPath);
            IMAPFolder parentFolder = (IMAPFolder) getFolderByPath(store, parentPath);

            // The new folder is looked up under the same parent, so only the last path segment
            // changes.
            Folder updatedFolder = parentFolder.getFolder(newFolderName);
            if (!folder.renameTo(updatedFolder)) {
                // This exception is caught just below and turned into InvalidFolderException.
                throw new MessagingException("Folder could not be renamed: " + folderDescPath);
            }
        } catch (MessagingException e) {
            throw new InvalidFolderException(folderDescPath, e);
        } catch (InvalidFolderException e) {
            // Rethrown as-is, so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            Logger.debug(TAG, "Error " + e.toString());
            e.printStackTrace();
            throw interpretException("Error renaming folder " + folderDescPath, e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public List<String> markSeen(String folderPathStr, Collection<String> messageIds)
            throws InvalidFolderException, ThirdPartyBackendException {
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, folderPath);

            // Sets SEEN on each listed message and returns the list produced by the task.
            return new MultiMessageProcessingTask(messageIds, new FlagMessagesProcessor(Flags.Flag.SEEN, true)).executeSynchronously(folder);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public List<String> markUnseen(String folderPathStr, Collection<String> messageIds)
            throws InvalidFolderException, ThirdPartyBackendException {
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder folder = getFolderByPath(store, folderPath);

            // Clears SEEN through the same processor, called with false.
            return new MultiMessageProcessingTask(messageIds, new FlagMessagesProcessor(Flags.Flag.SEEN, false)).executeSynchronously(folder);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public List<String> moveMessages(String fromFolderPathStr, Collection<String> messageIds, String toFolderPathStr)
            throws InvalidFolderException, ThirdPartyBackendException {
        ImapFolderPath fromFolderPath = ImapFolderPath.fromAppFolderPath(fromFolderPathStr, storageSettings);
        ImapFolderPath toFolderPath = ImapFolderPath.fromAppFolderPath(toFolderPathStr, storageSettings);

        // Both app paths are resolved first; the private overload also serves clearFolder, whose
        // paths are already ImapFolderPath values.
        return moveMessages(messageIds, fromFolderPath, toFolderPath);
    }

    /**
     * Copies the listed messages to the target, then deletes exactly the ids the copy task
     * returned from the source, both over one connection. A message missing from the copy result
     * is never passed to the delete step.
     */
    private List<String> moveMessages(Collection<String> messageIds, ImapFolderPath fromFolderPath, ImapFolderPath toFolderPath) throws InvalidFolderException, ThirdPartyBackendException {
        List<String> moved;
        IMAPStore store = getConnectedStore();
        try {
            // The target is fetched without the existence check that getFolderByPath applies to
            // the source, so createFolderIfAbsent can create it first.
            IMAPFolder targetFolder = (IMAPFolder) ImapUtils.getAnyFolderByPath(store, toFolderPath);
            IMAPFolder fromFolder = getFolderByPath(store, fromFolderPath);

            createFolderIfAbsent(targetFolder);

            moved = new MultiMessageProcessingTask(messageIds, new CopyMessagesProcessor(targetFolder))
                    .executeSynchronously(fromFolder);

            // An empty copy result skips the delete call; otherwise deletion reuses this store.
            int deleted = moved.isEmpty() ? 0 : deleteMessages(store, fromFolderPath, moved).size();

            Logger.info(TAG, String.format("Move operation: %s message successfully copied, %s successfully deleted",
                    moved.size(), deleted));
        } catch (MessagingException e) {
            throw interpretException(String.format("Error moving messages from %s to %s", fromFolderPath, toFolderPath), e);
        } finally {
            closeQuietly(store);
        }
        // Returns the copied ids; the deleted count is only logged.
        return moved;
    }

    /**
     * Applies the processor to the disposition's original message in its original folder, over the
     * caller's store.
     */
    private void applyFlagProcessor(DispositionMessage dm, FlagMessagesProcessor processor, IMAPStore store) throws InvalidFolderException {
        String targetPathStr = dm.getOriginalFolderPath();
        IMAPFolder targetFolder = getFolderByPath(store, ImapFolderPath.fromAppFolderPath(targetPathStr, storageSettings));
        new MultiMessageProcessingTask(dm.getOriginalMessageId(), processor)
                .executeSynchronously(targetFolder);
    }

    private void setAnsweredFlag(DispositionMessage dm, IMAPStore store) throws InvalidFolderException {
        applyFlagProcessor(dm, new FlagMessagesProcessor(Flags.Flag.ANSWERED, true), store);
    }

    private void setForwardedFlag(DispositionMessage dm, IMAPStore store) throws InvalidFolderException {
        // Forwarding is marked with the "$Forwarded" keyword, since IMAP has no system flag for
        // it.
        applyFlagProcessor(dm, new FlagMessagesProcessor("$Forwarded", true), store);
    }

    @Override
    public void sendMessage(DispositionMessage disposition, List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException, NotSavedToSentFolderException {
        // Conversion and the SMTP send both happen before any IMAP connection, so failures there
        // throw without touching the store.
        MimeMessage mimeMessage = convertMessageForSending(disposition, attachments);

        doSendMessage(mimeMessage);

        IMAPStore store;
        try {
            // The message has already been sent here, so a store connection failure is reported as
            // NotSavedToSentFolderException wrapping the cause.
            store = getConnectedStore();
        } catch (ThirdPartyBackendException e) {
            throw new NotSavedToSentFolderException("Error moving an email to the sent folder: " + mimeMessage, e);
        }

        try {
            // Reply and forward are checked separately, so both flags can be set.
            if (disposition.isReply()) {
                setAnsweredFlag(disposition, store);
            }
            if (disposition.isForward()) {
                setForwardedFlag(disposition, store);
            }
            deleteOriginalDraftIfExists(disposition, store);
        } catch (InvalidFolderException e) {
            Logger.warn(TAG, e, "Failed to set answered/forwarded Flag on referenced message");
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public MessageIdentifier saveDraft(DispositionMessage disposition, List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException {
        IMAPStore store = null;
        ImapFolderPath path;
        try {
            Message[] messages;
            // The drafts path is built straight from the settings value, not through
            // fromAppFolderPath.
            path = new ImapFolderPath(storageSettings.getDraftsFolder());

            store = getConnectedStore();
            IMAPFolder folder;
            Message addedMessage;
            try {
                folder = ImapUtils.getAnyFolderByPath(store, path);

                createFolderIfAbsent(folder);
                folder.open(Folder.READ_WRITE);

                javax.mail.Message message = toJavaMailConverter.createJavaMailMessage(disposition, attachments, session);
                // Marked DRAFT before the append, so the stored copy carries the flag.
                message.setFlag(Flags.Flag.DRAFT, true);
                messages = folder.addMessages(new javax.mail.Message[]{message});
                // The previous draft is removed only after the new copy was appended, so a failed
                // append leaves it in place.
                deleteOriginalDraftIfExists(disposition, store);

                // addedMessage stays null when addMessages returns null, an empty array or a null
                // first entry.
                addedMessage = messages != null && messages.length > 0 ? messages[0] : null;
            } catch (MessagingException | InvalidFolderException e) {
                Logger.warn(TAG, "Unable to save message to drafts: " + disposition, e);
                throw interpretException("Error saving draft for " + disposition, e);
            }
            if (addedMessage == null) {
                // With no appended message to identify, the draft is saved but no identifier is
                // returned.
                return null;
            }
            try {
                // The folder is still open, so its current UIDVALIDITY and the new message's UID
                // form the identifier under the drafts path.
                return new MessageIdentifier(path, folder.getUIDValidity(), folder.getUID(addedMessage));
            } catch (MessagingException e) {
                Logger.error(TAG, "Failed to get uid of newly created draft", e);
                return null;
            }
        } finally {
            closeQuietly(store);
        }
    }

    private void deleteOriginalDraftIfExists(DispositionMessage disposition, IMAPStore store) {
        try {
            String uidOfOriginalDraft = disposition.getDraftMessageId();
            // Only a non-empty draft id triggers deletion in the drafts folder; a folder failure
            // is logged, not thrown.
            if (StringUtils.isNotEmpty(uidOfOriginalDraft)) {
                deleteMessage(store, new ImapFolderPath(storageSettings.getDraftsFolder()), uidOfOriginalDraft);
            }
        } catch (InvalidFolderException e) {
            Logger.warn(TAG, e, "Failed to delete original draft for message", e);
        }
    }

    @Override
    public List<String> deleteDrafts(Collection<String> messageIds) throws ThirdPartyBackendException {
        try {
            // The drafts and trash values from the settings go through the public moveMessages,
            // which resolves them with fromAppFolderPath.
            return moveMessages(storageSettings.getDraftsFolder(), messageIds, storageSettings.getTrashFolder());
        } catch (InvalidFolderException e) {
            Logger.warn(TAG, "Could not delete drafts since the drafts folder does not exist", e);
            return Collections.emptyList();
        }
    }

    @Override
    public void saveMessageToSentFolder(DispositionMessage disposition, List<AttachmentDataSource> attachments)
            throws ThirdPartyBackendException {

        // Conversion sits outside the try, so a conversion failure throws, while every later
        // failure below is only logged.
        MimeMessage mimeMessage = convertMessageForSending(disposition, attachments);

        IMAPStore store = null;
        try {
            store = getConnectedStore();
            IMAPFolder sentFolder = ImapUtils.getAnyFolderByPath(store, new ImapFolderPath(storageSettings.getSentFolder()));

            createFolderIfAbsent(sentFolder);
            sentFolder.open(Folder.READ_WRITE);

            // SEEN is set on the local message before the append, so the stored sent copy appears
            // read.
            mimeMessage.setFlag(Flags.Flag.SEEN, true);
            sentFolder.addMessages(new MimeMessage[]{mimeMessage});
        } catch (InvalidFolderException | NetworkException | MessagingException e) {
            Logger.warn(TAG, e, "Failed to store message in sent folder");
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public SearchResult searchMessages(String query, int offset, int limit, boolean unseenMessagesFirst)
            throws ThirdPartyBackendException {
        // A zero-length query returns an empty result without connecting.
        if (StringUtils.length((CharSequence) query) == 0) {
            return SearchResult.empty();
        }

        IMAPStore store = getConnectedStore();
        try {
            IMAPFolder rootFolder = (IMAPFolder) store.getDefaultFolder();
            // The root folder and paging arguments go to the cache, which runs the search from
            // there.
            return searchResultCache.searchMessages(rootFolder, query, offset, limit, unseenMessagesFirst);
        } catch (MessagingException e) {
            Logger.warn(TAG, e, "Failed to search messages");
            throw interpretException("Failed to search messages", e);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public List<String> deleteMessages(String folderPathStr, Collection<String> messageIds) throws InvalidFolderException, ThirdPartyBackendException {
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
        IMAPStore store = getConnectedStore();
        try {
            // Reuses the private overload with this call's own connection.
            return deleteMessages(store, folderPath, messageIds);
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public void deleteFolder(String folderPathStr) throws InvalidFolderException, ThirdPartyBackendException {
        String originalFolderPathStr = folderPathStr;
        ImapFolderPath folderPath = ImapFolderPath.fromAppFolderPath(folderPathStr, storageSettings);
        // Computed once; it decides both whether a mirror is built under trash and whether
        // messages are copied there.
        boolean isTrashFolder= folderPath.isTrashFolder(storageSettings);
        Flags flagsDeleted= new Flags(Flags.Flag.DELETED);
        IMAPStore store = getConnectedStore();

        try {
            IMAPFolder trashfolder = null;
            try {
                ImapFolderPath trashFolderPath = new ImapFolderPath(storageSettings.getTrashFolder());

                // trashfolder starts at the trash root and descends as the mirror path is built.
                trashfolder = (IMAPFolder) ImapUtils.getAnyFolderByPath(store, trashFolderPath);
                if (!isTrashFolder) {
                    String trashPath = trashFolderPath.pathString();
                    // A leading "INBOX/" is stripped case-insensitively: "INBOX/Work/Old" yields
                    // parts "Work" and "Old", while "Work/Old" is split as it is.
                    String[] path = originalFolderPathStr.length() > 6 && originalFolderPathStr.substring(0, 6).compareToIgnoreCase("INBOX/") == 0 ? originalFolderPathStr.substring(6).split("/") : originalFolderPathStr.split("/");
                    // rebuild the folder hierarchy below the trash folder
                    for (String childPath : path) {
                        // For parts Work and Old the loop visits the trash path plus "/Work", then
                        // plus "/Work/Old", creating each missing level.
                        trashPath += "/" + childPath;
                        IMAPFolder folder;
                        try {
                            folder = (IMAPFolder) ImapUtils.getAnyFolderByPath(store, new ImapFolderPath(trashPath));
                            if (!folder.exists()) {
                                if (!folder.create(Folder.HOLDS_FOLDERS | Folder.HOLDS_MESSAGES)) {
                                    Logger.debug("imap2", "folder " + folder.getFullName() + " can not be created");
                                    break;
                                }
                                Logger.debug("imap2", "Folder " + folder.getFullName() + " created");
                            }
                        } catch (Exception e) {
                            // Any failure stops the descent, and trashfolder stays at the deepest
                            // level reached.
                            break;
                        }
                        trashfolder = folder;
                    }
                    // The final target is created if still missing and opened before the copy.
                    createFolderIfAbsent(trashfolder);
                    trashfolder.open(Folder.READ_WRITE);
                }
            } catch (MessagingException me) {
                throw new InvalidFolderException(originalFolderPathStr, me);
            } catch (InvalidFolderException e) {
                throw e;
            } catch (Exception e) {
                Logger.debug("imap2", e.toString());
                e.printStackTrace();
                // Failures other than MessagingException while preparing trash are reported
                // without deleting anything.
                throw interpretException("Error preparing trash folder for " + originalFolderPathStr, e);
            }

            try {
                // The folder being deleted must exist; a lookup failure becomes
                // InvalidFolderException.
                IMAPFolder originalFolder = getFolderByPath(store, folderPath);
                originalFolder.open(Folder.READ_WRITE);

                Message[] msgs = originalFolder.getMessages();

                if (!isTrashFolder) {
                    Logger.debug("imap2", "copying " + msgs.length + " mails from " + folderPath + " to " + trashfolder.getFullName());
                    // Messages are copied to the trash mirror before anything is flagged, so they
                    // survive the deletion.
                    originalFolder.copyMessages(msgs, trashfolder);
                }
                // Direct subfolders are removed first through separate calls, each removing its own
                // subfolders and opening its own store connection, before this folder is deleted.
                Folder[] subfolders = originalFolder.list("%");
                for (Folder subfolder : subfolders) {
                    // "Work.Old" becomes "Work/Old" before the recursive call resolves it as an
                    // app path.
                    String childPath = replaceAll(subfolder.getFullName(), ".", "/");
                    deleteFolder(childPath);
                }

                Logger.debug("imap2", "delete folder " + originalFolder.getFullName() + " " + msgs.length + " messages");
                // Every message is flagged DELETED and expunged, so the folder is empty before it
                // is closed and removed.
                originalFolder.setFlags(msgs, flagsDeleted, true);
                originalFolder.expunge();
                originalFolder.close(true);
                Logger.debug("imap2", "---- removing folder " + originalFolder.getFullName());
                // delete(true) also asks the server to remove any folders still under this one.
                originalFolder.delete(true);
            } catch (MessagingException e) {
                throw new InvalidFolderException(originalFolderPathStr, e);
            } catch (InvalidFolderException e) {
                throw e;
            } catch (Exception e) {
                Logger.debug("imap2", e.toString());
                e.printStackTrace();
                throw interpretException("Error deleting folder " + originalFolderPathStr, e);
            }
        } finally {
            closeQuietly(store);
        }
    }

    @Override
    public void testConnectionAuth() throws AuthenticationFailedException {
        // Only an authentication failure reaches the caller; any other backend failure leaves
        // store null and the method returns normally.
        IMAPStore store = null;
        try {
            store = getConnectedStore();
        } catch (ThirdPartyBackendException e) {
            Throwable cause = e.getCause();
            if (cause instanceof AuthenticationFailedException) {
                // getConnectedStore wraps AuthenticationFailedException in
                // AuthenticationException, so the original is unwrapped from the cause here.
                throw (AuthenticationFailedException) cause;
            }
        }

        try {
            if (store != null) {
                store.close();
            }
        } catch (MessagingException e) {
            // A failure while closing is logged only, since the connection test itself has already
            // passed.
            Log.w(TAG, "Error testing connection, normal user flow will handle this issue", e);
        }
    }

    /**
     * Sends to all recipients over a freshly connected transport and closes it in every path.
     * Rejections are turned into ThirdPartyTransportException marked recoverable or not from the
     * SMTP status code.
     */
    private void doSendMessage(MimeMessage mimeMessage) throws ThirdPartyBackendException {
        Transport transport = getConnectedTransport();
        try {
            transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
        } catch (SendFailedException e) {
            // Defaults to 500, so a rejection without a readable status line is treated as
            // permanent.
            int responseCode = 500;
            String errorMessage = "";
            Throwable t = e;
            // look for an SMTP status line in the chain of nested exceptions
            while (t != null) {
                String lineMessage = t.getMessage();
                Matcher errorLineMatcher = SMTP_ERROR_LINE.matcher(lineMessage);
                // lookingAt needs the status code at the very start of the message text.
                if (errorLineMatcher.lookingAt()) {
                    responseCode = Integer.valueOf(errorLineMatcher.group(1));
                    errorMessage = lineMessage;
                    break;
                }

                // Only MessagingException carries a nested exception; any other type ends the
                // walk.
                t = t instanceof MessagingException ? ((MessagingException) t).getNextException() : null;
            }

            // 550 falls in 500 to 599 and is not recoverable; 421 is.
            boolean isRecoverable = !(responseCode >= 500 && responseCode < 600);

            throw new ThirdPartyTransportException(isRecoverable, errorMessage, "Error sending message to SMTP", e);
        } catch (MessagingException e) {
            // Other messaging failures go through interpretException, so connection-type errors
            // become NetworkException.
            throw interpretException("Could not send message to all recipients", e);
        } finally {
            closeQuietly(transport);
        }
    }

    private MimeMessage convertMessageForSending(
            DispositionMessage disposition,
            List<AttachmentDataSource> attachments) throws ThirdPartyBackendException {
        try {
            return toJavaMailConverter.createJavaMailMessage(disposition, attachments, session);
        } catch (MessagingException e) {
            throw interpretException("Failed to convert message before sending", e);
        }
    }

    /**
     * Works on the caller's store, and the caller stays responsible for closing it.
     */
    private List<String> deleteMessages(IMAPStore store, ImapFolderPath folderPath, Collection<String> messageIds)
            throws InvalidFolderException {
        IMAPFolder folder = getFolderByPath(store, folderPath);

        return new MultiMessageProcessingTask(messageIds, new DeleteMessagesProcessor())
                .executeSynchronously(folder);
    }

    private List<String> deleteMessage(IMAPStore store, ImapFolderPath folderPath, String messageId) throws InvalidFolderException {
        return deleteMessages(store, folderPath, Collections.singletonList(messageId));
    }

    /**
     * Looks up a message by UID in an already open folder after checking that the id's UIDVALIDITY
     * matches the folder's. Both a UIDVALIDITY mismatch and a missing UID raise
     * InvalidMessageIdException.
     */
    private IMAPMessage getIMAPMessage(IMAPFolder folder, MessageIdentifier messageIdentifier)
            throws InvalidMessageIdException, ThirdPartyBackendException {
        try {
            long idUidValidity = messageIdentifier.getUidValidity();
            long currentUidValidity = folder.getUIDValidity();
            if (idUidValidity != currentUidValidity) {
                Logger.info(TAG, "Failed to get message because UIDVALIDITY has changed" +
                                " [message=%s, folder=%s]",
                        String.valueOf(idUidValidity), String.valueOf(currentUidValidity));

                throw new InvalidMessageIdException(messageIdentifier);
            }
            // getMessageByUID gives null when no message has this UID, for example after it was
            // expunged.
            IMAPMessage imapMessage = (IMAPMessage) folder.getMessageByUID(messageIdentifier.getUid());
            if (imapMessage == null) {
                Logger.info(TAG, "Failed to get message because the message is gone [messageId=%s]",
                        messageIdentifier);
                throw new InvalidMessageIdException(messageIdentifier);
            }
            return imapMessage;
        } catch (MessagingException e) {
            throw interpretException("Failed to get message", e);
        }
    }

    private IMAPFolder getFolderByPath(IMAPStore store, ImapFolderPath path)
            throws InvalidFolderException {
        try {
            // ClassCastException is also caught, so a folder of an unexpected type is reported as
            // InvalidFolderException.
            return ImapUtils.getFolderByPath(store, path);
        } catch (MessagingException | ClassCastException e) {
            throw new InvalidFolderException(path.pathString(), e);
        }
    }

    /**
     * Each call connects a new store, which the caller must close; the cast takes the session's
     * store to be IMAP.
     */
    private IMAPStore getConnectedStore()
            throws ThirdPartyBackendException {
        try {
            Service service = session.getStore();
            service.connect();
            return (IMAPStore) service;
        } catch (NoSuchProviderException e) {
            // A missing provider is a setup error, so it is thrown unchecked rather than as a
            // backend exception.
            throw new IllegalStateException("Imap store not found", e);
        } catch (AuthenticationFailedException e) {
            throw new AuthenticationException("Authentication failed on ImapStore", e);
        } catch (MessagingException e) {
            throw interpretException("Unable to connect to imap store", e);
        }
    }

    private Transport getConnectedTransport()
            throws ThirdPartyBackendException {
        try {
            // Same pattern as getConnectedStore, but for SMTP; doSendMessage closes the transport.
            Transport transport = session.getTransport();
            transport.connect();
            return transport;
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException("smtp store not found", e);
        } catch (AuthenticationFailedException e) {
            throw new AuthenticationException("Authentication failed on SmtpStore", e);
        } catch (MessagingException e) {
            throw interpretException("Unable to connect to smtp store", e);
        }
    }

    /**
     * Null is accepted, so finally blocks can call it before a store was obtained; close failures
     * are only logged.
     */
    private void closeQuietly(Service service) {
        if (service != null) {
            try {
                service.close();
            } catch (MessagingException e) {
                Logger.error(TAG, "Error closing connection to backend", e);
            }
        }
    }

    /**
     * Creates a messages-only folder, unlike createFolder's first attempt, which also allows
     * subfolders.
     */
    private void createFolderIfAbsent(IMAPFolder folder) throws InvalidFolderException {
        try {
            if (!folder.exists()) {
                folder.create(Folder.HOLDS_MESSAGES);
            }
        } catch (MessagingException e) {
            throw new InvalidFolderException(folder.getFullName(), e);
        }
    }

    private ThirdPartyBackendException interpretException(String message, Exception e) {
        // Connection, closed-folder and closed-store failures become NetworkException; everything
        // else becomes ThirdPartyBackendException.
        if (e instanceof MailConnectException || e instanceof FolderClosedException || e instanceof StoreClosedException) {
            return new NetworkException(message, e);
        }

        return new ThirdPartyBackendException(message, e);
    }

    /**
     * Callers only call this on a non-empty array; a single element gives an empty array.
     */
    private Message[] popFirstElementOfArray(Message[] messages) {
        return messages.length == 1 ?
                new Message[0] :
                Arrays.copyOfRange(messages, 1, messages.length);
    }

    /**
     * Replaces every occurrence by recursing on the result after each replacement: "a.b.c" becomes
     * "a/b.c", then "a/b/c". The replacement must not contain target, or the recursion never ends.
     */
    private String replaceAll(final String source, final String target, String replace) {
        int idx = source.indexOf(target);
        if (idx == -1) return source;
        String result = source.substring(0, idx) + replace + source.substring(idx + target.length());
        return replaceAll(result, target, replace);
    }

    /**
     * A 4xx or 5xx code with a second digit of 0 to 5, optionally followed by a space or hyphen,
     * then the rest of the line.
     */
    public static final Pattern SMTP_ERROR_LINE = Pattern.compile("^([45][0-5][0-9])[ -]?(.*)$", Pattern.MULTILINE);

    /**
     * Reads the hit counter of the search cache shared by all searchMessages calls on this
     * instance.
     */
    public final int getSearchCacheHits() {
        return searchResultCache.getCacheHits();
    }
}
