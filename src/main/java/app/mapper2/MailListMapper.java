/*
 * Converts stored mail rows into the list-view model in one direction only: toEntity casts its
 * argument to Mail and hands it to mailToEntity, while toDbModel goes to entityToMail, which
 * always throws. mailToEntity reads each column of the row, replaces a missing account id, icon
 * URLs and content statuses with defaults, keeps only TO recipients as addresses, and parses
 * stored enum names with valueOf. The class has no fields, so one instance can serve any number of
 * calls.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import account.AccountIdMappingKt;

import app.loadstate.AccountIds;
import app.mapper.EntityMapper;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.room.model.Attachment;
import de.meldalio.mail.localstorage.room.model.AttachmentContent;
import de.meldalio.mail.localstorage.room.model.IconSet;
import de.meldalio.mail.localstorage.room.model.ListUnsubscribe;
import de.meldalio.mail.localstorage.room.model.Mail;
import de.meldalio.mail.localstorage.room.model.MessageAddress;
import de.meldalio.mail.localstorage.room.model.RecipientAddress;
import de.meldalio.mail.localstorage.room.model.RecipientAddressType;
import de.meldalio.mail.localstorage.room.model.TrustedDialog;

import java.util.ArrayList;
import java.util.Date;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.ContentStatus;
import mail.model2.IconSetEntity;
import mail.model2.LinkAction;
import mail.model2.LocalAttachmentMimeType;
import mail.model2.MailListEntity;
import mail.model2.MailPriority;
import mail.model2.MessageAddressEntity;
import mail.model2.OutboxMailState;
import mail.model2.TrustedDialogResult;

import kotlin.collections.CollectionsKt;

public final class MailListMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        // The cast throws ClassCastException for anything but a MailListEntity, before the
        // mapping's own exception is reached.
        return entityToMail((MailListEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        return mailToEntity((Mail) dbModel);
    }

    public Mail entityToMail(MailListEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Every call ends here after the null check, so a list entity can never be turned back
        // into a Mail through this mapper.
        throw new IllegalStateException("mailListEntity cannot be mapped to mail");
    }

    public MailListEntity mailToEntity(Mail dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        // The numeric row id becomes its decimal string, e.g. 42 gives "42".
        String idString = String.valueOf(dbModel.getId());
        String xguid = dbModel.getXguid();
        String messageId = dbModel.getMessageId();
        String accountId = dbModel.getAccountId();
        // A null stored account id, or one that toAccountId maps to null, falls through to the
        // shared empty account id, so the entity never holds a null account.
        AccountId account = accountId != null ? AccountIdMappingKt.toAccountId(accountId) : null;
        if (account == null) {
            account = AccountIds.getEmptyAccountId();
        }
        String folderPath = dbModel.getFolderPath();
        String subject = dbModel.getSubject();
        Date dateAndTime = dbModel.getDateAndTime();
        MessageAddress sender = dbModel.getSender();
        String address = sender != null ? sender.getAddress() : null;
        MessageAddress sender2 = dbModel.getSender();
        // Only address and name are carried over from the sender; a missing sender still yields an
        // address entity with both null, and the last argument is always an empty string.
        MessageAddressEntity messageAddressEntity = new MessageAddressEntity(null, address, sender2 != null ? sender2.getName() : null, null, "");
        Iterable<RecipientAddress> recipients = dbModel.getRecipients();
        ArrayList toRecipients = new ArrayList();
        // The first pass keeps only recipients typed TO; any other type is left out of the address
        // list.
        for (Object recipient : recipients) {
            if (((RecipientAddress) recipient).getType() == RecipientAddressType.TO) {
                toRecipients.add(recipient);
            }
        }
        Iterable<RecipientAddress> toRecipientsIterable = toRecipients;
        // collectionSizeOrDefault gives the list size as initial capacity, or 10 if the iterable
        // is not a collection.
        ArrayList toAddresses = new ArrayList(CollectionsKt.collectionSizeOrDefault(toRecipientsIterable, 10));
        for (RecipientAddress recipientAddress : toRecipientsIterable) {
            toAddresses.add(new MessageAddressEntity(null, recipientAddress.getAddress(), recipientAddress.getName(), null, ""));
        }
        // This counts recipients of every type, not only TO ones: one TO and one recipient of
        // another type give size 2 and so true, although toAddresses holds just one entry.
        boolean hasMultipleRecipients = dbModel.getRecipients().size() > 1;
        boolean answered = dbModel.isAnswered();
        boolean forwarded = dbModel.isForwarded();
        String priority = dbModel.getPriority();
        // valueOf needs the stored string to match a MailPriority constant name exactly and throws
        // IllegalArgumentException otherwise; a null priority stays null.
        MailPriority mailPriority = priority != null ? MailPriority.valueOf(priority) : null;
        TrustedDialog trustedDialog = dbModel.getTrustedDialog();
        TrustedDialogResult trustedDialogResult;
        // Without a trusted dialog the result is null; with one, the four display flags are copied
        // unchanged.
        if (trustedDialog != null) {
            boolean showListSeal = trustedDialog.getShowListSeal();
            boolean showDetailSeal = trustedDialog.getShowDetailSeal();
            boolean showListLogo = trustedDialog.getShowListLogo();
            boolean showDetailLogo = trustedDialog.getShowDetailLogo();
            // Missing icon URLs are mapped to empty strings
            IconSet listIconSet = trustedDialog.getIconSet();
            String listLogoUrl = listIconSet != null ? listIconSet.getListLogoUrl() : null;
            if (listLogoUrl == null) {
                listLogoUrl = "";
            }
            IconSet detailIconSet = trustedDialog.getIconSet();
            String detailLogoUrl = detailIconSet != null ? detailIconSet.getDetailLogoUrl() : null;
            if (detailLogoUrl == null) {
                detailLogoUrl = "";
            }
            IconSet sealIconSet = trustedDialog.getIconSet();
            String emailSealUrl = sealIconSet != null ? sealIconSet.getEmailSealUrl() : null;
            if (emailSealUrl == null) {
                emailSealUrl = "";
            }
            IconSet darkSealIconSet = trustedDialog.getIconSet();
            String emailSealUrlDark = darkSealIconSet != null ? darkSealIconSet.getEmailSealUrlDark() : null;
            if (emailSealUrlDark == null) {
                emailSealUrlDark = "";
            }
            IconSetEntity iconSetEntity = new IconSetEntity(listLogoUrl, detailLogoUrl, emailSealUrl, emailSealUrlDark);
            trustedDialogResult = new TrustedDialogResult(showListSeal, showDetailSeal, showListLogo, showDetailLogo, iconSetEntity);
        } else {
            trustedDialogResult = null;
        }
        Boolean readLocally = dbModel.isReadLocally();
        // A locally recorded read state wins over the stored read flag; isRead is used only when
        // readLocally is null, e.g. readLocally false with isRead true gives false.
        boolean read = readLocally != null ? readLocally.booleanValue() : dbModel.isRead();
        String previewText = dbModel.getPreviewText();
        boolean hasAttachments = dbModel.getHasAttachments();
        Iterable<Attachment> attachments = dbModel.getAttachments();
        ArrayList attachmentEntities = new ArrayList(CollectionsKt.collectionSizeOrDefault(attachments, 10));
        for (Attachment attachment : attachments) {
            String attachmentType = attachment.getAttachmentType();
            // A null type becomes GENERIC, but a non-null name that is no AttachmentType constant
            // makes valueOf throw.
            AttachmentType parsedType = attachmentType != null ? AttachmentType.valueOf(attachmentType) : null;
            if (parsedType == null) {
                parsedType = AttachmentType.GENERIC;
            }
            AttachmentType resolvedType = parsedType;
            boolean inline = attachment.isInline();
            String mediaType = attachment.getMediaType();
            String subType = attachment.getSubType();
            LocalAttachmentMimeType localAttachmentMimeType = new LocalAttachmentMimeType(mediaType, subType);
            AttachmentContent preview = attachment.getPreview();
            String path = preview != null ? preview.getPath() : null;
            // An attachment with no preview, or a preview without a path, gets an empty preview
            // path.
            String previewPath = path == null ? "" : path;
            AttachmentContent preview2 = attachment.getPreview();
            String status = preview2 != null ? preview2.getStatus() : null;
            // A missing preview or missing status both become NotAvailable, passed as its name so
            // the same valueOf parses stored and default values alike.
            if (status == null) {
                status = ContentStatus.NotAvailable.toString();
            }
            ContentStatus previewStatus = ContentStatus.valueOf(status);
            AttachmentContent full = attachment.getFull();
            String status2 = full != null ? full.getStatus() : null;
            if (status2 == null) {
                status2 = ContentStatus.NotAvailable.toString();
            }
            // Only type, inline flag, mime type, preview path and the two statuses come from the
            // row; the remaining arguments are fixed constants and an empty list, the same for
            // every attachment.
            attachmentEntities.add(new AttachmentEntity(null, null, resolvedType, inline, "", 0, localAttachmentMimeType, -1, previewPath, "", previewStatus, ContentStatus.valueOf(status2), null, java.util.Collections.emptyList()));
        }
        String outboxState = dbModel.getOutboxState();
        // Like the priority, a non-null outbox state must be an exact OutboxMailState name or
        // valueOf throws.
        OutboxMailState outboxMailState = outboxState != null ? OutboxMailState.valueOf(outboxState) : null;
        String undoToken = dbModel.getUndoToken();
        ListUnsubscribe listUnsubscribe = dbModel.getListUnsubscribe();
        LinkAction linkAction = null;
        // An unsubscribe action is built only when a URI exists; a method without a URI yields no
        // action, while a null method with a URI is passed on as it is.
        if (listUnsubscribe != null) {
            String uri = listUnsubscribe.getUri();
            if (uri != null) {
                linkAction = new LinkAction(listUnsubscribe.getMethod(), uri);
            }
        }
        boolean externalContentLoaded = dbModel.isExternalContentLoaded();
        boolean requestReadReceipt = dbModel.getRequestReadReceipt();
        String returnReadReceiptTo = dbModel.getReturnReadReceiptTo();
        Boolean multipleRecipients = Boolean.valueOf(hasMultipleRecipients);
        // Arguments are positional; the null after toAddresses is fixed, and the recipient count
        // check travels as a boxed Boolean.
        return new MailListEntity(idString, xguid, messageId, account, folderPath, subject, dateAndTime, messageAddressEntity, read, answered, forwarded, hasAttachments, previewText, attachmentEntities, mailPriority, toAddresses, null, multipleRecipients, trustedDialogResult, outboxMailState, requestReadReceipt, returnReadReceiptTo, undoToken, linkAction, externalContentLoaded);
    }
}
