/*
 * Converts mails in both directions between the storage model Mail and MailEntity, covering
 * recipients, attachments, body parts, trusted dialog data and unsubscribe links. toDbModel
 * flattens the to, cc and bcc lists into one typed RecipientAddressList through toRecipients, and
 * wraps attachments through toAttachmentList. toEntity splits that typed list back into three
 * lists by filtering on RecipientAddressType. Enum values are stored as names and read back with
 * valueOf, so a stored string that matches no constant throws IllegalArgumentException. Missing
 * strings mostly become empty strings, and missing enum values become defaults such as NORMAL,
 * GENERIC or NotAvailable.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import account.AccountIdMappingKt;

import app.loadstate.AccountIds;
import app.mapper.EntityMapper;
import app.util.StringsKt;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.room.model.Attachment;
import de.meldalio.mail.localstorage.room.model.AttachmentContent;
import de.meldalio.mail.localstorage.room.model.AttachmentHeader;
import de.meldalio.mail.localstorage.room.model.AttachmentList;
import de.meldalio.mail.localstorage.room.model.IconSet;
import de.meldalio.mail.localstorage.room.model.ListUnsubscribe;
import de.meldalio.mail.localstorage.room.model.Mail;
import de.meldalio.mail.localstorage.room.model.MailBody;
import de.meldalio.mail.localstorage.room.model.MessageAddress;
import de.meldalio.mail.localstorage.room.model.RecipientAddress;
import de.meldalio.mail.localstorage.room.model.RecipientAddressList;
import de.meldalio.mail.localstorage.room.model.RecipientAddressType;
import de.meldalio.mail.localstorage.room.model.TrustedDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.ContentStatus;
import mail.model2.IconSetEntity;
import mail.model2.LinkAction;
import mail.model2.LocalAttachmentMimeType;
import mail.model2.MailBodyEntity;
import mail.model2.MailEntity;
import mail.model2.MailPriority;
import mail.model2.MessageAddressEntity;
import mail.model2.OutboxMailState;
import mail.model2.TrustedDialogResult;
import mail.model2.UnsubscribeMethod;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public final class MailMapper implements EntityMapper<Mail, MailEntity> {
    /**
     * Builds one list in the order to, cc, bcc and tags each address with its type, so toEntity
     * can split them again. A null name or address becomes an empty string. Each list is iterated
     * directly, so all three must be non-null. Example: two to addresses and one bcc address give
     * the entries TO, TO, BCC and a size of 3, passed as the second argument.
     */
    public final RecipientAddressList toRecipients(List to, List cc, List bcc) {
        List clr = new ArrayList();

        List ladr = new ArrayList(CollectionsKt.collectionSizeOrDefault(to, 10));
        Iterator itr = to.iterator();
        while (itr.hasNext()) {
            MessageAddressEntity entity = (MessageAddressEntity)itr.next();
            RecipientAddress recipientAddress = new RecipientAddress(RecipientAddressType.TO, entity.getName() != null ? entity.getName() : "", entity.getAddress() != null ? entity.getAddress() : "");
            ladr.add(recipientAddress);
        }
        clr.addAll(ladr);

        List labr = new ArrayList(CollectionsKt.collectionSizeOrDefault(cc, 10));
        Iterator i = cc.iterator();
        while (i.hasNext()) {
            MessageAddressEntity entity = (MessageAddressEntity)i.next();
            RecipientAddress recipientAddress = new RecipientAddress(RecipientAddressType.CC, entity.getName() != null ? entity.getName() : "", entity.getAddress() != null ? entity.getAddress() : "");
            labr.add(recipientAddress);
        }
        clr.addAll(labr);

        List ai = new ArrayList(CollectionsKt.collectionSizeOrDefault(bcc, 10));
        Iterator dd = bcc.iterator();
        while (dd.hasNext()) {
            MessageAddressEntity entity = (MessageAddressEntity)dd.next();
            RecipientAddress recipientAddress = new RecipientAddress(RecipientAddressType.BCC, entity.getName() != null ? entity.getName() : "", entity.getAddress() != null ? entity.getAddress() : "");
            ai.add(recipientAddress);
        }
        clr.addAll(ai);
        return new RecipientAddressList(clr, clr.size());
    }

    /**
     * A null list gives an empty AttachmentList of size 0. Each header Pair becomes an
     * AttachmentHeader from its first and second value. The type is stored by enum name and both
     * content statuses by toString. toEntity reads all three back with valueOf.
     */
    public final AttachmentList toAttachmentList(List attachmentEntities) {
        List clr = new ArrayList();
        if (attachmentEntities != null) {
            List attachments = new ArrayList(CollectionsKt.collectionSizeOrDefault(attachmentEntities, 10));

            for (AttachmentEntity entity : (Iterable<AttachmentEntity>)attachmentEntities) {
                List headers = new ArrayList(CollectionsKt.collectionSizeOrDefault(entity.getHeaderFields(), 10));
                for (Pair<String, String> headerField : entity.getHeaderFields()) {
                    headers.add(new AttachmentHeader((String) headerField.getFirst(), (String) headerField.getSecond()));
                }
                // Without a mime type, both the media type and the subtype are stored as null, and
                // toEntity later builds a LocalAttachmentMimeType from those nulls. The size is
                // boxed into a Long.
                Attachment attachment = new Attachment(
                        entity.getAttachmentIndex(),
                        entity.getFileName(),
                        entity.getType().name(),
                        entity.getMimeType() != null ? entity.getMimeType().getMediaType() : null,
                        entity.getMimeType() != null ? entity.getMimeType().getSubType() : null,
                        entity.isInline(),
                        entity.getContentId(),
                        Long.valueOf(entity.getSizeInBytes()),
                        new AttachmentContent(entity.getPreviewPath(), entity.getPreviewAttachmentStatus().toString()),
                        new AttachmentContent(entity.getFullPath(), entity.getFullAttachmentStatus().toString()),
                        entity.getMimePartId(),
                        CollectionsKt.toList(headers)
                );

                attachments.add(attachment);
            }

            clr.addAll(attachments);
        }

        return new AttachmentList(clr, clr.size());
    }

    @Override
    public MailEntity toEntity(Mail dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        // The numeric row id becomes its decimal string, which toDbModel parses back into a long.
        String valueOf = String.valueOf(dbModel.getId());

        String sk = dbModel.getXguid();
        String sr = dbModel.getMessageId();

        String hk = dbModel.getAccountId();
        // An account id that is null, or that toAccountId turns into null, falls back to the empty
        // account id from AccountIds.
        AccountId an = hk == null ? null : AccountIdMappingKt.toAccountId(hk);
        if (an == null) {
            an = AccountIds.getEmptyAccountId();
        }
        String se = dbModel.getFolderPath();
        String szo = dbModel.getSubject();

        MailBodyEntity szp;
        // When a body exists, each null part becomes an empty string. When there is no body, the
        // body entity is null.
        if (dbModel.getMailBody() != null) {
            String mailbodyhtml = dbModel.getMailBody().getHtml() != null ? dbModel.getMailBody().getHtml() : "";
            String mailbodyrichtext = dbModel.getMailBody().getRichText() != null ? dbModel.getMailBody().getRichText() : "";
            String mailbodyplain = dbModel.getMailBody().getPlain() != null ? dbModel.getMailBody().getPlain() : "";
            szp = new MailBodyEntity(mailbodyhtml, mailbodyrichtext, mailbodyplain);
        } else {
            szp = null;
        }
        Date dateb = dbModel.getDateAndTime();

        // A missing sender still yields a sender entity, but with a null address and null names.
        // The stored sender name fills two arguments, and the last argument is the empty string.
        MessageAddressEntity senderEntity = new MessageAddressEntity(null,
                dbModel.getSender() != null ? dbModel.getSender().getAddress() : null,
                dbModel.getSender() != null ? dbModel.getSender().getName() : null,
                dbModel.getSender() != null ? dbModel.getSender().getName() : null,
                "");

        List toList = new ArrayList();
        // All recipients sit in one typed list, so each of the three passes below filters it by
        // one type and then maps the matches. The original order is kept within each type.
        for(RecipientAddress recipientAddress : dbModel.getRecipients()) {
            if (recipientAddress.getType() == RecipientAddressType.TO) {
                toList.add(recipientAddress);
            }
        }

        // Each TO address becomes an entity whose name fills two arguments, with null first and an
        // empty string last. The cc and bcc passes below use the same shape.
        List tosl = new ArrayList(CollectionsKt.collectionSizeOrDefault(toList, 10));
        Iterator itr = toList.iterator();
        while (itr.hasNext()) {
            RecipientAddress recipientAddress = (RecipientAddress)itr.next();
            MessageAddressEntity entity_sp = new MessageAddressEntity(null, recipientAddress.getAddress(), recipientAddress.getName(), recipientAddress.getName(), "");
            tosl.add(entity_sp);
        }

        List ccList = new ArrayList();
        for(RecipientAddress recipientAddress : dbModel.getRecipients()) {
            if (recipientAddress.getType() == RecipientAddressType.CC) {
                ccList.add(recipientAddress);
            }
        }

        List cc2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ccList, 10));
        Iterator cc = ccList.iterator();
        while (cc.hasNext()) {
            RecipientAddress recipientAddress = (RecipientAddress)cc.next();
            MessageAddressEntity entity_sp = new MessageAddressEntity(null, recipientAddress.getAddress(), recipientAddress.getName(), recipientAddress.getName(), "");
            cc2.add(entity_sp);
        }

        List bccList = new ArrayList();
        for(RecipientAddress recipientAddress : dbModel.getRecipients()) {
            if (recipientAddress.getType() == RecipientAddressType.BCC) {
                bccList.add(recipientAddress);
            }
        }

        List ai = new ArrayList(CollectionsKt.collectionSizeOrDefault(bccList, 10));
        Iterator bccl = bccList.iterator();
        while (bccl.hasNext()) {
            RecipientAddress recipientAddress = (RecipientAddress)bccl.next();
            MessageAddressEntity entity_sp = new MessageAddressEntity(null, recipientAddress.getAddress(), recipientAddress.getName(), recipientAddress.getName(), "");
            ai.add(entity_sp);
        }


        MessageAddress replyTo = dbModel.getReplyTo();
        // A missing reply-to stays null instead of becoming an empty entity, unlike the sender.
        MessageAddressEntity entity_rt = replyTo == null ? null : new MessageAddressEntity(null, replyTo.getAddress(), replyTo.getName(), replyTo.getName(), "");

        boolean hasAttachments = dbModel.getHasAttachments();
        boolean forwarded = dbModel.isForwarded();
        // A null priority falls back to "NORMAL" through orFallback before valueOf. A stored name
        // that matches no MailPriority constant throws.
        MailPriority priority = MailPriority.valueOf(StringsKt.orFallback(dbModel.getPriority(), "NORMAL"));

        boolean requestReadReceipt = dbModel.getRequestReadReceipt();
        String returnReadReceiptTo = dbModel.getReturnReadReceiptTo();
        boolean readReceiptAsked = dbModel.isReadReceiptAsked();
        boolean answered = dbModel.isAnswered();
        // The local read flag wins when it is present; otherwise the stored read flag is used.
        boolean isReadLocally = dbModel.isReadLocally() != null ? dbModel.isReadLocally() : dbModel.isRead();
        String previewText = dbModel.getPreviewText();

        TrustedDialog trustedDialog__sp = dbModel.getTrustedDialog();
        TrustedDialogResult trustedDialogResult = null;
        // Each icon URL becomes an empty string when the icon set or that URL is missing, so
        // IconSetEntity gets no null URLs from this branch. With no trusted dialog at all, the
        // result stays null.
        if (trustedDialog__sp != null) {
            trustedDialogResult = new TrustedDialogResult(
                    trustedDialog__sp.getShowListSeal(),
                    trustedDialog__sp.getShowDetailSeal(),
                    trustedDialog__sp.getShowListLogo(),
                    trustedDialog__sp.getShowDetailLogo(),
                    new IconSetEntity(
                            trustedDialog__sp.getIconSet() != null && trustedDialog__sp.getIconSet().getListLogoUrl() != null ? trustedDialog__sp.getIconSet().getListLogoUrl() : "",
                            trustedDialog__sp.getIconSet() != null && trustedDialog__sp.getIconSet().getDetailLogoUrl() != null ? trustedDialog__sp.getIconSet().getDetailLogoUrl() : "",
                            trustedDialog__sp.getIconSet() != null && trustedDialog__sp.getIconSet().getEmailSealUrl() != null ? trustedDialog__sp.getIconSet().getEmailSealUrl() : "",
                            trustedDialog__sp.getIconSet() != null && trustedDialog__sp.getIconSet().getEmailSealUrlDark() != null ? trustedDialog__sp.getIconSet().getEmailSealUrlDark() : ""
                    )
            );
        }

        Iterable attachments = dbModel.getAttachments();

        // Each stored AttachmentHeader becomes a Pair of key and value, the reverse of
        // toAttachmentList.
        List ladr = new ArrayList(CollectionsKt.collectionSizeOrDefault(attachments, 10));
        Iterator attachment1 = attachments.iterator();
        while (attachment1.hasNext()) {
            Attachment attachment = (Attachment)attachment1.next();
            List headerFields = new ArrayList(CollectionsKt.collectionSizeOrDefault(attachment.getHeaderFields(), 10));
            for (AttachmentHeader header : (Iterable<AttachmentHeader>) attachment.getHeaderFields()) {
                headerFields.add(new Pair(header.getKey(), header.getValue()));
            }
            // The second argument is always null. A missing type becomes GENERIC and a missing
            // size becomes 0. A missing preview or full path becomes an empty string, and a
            // missing content or status becomes NotAvailable's name before ContentStatus.valueOf
            // parses it.
            AttachmentEntity entity_sp = new AttachmentEntity(
                    attachment.getFileName(),
                    null,
                    attachment.getAttachmentType() != null ? AttachmentType.valueOf(attachment.getAttachmentType()) : AttachmentType.GENERIC,
                    attachment.isInline(),
                    attachment.getContentId(),
                    attachment.getSizeInBytes() != null ? attachment.getSizeInBytes() : 0,
                    new LocalAttachmentMimeType(attachment.getMediaType(), attachment.getSubType()),
                    attachment.getIndex(),
                    attachment.getPreview() != null && attachment.getPreview().getPath() != null ? attachment.getPreview().getPath() : "",
                    attachment.getFull() != null && attachment.getFull().getPath() != null ? attachment.getFull().getPath() : "",
                    ContentStatus.valueOf(attachment.getPreview() != null && attachment.getPreview().getStatus() != null ? attachment.getPreview().getStatus() : ContentStatus.NotAvailable.toString()),
                    ContentStatus.valueOf(attachment.getFull() != null && attachment.getFull().getStatus() != null ? attachment.getFull().getStatus() : ContentStatus.NotAvailable.toString()),
                    attachment.getMimePartId(),
                    headerFields
            );
            ladr.add(entity_sp);
        }
        String outboxState = dbModel.getOutboxState();
        // A missing outbox state stays null. A present one must be an OutboxMailState name, or
        // valueOf throws.
        OutboxMailState out = outboxState != null ? OutboxMailState.valueOf(outboxState) : null;

        LinkAction linkAction = null;
        ListUnsubscribe listUnsubscribe = dbModel.getListUnsubscribe();
        String uri = listUnsubscribe != null ? listUnsubscribe.getUri() : null;
        // A LinkAction is built only when a URI exists. The stored method string is passed on
        // unchanged in the form toListUnsubscribe wrote it.
        if (uri != null) {
            String method = dbModel.getListUnsubscribe().getMethod();
            linkAction = new LinkAction(method, uri);
        }
        boolean de = false;
        String undoToken = dbModel.getUndoToken();
        boolean ex = dbModel.isExternalContentLoaded();

        // The last argument is always false, whatever the stored mail holds.
        return new MailEntity(
                valueOf,
                sk,
                sr,
                an,
                se,
                szo,
                szp,
                dateb,
                senderEntity,
                tosl,
                cc2,
                ai,
                entity_rt,
                hasAttachments,
                forwarded,
                priority,
                requestReadReceipt,
                returnReadReceiptTo,
                readReceiptAsked,
                answered,
                isReadLocally,
                previewText,
                ladr,
                out,
                trustedDialogResult,
                linkAction,
                undoToken,
                ex,
                false);
    }

    @Override
    public Mail toDbModel(MailEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The id goes through orFallback with "0" before parsing, so a non-numeric id throws
        // NumberFormatException.
        long id = Long.parseLong(StringsKt.orFallback(entity.getId(), "0"));
        String xguid = entity.getXguid();
        String messageId = entity.getMessageId();
        String accountId = entity.getAccountId().getId();
        String folderPath = entity.getFolder();
        // A null folder path is stored as an empty string.
        if (folderPath == null) {
            folderPath = "";
        }
        String subject = entity.getSubject();
        String senderAddress = entity.getSender().getAddress();
        // The sender is dereferenced without a check, so it must be present. A null address is
        // stored as an empty string and the name as given.
        MessageAddress sender = new MessageAddress(entity.getSender().getName(), senderAddress == null ? "" : senderAddress);
        MailBody body = toMailBody(entity.getBody());
        MessageAddressEntity replyToEntity = entity.getReplyTo();
        MessageAddress replyTo = null;
        if (replyToEntity != null) {
            String replyToAddress = replyToEntity.getAddress();
            // A reply-to address that is null is stored as an empty string, matching the sender
            // rule.
            replyTo = new MessageAddress(replyToEntity.getName(), replyToAddress != null ? replyToAddress : "");
        }
        Date dateAndTime = entity.getDate();
        boolean hasAttachments = entity.getHasAttachments();
        boolean answered = entity.isAnswered();
        boolean forwarded = entity.isForwarded();
        // The priority is stored by name(), which toEntity reads back with valueOf.
        String priority = entity.getPriority().name();
        boolean read = entity.isRead();
        String previewText = entity.getPreviewText();
        OutboxMailState outboxMailState = entity.getOutboxMailState();
        // A null outbox state stays null; otherwise its name is stored, matching the valueOf read
        // in toEntity.
        String outboxState = outboxMailState != null ? outboxMailState.name() : null;

        TrustedDialogResult trustedDialogResult = entity.getTrustedDialogResult();
        TrustedDialog trustedDialog;
        if (trustedDialogResult != null) {
            // A present result must carry an icon set, since getIconSet() is dereferenced
            // directly. Its four URLs are copied without the empty-string defaults used in
            // toEntity.
            trustedDialog = new TrustedDialog(
                    trustedDialogResult.isShowListSeal(),
                    trustedDialogResult.isShowDetailSeal(),
                    trustedDialogResult.isShowListLogo(),
                    trustedDialogResult.isShowDetailLogo(),
                    new IconSet(
                            trustedDialogResult.getIconSet().getListLogoUrl(),
                            trustedDialogResult.getIconSet().getDetailLogoUrl(),
                            trustedDialogResult.getIconSet().getEmailSealUrl(),
                            trustedDialogResult.getIconSet().getEmailSealUrlDark()
                    )
            );
        } else {
            trustedDialog = null;
        }

        boolean requestReadReceipt = entity.getRequestReadReceipt();
        String returnReadReceiptTo = entity.getReturnReadReceiptTo();
        boolean readReceiptAsked = entity.isReadReceiptAsked();
        ListUnsubscribe listUnsubscribe = toListUnsubscribe(entity.getListUnsubscribe());
        String undoToken = entity.getUndoToken();
        boolean externalContentLoaded = entity.isExternalContentLoaded();
        // Recipients and attachments go through the helpers above. toRecipients needs all three
        // lists to be non-null, while a null attachment list gives an empty AttachmentList.
        RecipientAddressList recipients = toRecipients(entity.getRecipientsTo(), entity.getRecipientsCc(), entity.getRecipientsBcc());
        AttachmentList attachments = toAttachmentList(entity.getAttachments());

        // The read flag comes from isRead(), and the two arguments after trustedDialog are always
        // null and false.
        return new Mail(id, xguid, messageId, accountId, folderPath, sender, subject, recipients, body, dateAndTime,
                hasAttachments, forwarded, priority, answered, replyTo, trustedDialog, read, null, false, previewText,
                outboxState, requestReadReceipt, returnReadReceiptTo, readReceiptAsked, listUnsubscribe, undoToken,
                externalContentLoaded, attachments);
    }

    /**
     * Copies only non-empty parts, so a part that is an empty string in the entity is stored as
     * null, and toEntity turns that null back into an empty string. A null entity gives a null
     * body. Example: plain "hi", rich text "" and html null give a MailBody with plain "hi" and
     * null rich text and html.
     */
    public final MailBody toMailBody(MailBodyEntity szp) {
        if (szp == null) {
            return null;
        }
        MailBody body = new MailBody(null, null, null);
        CharSequence plainText = szp.getPlainText();
        if (!(plainText == null || plainText.length() == 0)) {
            body.setPlain(szp.getPlainText());
        }
        CharSequence richText = szp.getRichText();
        if (!(richText == null || richText.length() == 0)) {
            body.setRichText(szp.getRichText());
        }
        CharSequence html = szp.getHtml();
        if (!(html == null || html.length() == 0)) {
            body.setHtml(szp.getHtml());
        }

        return body;
    }

    /**
     * A null link gives null. The link type is stored as the method string in the server's form
     * (one click as ONE_CLICK), which toEntity passes back as the first LinkAction argument.
     */
    public final ListUnsubscribe toListUnsubscribe(LinkAction link) {
        if (link != null) {
            ListUnsubscribe listUnsubscribe = new ListUnsubscribe(null, null);
            listUnsubscribe.setUri(link.getUri());
            // Every type other than OneClick is stored through String.valueOf, which gives the
            // constant's toString, or "null" for a null type.
            listUnsubscribe.setMethod(link.getType() == UnsubscribeMethod.OneClick ? "ONE_CLICK" : String.valueOf(link.getType()));
            return listUnsubscribe;
        }
        return null;
    }
}
