/*
 * Builds an outgoing JavaMail MimeMessage from the app's DispositionMessage model.
 * createJavaMailMessage copies sender, reply-to, flags, To/Cc/Bcc, subject, sent date, an optional
 * read-receipt header and the priority. The body text goes either straight into the message or,
 * when attachments are given, into the first part of a multipart that holds one further part per
 * attachment. The private helpers convert model addresses through punycode into InternetAddress
 * objects and set the text as UTF-8 HTML or plain text.
 */
package de.meldalio.mail.thirdparty.impl;

import android.util.Log;

import de.meldalio.mail.thirdparty.AttachmentDataSource;
import de.meldalio.mail.thirdparty.impl.spica.MessagePriorityMapper;
import de.meldalio.mail.thirdparty.settings.EmailAddressUtils;

import attachment.handler.AttachmentDataHandler;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePart;

public class TelekomToJavaMailConverter {

    public static final String TAG = TelekomToJavaMailConverter.class.getSimpleName();

    /**
     * Passes the address through EmailAddressUtils.toPunycode before building the InternetAddress.
     * The checked UnsupportedEncodingException, thrown when the display name cannot be encoded, is
     * rethrown as IllegalArgumentException.
     */
    private InternetAddress convertToJavaMailAddress(MessageAddress emailAddress) {
        try {
            String email = emailAddress.getAddress();
            email = EmailAddressUtils.toPunycode(email);
            return new InternetAddress(email, emailAddress.getName());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Could not convert MessageAddress to InternetAddress:" + emailAddress.toString(), e);
        }
    }

    /**
     * A null list gives an empty array. Addresses that fail to convert are logged and left out
     * instead of failing the whole message, so the array can be shorter than the input.
     */
    private InternetAddress[] convertToJavaMailAddressArray(List<MessageAddress> emailAddresses) {
        List<InternetAddress> addresses = new ArrayList<>();

        if (emailAddresses != null) {
            for (MessageAddress address : emailAddresses) {
                try {
                    addresses.add(convertToJavaMailAddress(address));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }

        return addresses.toArray(new InternetAddress[addresses.size()]);
    }

    /**
     * Only HTML and PLAIN are accepted, both written as UTF-8. Any other format, null included,
     * falls through to the IllegalArgumentException.
     */
    private void fillTextContainer(MessageText messageBodyPart, MimePart textContainer) throws MessagingException {
        String text = messageBodyPart.getText();
        MessageTextFormat contentType = messageBodyPart.getFormat();

        if (contentType == MessageTextFormat.HTML) {
            textContainer.setText(text, "UTF-8", "html");
        } else if (contentType == MessageTextFormat.PLAIN) {
            textContainer.setText(text, "UTF-8", "plain");
        } else {
            throw new IllegalArgumentException(String.format("MessageTextFormat '%s' not supported yet", contentType));
        }
    }

    /**
     * attachmentsToSend must not be null; an empty list yields a single-part message. The sender,
     * unlike recipients, is converted without a catch, so a bad sender address aborts with
     * IllegalArgumentException.
     */
    public MimeMessage createJavaMailMessage(DispositionMessage dispositionMessage, List<AttachmentDataSource> attachmentsToSend, Session session) throws MessagingException {

        MimeMessage mailMessage = new MimeMessage(session);

        MessageHeader messageHeaders = dispositionMessage.getHeaders();

        mailMessage.setFrom(convertToJavaMailAddress(messageHeaders.getSender()));
        if (messageHeaders.getReplyTo() != null) {
            mailMessage.setReplyTo(new Address[]{convertToJavaMailAddress(messageHeaders.getReplyTo())});
        }

        mailMessage.setFlag(Flags.Flag.ANSWERED, messageHeaders.isAnswered());
        mailMessage.setFlag(Flags.Flag.FLAGGED, messageHeaders.isFlagged());
        mailMessage.setFlag(Flags.Flag.SEEN, messageHeaders.isSeen());


        mailMessage.addRecipients(Message.RecipientType.TO, convertToJavaMailAddressArray(messageHeaders.getRecipients()));
        mailMessage.addRecipients(Message.RecipientType.CC, convertToJavaMailAddressArray(messageHeaders.getRecipientsCC()));
        mailMessage.addRecipients(Message.RecipientType.BCC, convertToJavaMailAddressArray(messageHeaders.getRecipientsBCC()));

        mailMessage.setSubject(messageHeaders.getSubject());
        mailMessage.setSentDate(messageHeaders.getDateSent());

        // The Disposition-Notification-To header asks the receiving client for a read receipt; it
        // is added only when the model names an address for it.
        String mdnRecipient = messageHeaders.getDispositionNotificationTo();
        if (mdnRecipient != null) {
            mailMessage.addHeader("Disposition-Notification-To", mdnRecipient);
        }

        MessagePriorityMapper.setPriority(mailMessage, messageHeaders.getPriority());

        MessageText body = dispositionMessage.getBody();

        // use mixed Multipart if attachments have to be sent
        boolean sendAttachments = !attachmentsToSend.isEmpty();

        MimePart textContainer;
        if (sendAttachments) {
            // use BodyParts for normal and attachments if attachments have to be sent.
            textContainer = new MimeBodyPart();
        } else {
            // no multipart: attach message body directly to outgoing message
            textContainer = mailMessage;
        }

        fillTextContainer(body, textContainer);


        if (sendAttachments) {
            // add attached files to a multipart and overwrite outgoing message content
            MimeMultipart attachmentParts = new MimeMultipart();

            // The text part is added first, so it is the message body and the attachments follow
            // it. The cast holds because textContainer is a new MimeBodyPart whenever
            // sendAttachments is true.
            attachmentParts.addBodyPart((MimeBodyPart) textContainer);

            for (AttachmentDataSource inlinePart : attachmentsToSend) {
                MimeBodyPart attachmentPart = new MimeBodyPart();
                attachmentParts.addBodyPart(attachmentPart);

                attachmentPart.setFileName(inlinePart.getName());
                attachmentPart.setDataHandler(new AttachmentDataHandler(inlinePart));

                // Inline parts get the Content-ID that the body can refer to, plus INLINE
                // disposition.
                if (inlinePart.isInline()) {
                    attachmentPart.setHeader("Content-ID", inlinePart.getContentID());
                    attachmentPart.setDisposition(Part.INLINE);
                }
            }
            // Only now does the message get its content, since the text was set on the separate
            // body part rather than on the message.
            mailMessage.setContent(attachmentParts);
        }

        return mailMessage;
    }
}
