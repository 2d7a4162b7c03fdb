/*
 * Converts JavaMail IMAP folders and messages into the app's messaging model. For a full message,
 * the body is the HTML part if present, else the plain-text part, with a localized placeholder
 * when neither can be read. Every other MIME part becomes attachment metadata carrying selected
 * decoded headers. Header-only conversion tolerates an unparsable structure by reporting no
 * attachments, while full conversion fails on it. The batch methods prefetch with ImapUtils'
 * profile, then append one model object per message to the caller's list.
 */
package de.meldalio.mail.thirdparty.impl;

import android.content.Context;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.StorageSettings;
import de.meldalio.mail.thirdparty.impl.spica.MessagePriorityMapper;
import de.meldalio.mail.thirdparty.impl.spica.MimeMessageSupport;
import de.meldalio.mail.thirdparty.impl.spica.MimePartWithId;
import de.meldalio.mail.thirdparty.impl.spica.Rfc2047Utils;
import de.meldalio.mail.thirdparty.settings.EmailAddressUtils;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.MessageAddress;
import shared.mail.core.api.model.HeaderFields;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.UmsType;
import de.meldalio.mail.model.mime.MimeType;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;

public class JavaMailToTelekomConverter {

    /**
     * Only these Content-* headers are copied into attachment metadata, via getHeaderFields.
     */
    public static final String[] MESSAGE_HEADERS = {
            "Content-Description", "Content-ID", "Content-Transfer-Encoding", "Content-Type", "Content-Disposition",
    };

    public static final String TAG = JavaMailToTelekomConverter.class.getSimpleName();
    public static final String MT_TEXT_HTML = "text/html";
    /**
     * IMAP keyword tested as a user flag to set the forwarded state.
     */
    public static final String FLAG_FORWARDED = "$Forwarded";

    /**
     * context supplies the placeholder body string; storageSettings maps IMAP folder paths to app
     * folder paths.
     */
    public final Context context;
    public final StorageSettings storageSettings;

    public JavaMailToTelekomConverter(Context context, StorageSettings storageSettings) {
        this.context = context;
        this.storageSettings = storageSettings;
    }

    /**
     * Counts and subscription come from the caller, not from the folder; the type bits from
     * getType are stored as a long.
     */
    public Folder convertFolder(IMAPFolder folder, int messageCount, int unreadCount, boolean subscribed) throws MessagingException {
        String displayName = folder.getName();
        ImapFolderPath folderPath = ImapFolderPath.fromJavaMailFolder(folder);
        Folder mailFolder = new Folder(displayName, folderPath.toAppFolderPath(storageSettings));
        mailFolder.setTotalCount(messageCount);
        mailFolder.setUnseenCount(unreadCount);
        mailFolder.setSubscribed(subscribed);
        mailFolder.setType((long) folder.getType());
        return mailFolder;
    }

    /**
     * Unlike header-only conversion, a structure parse failure here becomes a MessagingException.
     * Both the HTML and the plain-text part are removed from the ANY list, so whichever became the
     * body, and its alternative, never appear as attachments. Seen is set again from isSet(SEEN)
     * after the header is built.
     */
    public de.meldalio.mail.model.messaging.Message createTelekomMessage(MessageIdentifier folderPath, MimeMessage mimeMessage) throws MessagingException {
        MimeMessageSupport mimeMessageSupport;
        try {
            mimeMessageSupport = new MimeMessageSupport(mimeMessage);
        } catch (IOException e) {
            throw new MessagingException("Failed to parse MIME message", e);
        }
        MessageHeader messageHeader = convertToMessageHeader(folderPath, mimeMessage, mimeMessageSupport);
        MimePartWithId mimePart = mimeMessageSupport.getTextHtml();
        if (mimePart == null) {
            mimePart = mimeMessageSupport.getTextPlain();
        }
        MessageText text = convertToMessageText(mimePart);
        List<MimePartWithId> mimeParts = mimeMessageSupport.getMimeParts(MimeMessageSupport.ContentDispositionType.ANY);
        removePart(mimeParts, mimeMessageSupport.getTextHtml());
        removePart(mimeParts, mimeMessageSupport.getTextPlain());
        List<AttachmentMetaData> attachmentsMeta = convertToAttachmentMetaData(mimeParts);
        de.meldalio.mail.model.messaging.Message message = new de.meldalio.mail.model.messaging.Message();
        message.setHeader(messageHeader);
        message.setBody(text);
        message.setAttachments(attachmentsMeta);
        message.getHeader().setSeen(mimeMessage.isSet(Flags.Flag.SEEN));
        return message;
    }

    /**
     * Removes at most the first part whose part id equals that of keepThis; a null keepThis leaves
     * the list unchanged. The list must support Iterator.remove.
     */
    public static void removePart(List<MimePartWithId> mimeParts, MimePartWithId keepThis) {
        if (keepThis == null) {
            return;
        }
        String removeId = keepThis.getPartId();
        Iterator<MimePartWithId> iterator = mimeParts.iterator();
        while (iterator.hasNext()) {
            MimePartWithId current = iterator.next();
            if (removeId.equals(current.getPartId())) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Keeps input order, one entry per part; a failure on any part aborts the whole list.
     */
    public static List<AttachmentMetaData> convertToAttachmentMetaData(List<MimePartWithId> mimeParts)
            throws MessagingException {
        List<AttachmentMetaData> attachments = new ArrayList<>();
        for (MimePartWithId part : mimeParts) {
            attachments.add(convertToAttachmentMetaData(part));
        }
        return attachments;
    }

    /**
     * Size is whatever getSize reports, which JavaMail gives as -1 when unknown. An unsupported
     * charset in the file name is rethrown as a MessagingException.
     */
    public static AttachmentMetaData convertToAttachmentMetaData(MimePartWithId mimePartWithId) throws MessagingException {
        MimePart mimePart = mimePartWithId.getPart();
        try {
            HeaderFields headers = getHeaderFields(mimePart);
            String contentId = mimePart.getContentID();
            String name = getFileName(mimePart);
            MimeType mimeType = getMimeType(mimePart);
            boolean isInline = isInlinePart(mimePart);
            int size = mimePart.getSize();

            AttachmentMetaData attachment = new AttachmentMetaData();
            attachment.setContentId(contentId);
            attachment.setFileName(name);
            attachment.setType(mimeType);
            attachment.setInline(isInline);
            attachment.setSize(size);

            // headers
            attachment.getHeaderFields().putAll(headers);
            return attachment;
        } catch (UnsupportedEncodingException e) {
            throw new MessagingException("Found unsupported encoding", e);
        }
    }

    /**
     * The disposition type of the decoded header value, before any parameters, must equal
     * "inline", ignoring case, and the part must have a non-blank Content-ID.
     */
    public static boolean isInlinePart(MimePart mimePart) throws MessagingException {
        String disposition = getContentDisposition(mimePart);
        String lowerCaseDisposition = StringUtils.lowerCase(disposition, Locale.ROOT);
        // Locale.ROOT keeps the lowercasing independent of device language. Example: "INLINE;
        // filename=a.png" becomes "inline; filename=a.png", splits once on ";" to "inline" and
        // matches. A null header yields null and therefore false.
        String dispositionType = lowerCaseDisposition != null ? lowerCaseDisposition.split(";", 2)[0].trim() : null;
        return StringUtils.equals(dispositionType, "inline") && StringUtils.isNotBlank(mimePart.getContentID());
    }

    public static String getContentType(MimePart mimePart) throws MessagingException {
        // A null delimiter makes getHeader return only the first Content-Type value, or null if
        // the header is absent.
        String contentType = mimePart.getHeader("Content-Type", null);
        return decodeHeaderValue(contentType);
    }

    public static String getContentDisposition(MimePart mimePart) throws MessagingException {
        String disposition = mimePart.getHeader("Content-Disposition", null);
        return decodeHeaderValue(disposition);
    }

    /**
     * Null or empty input is returned unchanged. The value is unfolded first, then decoded by
     * MimeUtility, then passed through Rfc2047Utils.decodeText as a second step. An unsupported
     * charset is logged with the raw value and rethrown.
     */
    public static String decodeHeaderValue(String headerValue) throws MessagingException {
        if (StringUtils.isEmpty(headerValue)) {
            return headerValue;
        }
        try {
            return Rfc2047Utils.decodeText(MimeUtility.decodeText(MimeUtility.unfold(headerValue)));
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e, "Found unsupported encoding [headerValue='%s']", headerValue);
            throw new MessagingException("Found unsupported encoding", e);
        }
    }

    /**
     * Tries, in order, the data source name, the Content-Disposition "name" parameter and the
     * Content-Type "name" parameter, then a name built from the MIME type. Each step runs only
     * while the name is still empty. Example: a part with only "Content-Type: image/png" gets
     * "image.png". The result is null only when the Content-Type is absent or empty. Unparsable
     * headers throw ParseException, a MessagingException.
     */
    public static String getFileName(MimePart mimePart) throws MessagingException, UnsupportedEncodingException {
        String fileName = mimePart.getDataHandler().getDataSource().getName();

        // extract from content-disposition header
        String contentDisposition = getContentDisposition(mimePart);
        if (StringUtils.isEmpty(fileName) && StringUtils.isNotEmpty(contentDisposition)) {
            ContentDisposition disposition = new ContentDisposition(contentDisposition);
            fileName = disposition.getParameter("name");
        }

        // extract from content-type header
        String contentType = getContentType(mimePart);
        if (StringUtils.isEmpty(fileName) && StringUtils.isNotEmpty(contentType)) {
            ContentType ct = new ContentType(contentType);
            fileName = ct.getParameter("name");
            if (StringUtils.isEmpty(fileName)) {
                fileName = createFileNameFromMimeType(ct);
            }
        }
        return StringUtils.isNotEmpty(fileName) ? MimeUtility.decodeText(fileName) : null;
    }

    /**
     * text/plain becomes "text.txt"; other types reuse the subtype, so "application/pdf" gives
     * "application.pdf". The case of the type is kept.
     */
    public static String createFileNameFromMimeType(ContentType contentType) {
        String primaryType = contentType.getPrimaryType();
        String subtype = contentType.getSubType();
        String extension = "text".equalsIgnoreCase(primaryType) && "plain".equalsIgnoreCase(subtype) ? "txt"
                : subtype;
        return String.format("%s.%s", primaryType, extension);
    }

    /**
     * Parameters such as charset are dropped; a missing or empty Content-Type defaults to
     * application/octet-stream.
     */
    public static MimeType getMimeType(MimePart mimePart) throws MessagingException {
        String contentTypeHeader = getContentType(mimePart);
        if (StringUtils.isNotEmpty(contentTypeHeader)) {
            ContentType contentType = new ContentType(contentTypeHeader);
            return new MimeType(contentType.getPrimaryType(), contentType.getSubType());
        }
        return new MimeType("application", "octet-stream");
    }

    /**
     * Never returns null: a null part, or any caught failure while reading, yields the plain
     * placeholder from resources. getContent is cast to String, so non-string content lands in the
     * ClassCastException branch. OutOfMemoryError on a large body is caught and only logged.
     */
    private MessageText convertToMessageText(MimePartWithId mimePartWithId) throws MessagingException {
        MimePart textPart = mimePartWithId != null ? mimePartWithId.getPart() : null;

        MessageText messageText = null;
        if (mimePartWithId != null) {
            try {
                MessageText bodyPart = new MessageText();
                // isMimeType ignores parameters; every type other than text/html, including
                // text/plain, is marked PLAIN.
                MessageTextFormat type = textPart.isMimeType(MT_TEXT_HTML) ? MessageTextFormat.HTML : MessageTextFormat.PLAIN;
                bodyPart.setContentType(type);
                String text = (String) textPart.getContent();
                bodyPart.setText(text);
                messageText = bodyPart;
            } catch (OutOfMemoryError | MessagingException | IOException | ClassCastException e) {
                Logger.warn(TAG, e, "Failed to convert MIME part to message text " + "[partId='%s'] [textPart.encoding='%s'] [textPart.length='%s']"
                        , mimePartWithId.getPartId(), textPart.getEncoding(), textPart.getSize());
            }
        }
        if (messageText == null) {
            messageText = new MessageText();
            messageText.setText(context.getString(R.string.tp_broken_message_text));
            messageText.setContentType(MessageTextFormat.PLAIN);
        }
        return messageText;
    }

    /**
     * The fetch runs before the loop so envelope, UID, flags and priority headers are loaded in
     * one batch before conversion. Every message must be an IMAPMessage of this folder. Results
     * are appended in input order.
     */
    public void createMessages(IMAPFolder folder, Message[] jMsgs, List<de.meldalio.mail.model.messaging.Message> messages) throws MessagingException {
        // Fetch the meta-data for the messages.
        folder.fetch(jMsgs, ImapUtils.getAppProfile());

        for (Message jMsg : jMsgs) {
            IMAPMessage mimeMessage = (IMAPMessage) jMsg;
            MessageIdentifier id = ImapUtils.getMessageIdentifier(mimeMessage);
            de.meldalio.mail.model.messaging.Message message = createTelekomMessage(id, mimeMessage);
            messages.add(message);
        }
    }

    /**
     * Same prefetch and loop as createMessages but builds headers only, so a message whose
     * structure cannot be parsed still yields a header.
     */
    public void createMessageHeaders(IMAPFolder folder, Message[] jMsgs, List<MessageHeader> headers) throws MessagingException {
        // Fetch the meta-data for the messages.
        folder.fetch(jMsgs, ImapUtils.getAppProfile());

        for (Message jMsg : jMsgs) {
            IMAPMessage mimeMessage = (IMAPMessage) jMsg;
            MessageIdentifier id = ImapUtils.getMessageIdentifier(mimeMessage);
            MessageHeader header = createTelekomHeader(id, mimeMessage);
            headers.add(header);
        }
    }

    private MessageHeader createTelekomHeader(MessageIdentifier folderPath, MimeMessage mimeMessage) throws MessagingException {
        return convertToMessageHeader(folderPath, mimeMessage);
    }

    /**
     * A parse failure is logged and becomes a null support object, which makes hasAttachments
     * false instead of failing the header.
     */
    private MessageHeader convertToMessageHeader(MessageIdentifier folderPath, MimeMessage mimeMessage) throws MessagingException {
        MimeMessageSupport mimeMessageSupport;
        try {
            mimeMessageSupport = new MimeMessageSupport(mimeMessage);
        } catch (IOException | MessagingException e) {
            Logger.warn(TAG, e, "Failed to parse BODYSTRUCTURE of mime message %s", mimeMessage);
            mimeMessageSupport = null;
        }
        return convertToMessageHeader(folderPath, mimeMessage, mimeMessageSupport);
    }

    /**
     * Missing sent or received dates become the epoch, so those fields are never null. The
     * folder/UID id is stored as the message id. Only the first From address becomes the sender,
     * and with none the sender stays unset. A null subject becomes "". Every address must be an
     * InternetAddress or the cast fails.
     */
    private MessageHeader convertToMessageHeader(MessageIdentifier folderPath, MimeMessage mimeMessage, MimeMessageSupport mimeMessageSupport) throws MessagingException {
        MessageHeader header = new MessageHeader();

        Flags flags = mimeMessage.getFlags();
        // flags
        header.setAnswered(flags.contains(Flags.Flag.ANSWERED));
        header.setDateSent(mimeMessage.getSentDate() != null ? mimeMessage.getSentDate() : new Date(0));
        header.setDateReceived(mimeMessage.getReceivedDate() != null ? mimeMessage.getReceivedDate() : new Date(0));
        header.setFlagged(flags.contains(Flags.Flag.FLAGGED));
        header.setForwarded(flags.contains(FLAG_FORWARDED));
        if (mimeMessageSupport != null) {
            header.setHasAttachments(hasAttachments(mimeMessageSupport));
        } else {
            header.setHasAttachments(false);
        }

        String messageId = folderPath.getConcatenatedIds();
        header.setMessageId(messageId);
        String uniqueId = mimeMessage.getMessageID();
        // Falls back to the folder/UID-based message id when Message-ID is absent or empty.
        uniqueId = StringUtils.isEmpty(uniqueId) ? messageId : uniqueId;
        header.setUniqueMessageId(uniqueId);

        // Folder path goes through the same storageSettings mapping that convertFolder uses.
        String folderDisplayPath = folderPath.getFolderPath().toAppFolderPath(storageSettings);
        header.setFolderPath(new FolderPath(folderDisplayPath));
        header.setPriority(MessagePriorityMapper.getPriority(mimeMessage));
        header.setSeen(flags.contains(Flags.Flag.SEEN));
        header.setSize(mimeMessage.getSize());
        header.setSubject(StringUtils.defaultString(mimeMessage.getSubject()));
        Address[] fromAddresses = mimeMessage.getFrom();
        if (fromAddresses != null && fromAddresses.length > 0) {
            header.setSender(convertToTelekomAddress((InternetAddress) fromAddresses[0]));
        }
        header.setRecipients(convertToTelekomAddressList(mimeMessage.getRecipients(Message.RecipientType.TO)));
        header.setRecipientsCC(convertToTelekomAddressList(mimeMessage.getRecipients(Message.RecipientType.CC)));
        header.setRecipientsBCC(convertToTelekomAddressList(mimeMessage.getRecipients(Message.RecipientType.BCC)));
        header.setReplyTo(convertToTelekomAddressList(mimeMessage.getReplyTo()));
        header.setUmsType(UmsType.EMAIL);
        return header;
    }

    /**
     * Null or empty input gives an empty list, never null.
     */
    private List<MessageAddress> convertToTelekomAddressList(Address[] recipients) {
        List<MessageAddress> addr = new ArrayList<>();
        if (recipients == null || recipients.length < 1) {
            return addr;
        }
        for (Address recipient : recipients) {
            InternetAddress internetAddress = (InternetAddress) recipient;
            addr.add(convertToTelekomAddress(internetAddress));
        }
        return addr;
    }

    /**
     * The address part is converted from punycode by EmailAddressUtils; the display name is kept
     * as JavaMail returns it and may be null.
     */
    private MessageAddress convertToTelekomAddress(InternetAddress internetAddress) {
        String personal = internetAddress.getPersonal();
        String address = internetAddress.getAddress();
        address = EmailAddressUtils.fromPunycode(address);
        return new MessageAddress(personal, address);
    }

    /**
     * Only parts listed under the ATTACHMENT disposition count; a MessagingException while listing
     * parts also yields false.
     */
    public static boolean hasAttachments(MimeMessageSupport mimeMessageSupport) {
        try {
            List<MimePartWithId> attachmentParts = mimeMessageSupport.getMimeParts(MimeMessageSupport.ContentDispositionType.ATTACHMENT);
            return !attachmentParts.isEmpty();
        } catch (MessagingException e) {
            return false;
        }
    }

    /**
     * Collects only the headers named in MESSAGE_HEADERS, passing each occurrence to addHeader in
     * enumeration order.
     */
    public static HeaderFields getHeaderFields(MimePart mimePart) throws MessagingException {
        @SuppressWarnings("unchecked")
        Enumeration<Header> headerEnumeration = mimePart.getMatchingHeaders(MESSAGE_HEADERS);

        HeaderFields headers = new HeaderFields();
        while (headerEnumeration.hasMoreElements()) {
            Header header = headerEnumeration.nextElement();
            addHeader(headers, header);
        }
        return headers;
    }

    /**
     * A value that fails to decode is stored raw, so the header is kept, not dropped.
     */
    public static void addHeader(HeaderFields headers, Header header) {
        String name = header.getName();
        String value;
        try {
            value = decodeHeaderValue(header.getValue());
        } catch (MessagingException e) {
            value = header.getValue();
        }
        headers.put(name, value);
    }
}
