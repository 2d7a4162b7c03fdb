/*
 * Converts mail data in both directions between the domain model (MailEntity, MailListEntity and
 * their parts) and the Realm-stored Mail object graph. The generic toDbModel and toEntity calls
 * cast their argument and hand it to entityToMail or mailToEntity. entityToMail builds the stored
 * graph through toMailBody, toMessageAddresses, toAttachments and toUnsubscribe, writing enums by
 * name. mailToEntity and mailToSummary read it back, replacing missing strings with empty strings,
 * missing statuses with NotAvailable and missing types with GENERIC; mailToSummary builds a
 * lighter list-row form with placeholder attachment details. The mapper has no fields, so each
 * result depends only on its argument.
 */
package app.mapper;

import account.AccountIdMappingKt;

import app.loadstate.AccountIds;
import io.realm.kotlin.ext.RealmListExtKt;
import app.util.StringFallbacks;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.model.Attachment;
import de.meldalio.mail.localstorage.model.AttachmentContent;
import de.meldalio.mail.localstorage.model.AttachmentHeader;
import de.meldalio.mail.localstorage.model.ListUnsubscribe;
import de.meldalio.mail.localstorage.model.Mail;
import de.meldalio.mail.localstorage.model.MailBody;
import de.meldalio.mail.localstorage.model.MessageAddress;
import de.meldalio.mail.localstorage.model.TrustedDialog;

import io.realm.kotlin.types.RealmInstant;
import io.realm.kotlin.types.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.ContentStatus;
import mail.model2.IconSetEntity;
import mail.model2.LinkAction;
import mail.model2.MailBodyEntity;
import mail.model2.MailEntity;
import mail.model2.MailListEntity;
import mail.model2.MailPriority;
import mail.model2.MessageAddressEntity;
import mail.model2.LocalAttachmentMimeType;
import mail.model2.OutboxMailState;
import mail.model2.TrustedDialogResult;

import org.mongodb.kbson.BsonObjectId;

public final class MailMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        // The cast throws ClassCastException when anything other than a MailEntity is passed.
        return entityToMail((MailEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        // The cast throws ClassCastException when anything other than a stored Mail is passed.
        return mailToEntity((Mail) dbModel);
    }

    /**
     * Builds a new RealmList of stored addresses in input order, writing a null name or address as
     * an empty string so stored addresses never hold null. Unlike toAttachments, it has no null
     * check, so the caller must pass a list, though it may be empty.
     */
    public final RealmList toMessageAddresses(List list) {
        RealmList realmList = RealmListExtKt.realmListOf(new MessageAddress[0]);
        // collectionSizeOrDefault gives the list's size as the initial capacity, or 10 if the
        // argument is not a Collection.
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MessageAddressEntity messageAddressEntity = (MessageAddressEntity) it.next();
            MessageAddress messageAddress = new MessageAddress();
            String nameValue = messageAddressEntity.getName();
            if (nameValue == null) {
                nameValue = "";
            }
            messageAddress.setName(nameValue);
            String emailValue = messageAddressEntity.getAddress();
            if (emailValue == null) {
                emailValue = "";
            }
            messageAddress.setAddress(emailValue);
            collection.add(messageAddress);
        }
        // Entries are collected first and added in one addAll, which keeps their order.
        realmList.addAll(collection);
        return realmList;
    }

    /**
     * A null list yields an empty RealmList rather than null. For each attachment, the type is
     * stored by enum name and the mime type is split into media type and subtype, both null when
     * there is no mime type. The full and preview content each become their own path and status
     * object, and the header pairs become key and value rows.
     */
    public final RealmList toAttachments(List list) {
        RealmList realmList = RealmListExtKt.realmListOf(new Attachment[0]);
        if (list != null) {
            Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AttachmentEntity attachmentEntity = (AttachmentEntity) it.next();
                Attachment attachment = new Attachment();
                attachment.setFileName(attachmentEntity.getFileName());
                // The type must be non-null; its name is parsed back with AttachmentType.valueOf
                // in mailToEntity.
                attachment.setType(attachmentEntity.getType().name());
                LocalAttachmentMimeType lValue = attachmentEntity.getMimeType();
                attachment.setMimeType(lValue != null ? lValue.getMediaType() : null);
                LocalAttachmentMimeType lValue2 = attachmentEntity.getMimeType();
                attachment.setSubtype(lValue2 != null ? lValue2.getSubType() : null);
                attachment.setInline(attachmentEntity.isInline());
                attachment.setContentId(attachmentEntity.getContentId());
                attachment.setSize(attachmentEntity.getSizeInBytes());
                attachment.setIndex(attachmentEntity.getAttachmentIndex());
                AttachmentContent attachmentContent = new AttachmentContent();
                attachmentContent.setPath(attachmentEntity.getFullPath());
                // mailToEntity reads the status back with ContentStatus.valueOf, so the round trip
                // relies on toString returning the constant's name.
                attachmentContent.setStatus(attachmentEntity.getFullAttachmentStatus().toString());
                attachment.setFullContent(attachmentContent);
                // This second content object holds the preview path and status, not the full
                // content.
                AttachmentContent attachmentContentFull = new AttachmentContent();
                attachmentContentFull.setPath(attachmentEntity.getPreviewPath());
                attachmentContentFull.setStatus(attachmentEntity.getPreviewAttachmentStatus().toString());
                attachment.setPreviewContent(attachmentContentFull);
                attachment.setPartId(attachmentEntity.getMimePartId());
                RealmList httpHeadersList = RealmListExtKt.realmListOf(new AttachmentHeader[0]);
                Iterable headers = attachmentEntity.getHeaderFields();
                Collection headerCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(headers, 10));
                // Each pair's first value becomes the header key and its second the value; both
                // are cast to String.
                for (Pair attachmentHeader : (Iterable<Pair>) headers) {
                    AttachmentHeader attachmentHeaderRealm = new AttachmentHeader();
                    attachmentHeaderRealm.setKey((String) attachmentHeader.getFirst());
                    attachmentHeaderRealm.setValue((String) attachmentHeader.getSecond());
                    headerCollection.add(attachmentHeaderRealm);
                }
                httpHeadersList.addAll(headerCollection);
                attachment.setHeaders(httpHeadersList);
                collection.add(attachment);
            }
            realmList.addAll(collection);
        }
        return realmList;
    }

    /**
     * Builds a fresh stored Mail on each call. Sender, account id, priority and attachment types
     * must be non-null, while reply-to, date, body, outbox state, trusted dialog and unsubscribe
     * link may each be null and stay null.
     */
    public Mail entityToMail(MailEntity entity) {
        MessageAddress messageAddress;
        Mail mail = new Mail();
        // An empty id gets a newly generated object id
        mail.setId(entity.getId().length() == 0 ? BsonObjectId.Companion.invoke() : BsonObjectId.Companion.invoke(entity.getId()));
        mail.setXguid(entity.getXguid());
        mail.setMessageId(entity.getMessageId());
        // The account id is stored as its string id; mailToEntity turns it back with toAccountId.
        mail.setAccountId(entity.getAccountId().getId());
        String value = entity.getFolder();
        if (value == null) {
            value = "";
        }
        mail.setFolderPath(value);
        mail.setSubject(entity.getSubject());
        MessageAddress messageAddressSender = new MessageAddress();
        // Only the sender address is defaulted to an empty string; the name is copied even when
        // null.
        messageAddressSender.setName(entity.getSender().getName());
        String value2 = entity.getSender().getAddress();
        if (value2 == null) {
            value2 = "";
        }
        messageAddressSender.setAddress(value2);
        mail.setSender(messageAddressSender);
        mail.setMailBody(toMailBody(entity.getBody()));
        mail.setRecipientsTo(toMessageAddresses(entity.getRecipientsTo()));
        mail.setRecipientsCc(toMessageAddresses(entity.getRecipientsCc()));
        mail.setRecipientsBcc(toMessageAddresses(entity.getRecipientsBcc()));
        // Reply-to is optional; when present it gets the same empty-address default as the sender.
        MessageAddressEntity messageAddressEntity = entity.getReplyTo();
        if (messageAddressEntity != null) {
            messageAddress = new MessageAddress();
            messageAddress.setName(messageAddressEntity.getName());
            String value3 = messageAddressEntity.getAddress();
            if (value3 == null) {
                value3 = "";
            }
            messageAddress.setAddress(value3);
        } else {
            messageAddress = null;
        }
        mail.setReplyTo(messageAddress);
        Date date = entity.getDate();
        // Only whole seconds are kept, because the nanosecond part is always 0. For example, a
        // date at epoch millisecond 1750 is stored as second 1 and read back by mailToEntity as
        // millisecond 1000.
        mail.setDateAndTime(date != null ? RealmInstant.Companion.from(date.toInstant().getEpochSecond(), 0) : null);
        mail.setHasAttachments(entity.getHasAttachments());
        mail.setAnswered(entity.isAnswered());
        mail.setForwarded(entity.isForwarded());
        // Priority is stored by enum name; mailToEntity reads it back with NORMAL as the fallback.
        mail.setPriority(entity.getPriority().name());
        mail.setRead(entity.isRead());
        mail.setPreviewText(entity.getPreviewText());
        mail.setAttachments(toAttachments(entity.getAttachments()));
        OutboxMailState outboxMailState = entity.getOutboxMailState();
        mail.setOutboxState(outboxMailState != null ? outboxMailState.name() : null);
        TrustedDialog trustedDialog = null;
        TrustedDialogResult trustedDialogResult = entity.getTrustedDialogResult();
        // The trusted dialog is copied only when present, and its icon set is read without a null
        // check, so a present result must carry one.
        if (trustedDialogResult != null) {
            TrustedDialog.IconSet iconSet = new TrustedDialog.IconSet();
            iconSet.setListLogoUrl(trustedDialogResult.getIconSet().getListLogoUrl());
            iconSet.setDetailLogoUrl(trustedDialogResult.getIconSet().getDetailLogoUrl());
            iconSet.setEmailSealUrl(trustedDialogResult.getIconSet().getEmailSealUrl());
            iconSet.setEmailSealUrlDark(trustedDialogResult.getIconSet().getEmailSealUrlDark());
            TrustedDialog trustedDialog2 = new TrustedDialog();
            trustedDialog2.setShowListSeal(trustedDialogResult.isShowListSeal());
            trustedDialog2.setShowDetailSeal(trustedDialogResult.isShowDetailSeal());
            trustedDialog2.setShowListLogo(trustedDialogResult.isShowListLogo());
            trustedDialog2.setShowDetailLogo(trustedDialogResult.isShowDetailLogo());
            trustedDialog2.setIconSet(iconSet);
            trustedDialog = trustedDialog2;
        }
        mail.setTrustedDialog(trustedDialog);
        mail.setRequestReadReceipt(entity.getRequestReadReceipt());
        mail.setReturnReadReceiptTo(entity.getReturnReadReceiptTo());
        mail.setReadReceiptAsked(entity.isReadReceiptAsked());
        mail.setListUnsubscribe(toUnsubscribe(entity.getListUnsubscribe()));
        mail.setUndoToken(entity.getUndoToken());
        mail.setExternalContentLoaded(entity.isExternalContentLoaded());
        return mail;
    }

    /**
     * Returns null for a null link. The link type is stored as its string form in the method
     * field, which mailToEntity passes back to LinkAction.
     */
    public final ListUnsubscribe toUnsubscribe(LinkAction entity) {
        if (entity != null) {
            ListUnsubscribe listUnsubscribe = new ListUnsubscribe();
            listUnsubscribe.setUri(entity.getUri());
            listUnsubscribe.setMethod(String.valueOf(entity.getType()));
            return listUnsubscribe;
        }
        return null;
    }

    /**
     * Returns null for a null body. Only non-empty parts are written, so an empty plain text, rich
     * text or html leaves that field unset. For example, plain "" with html "<p>" sets only html.
     * mailToEntity later turns every unset part back into an empty string.
     */
    public final MailBody toMailBody(MailBodyEntity mailBodyEntity) {
        if (mailBodyEntity == null) {
            return null;
        }
        MailBody mailBody = new MailBody();
        if (mailBodyEntity.getPlainText() != null && mailBodyEntity.getPlainText().length() != 0) {
            mailBody.setPlain(mailBodyEntity.getPlainText());
        }
        if (mailBodyEntity.getRichText() != null && mailBodyEntity.getRichText().length() != 0) {
            mailBody.setRichText(mailBodyEntity.getRichText());
        }
        if (mailBodyEntity.getHtml() != null && mailBodyEntity.getHtml().length() != 0) {
            mailBody.setHtml(mailBodyEntity.getHtml());
        }
        return mailBody;
    }

    /**
     * Builds the full domain form of a stored mail. It needs non-null id and recipient and
     * attachment lists, while optional parts get defaults: empty strings for missing body parts
     * and icon URLs, GENERIC for a missing attachment type, 0 for a missing size and NotAvailable
     * for a missing content status.
     */
    public MailEntity mailToEntity(Mail dbModel) {
        String domainId = dbModel.getId().toHexString();
        String xGUID = dbModel.getXguid();
        String messageId = dbModel.getMessageId();
        String accountIdValue = dbModel.getAccountId();
        // A missing account id falls back to AccountIds.emptyAccountId() instead of staying null.
        AccountId accountId = accountIdValue != null ? AccountIdMappingKt.toAccountId(accountIdValue) : null;
        if (accountId == null) {
            accountId = AccountIds.emptyAccountId();
        }
        String folderId = dbModel.getFolderPath();
        String subject = dbModel.getSubject();
        MailBodyEntity body;
        // A stored body with missing parts still becomes an entity, with each missing part turned
        // into an empty string, while a missing body stays null.
        if (dbModel.getMailBody() != null) {
            MailBody mailBody = dbModel.getMailBody();
            String html = mailBody != null ? mailBody.getHtml() : null;
            if (html == null) {
                html = "";
            }
            String richText = mailBody != null ? mailBody.getRichText() : null;
            if (richText == null) {
                richText = "";
            }
            String plain = mailBody != null ? mailBody.getPlain() : null;
            if (plain == null) {
                plain = "";
            }
            body = new MailBodyEntity(html, richText, plain);
        } else {
            body = null;
        }
        RealmInstant instant = dbModel.getDateAndTime();
        // Stored seconds are multiplied by 1000 because Date counts milliseconds; for example,
        // second 1 becomes Date(1000).
        Date date = instant != null ? new Date(instant.getEpochSeconds() * 1000) : null;
        // A missing sender still gives an entity, with null address and name; the name is passed
        // as both the third and fourth constructor arguments.
        MessageAddressEntity sender = new MessageAddressEntity(null, dbModel.getSender() != null ? dbModel.getSender().getAddress() : null, dbModel.getSender() != null ? dbModel.getSender().getName() : null, dbModel.getSender() != null ? dbModel.getSender().getName() : null, "");
        List<MessageAddress> recipientsTo = dbModel.getRecipientsTo();
        int toCount = CollectionsKt.collectionSizeOrDefault(recipientsTo, 10);
        ArrayList arrayList = new ArrayList(toCount);
        // The To, Cc and Bcc lists are each converted the same way, keeping their order.
        for (MessageAddress messageAddress : recipientsTo) {
            arrayList.add(new MessageAddressEntity(null, messageAddress.getAddress(), messageAddress.getName(), messageAddress.getName(), ""));
        }
        List<MessageAddress> recipientsCc = dbModel.getRecipientsCc();
        int ccCount = CollectionsKt.collectionSizeOrDefault(recipientsCc, 10);
        ArrayList arrayList2 = new ArrayList(ccCount);
        for (MessageAddress messageAddress2 : recipientsCc) {
            arrayList2.add(new MessageAddressEntity(null, messageAddress2.getAddress(), messageAddress2.getName(), messageAddress2.getName(), ""));
        }
        List<MessageAddress> recipientsBcc = dbModel.getRecipientsBcc();
        int bccCount = CollectionsKt.collectionSizeOrDefault(recipientsBcc, 10);
        ArrayList arrayList3 = new ArrayList(bccCount);
        for (MessageAddress messageAddress3 : recipientsBcc) {
            arrayList3.add(new MessageAddressEntity(null, messageAddress3.getAddress(), messageAddress3.getName(), messageAddress3.getName(), ""));
        }
        MessageAddress replyTo = dbModel.getReplyTo();
        MessageAddressEntity replyToAsked = replyTo != null ? new MessageAddressEntity(null, replyTo.getAddress(), replyTo.getName(), replyTo.getName(), "") : null;
        boolean hasAttachments = dbModel.getHasAttachments();
        boolean isForwarded = dbModel.isForwarded();
        // A missing priority is read as NORMAL
        MailPriority priority = MailPriority.valueOf(StringFallbacks.orFallback(dbModel.getPriority(), "NORMAL"));
        boolean isAnsweredLegacy = dbModel.isAnswered();
        TrustedDialog trustedDialog = dbModel.getTrustedDialog();
        TrustedDialogResult trustedDialogResult;
        // When the dialog is present, each missing icon URL becomes an empty string. The URLs go
        // to IconSetEntity in the order list logo, detail logo, email seal, dark email seal.
        if (trustedDialog != null) {
            TrustedDialog.IconSet iconSet = trustedDialog.getIconSet();
            String xLarge = iconSet != null ? iconSet.getListLogoUrl() : null;
            if (xLarge == null) {
                xLarge = "";
            }
            String large = iconSet != null ? iconSet.getDetailLogoUrl() : null;
            if (large == null) {
                large = "";
            }
            String medium = iconSet != null ? iconSet.getEmailSealUrl() : null;
            if (medium == null) {
                medium = "";
            }
            String small = iconSet != null ? iconSet.getEmailSealUrlDark() : null;
            if (small == null) {
                small = "";
            }
            trustedDialogResult = new TrustedDialogResult(trustedDialog.getShowListSeal(), trustedDialog.getShowDetailSeal(), trustedDialog.getShowListLogo(), trustedDialog.getShowDetailLogo(), new IconSetEntity(xLarge, large, medium, small));
        } else {
            trustedDialogResult = null;
        }
        // The nullable read state wins over the stored flag when set
        Boolean readLocally = dbModel.isReadLocally();
        // For example, readLocally false with a stored read flag of true gives false; only a null
        // readLocally falls back to the flag.
        boolean isReadLegacy = readLocally != null ? readLocally.booleanValue() : dbModel.isRead();
        String previewText = dbModel.getPreviewText();
        List<Attachment> attachments = dbModel.getAttachments();
        int attachmentCount = CollectionsKt.collectionSizeOrDefault(attachments, 10);
        ArrayList arrayList4 = new ArrayList(attachmentCount);
        for (Attachment attachment : attachments) {
            String fileName = attachment.getFileName();
            String type = attachment.getType();
            // A null type becomes GENERIC, but a non-null name that matches no constant makes
            // valueOf throw.
            AttachmentType attachmentType = type != null ? AttachmentType.valueOf(type) : null;
            if (attachmentType == null) {
                attachmentType = AttachmentType.GENERIC;
            }
            AttachmentType type2 = attachmentType;
            boolean isInline = attachment.isInline();
            String contentId = attachment.getContentId();
            Long fileSize = attachment.getSize();
            // A missing size is reported as 0 bytes.
            long fileSizeLong = fileSize != null ? fileSize.longValue() : 0L;
            LocalAttachmentMimeType mimeType = new LocalAttachmentMimeType(attachment.getMimeType(), attachment.getSubtype());
            String mimePartId = attachment.getPartId();
            int index = attachment.getIndex();
            AttachmentContent previewRealm = attachment.getPreviewContent();
            String previewValue = previewRealm != null ? previewRealm.getPath() : null;
            if (previewValue == null) {
                previewValue = "";
            }
            String previewValueStatus = previewRealm != null ? previewRealm.getStatus() : null;
            if (previewValueStatus == null) {
                // A missing content object or status means NotAvailable, the same default used for
                // the full content below.
                previewValueStatus = ContentStatus.NotAvailable.toString();
            }
            ContentStatus previewStatus = ContentStatus.valueOf(previewValueStatus);
            AttachmentContent fullRealm = attachment.getFullContent();
            String fullValue = fullRealm != null ? fullRealm.getPath() : null;
            if (fullValue == null) {
                fullValue = "";
            }
            String fullValueStatus = fullRealm != null ? fullRealm.getStatus() : null;
            if (fullValueStatus == null) {
                fullValueStatus = ContentStatus.NotAvailable.toString();
            }
            ContentStatus fullStatus = ContentStatus.valueOf(fullValueStatus);
            List<AttachmentHeader> httpHeadersRealmList = attachment.getHeaders();
            int headerCount = CollectionsKt.collectionSizeOrDefault(httpHeadersRealmList, 10);
            ArrayList httpHeadersList = new ArrayList(headerCount);
            for (AttachmentHeader attachmentHeader : httpHeadersRealmList) {
                httpHeadersList.add(new Pair(attachmentHeader.getKey(), attachmentHeader.getValue()));
            }
            // The second constructor argument is always null here.
            arrayList4.add(new AttachmentEntity(fileName, null, type2, isInline, contentId, fileSizeLong, mimeType, index, previewValue, fullValue, previewStatus, fullStatus, mimePartId, httpHeadersList));
        }
        String outboxState = dbModel.getOutboxState();
        // The outbox state is parsed by name when present. An unsubscribe link is rebuilt only
        // when its uri is non-null, so a stored link without a uri maps to null. The final
        // argument is always false.
        return new MailEntity(domainId, xGUID, messageId, accountId, folderId, subject, body, date, sender, arrayList, arrayList2, arrayList3, replyToAsked, hasAttachments, isForwarded, priority, dbModel.getRequestReadReceipt(), dbModel.getReturnReadReceiptTo(), dbModel.isReadReceiptAsked(), isAnsweredLegacy, isReadLegacy, previewText, arrayList4, outboxState != null ? OutboxMailState.valueOf(outboxState) : null, trustedDialogResult, dbModel.getListUnsubscribe() != null ? dbModel.getListUnsubscribe().getUri() != null ? new LinkAction(dbModel.getListUnsubscribe().getMethod(), dbModel.getListUnsubscribe().getUri()) : null : null, dbModel.getUndoToken(), dbModel.isExternalContentLoaded(), false);
    }

    /**
     * Builds the lighter list-row form. It keeps only the To recipients but flags multi-recipient
     * mails. Each attachment keeps its type, inline flag, mime type, preview path and both
     * statuses, while file name, content id, size, index, full path, part id and headers are
     * replaced by placeholders.
     */
    public final MailListEntity mailToSummary(Mail dbModel) {
        String domainId = dbModel.getId().toHexString();
        String xGUID = dbModel.getXguid();
        String messageId = dbModel.getMessageId();
        String accountIdValue = dbModel.getAccountId();
        AccountId accountId = accountIdValue != null ? AccountIdMappingKt.toAccountId(accountIdValue) : null;
        if (accountId == null) {
            accountId = AccountIds.emptyAccountId();
        }
        String folderId = dbModel.getFolderPath();
        String subject = dbModel.getSubject();
        RealmInstant instant = dbModel.getDateAndTime();
        Date date = instant != null ? new Date(instant.getEpochSeconds() * 1000) : null;
        // Unlike mailToEntity, the fourth address argument is null here rather than the name; the
        // same applies to recipients and reply-to below.
        MessageAddressEntity sender = new MessageAddressEntity(null, dbModel.getSender() != null ? dbModel.getSender().getAddress() : null, dbModel.getSender() != null ? dbModel.getSender().getName() : null, null, "");
        List<MessageAddress> recipientsTo = dbModel.getRecipientsTo();
        int toCount = CollectionsKt.collectionSizeOrDefault(recipientsTo, 10);
        ArrayList arrayList = new ArrayList(toCount);
        for (MessageAddress messageAddress : recipientsTo) {
            arrayList.add(new MessageAddressEntity(null, messageAddress.getAddress(), messageAddress.getName(), null, ""));
        }
        MessageAddress replyTo = dbModel.getReplyTo();
        MessageAddressEntity replyToAsked = replyTo != null ? new MessageAddressEntity(null, replyTo.getAddress(), replyTo.getName(), null, "") : null;
        // More than one recipient across to, cc and bcc
        boolean isMulti = dbModel.getRecipientsTo().size() + dbModel.getRecipientsCc().size() + dbModel.getRecipientsBcc().size() > 1;
        boolean isAnsweredLegacy = dbModel.isAnswered();
        boolean isForwarded = dbModel.isForwarded();
        // Unlike mailToEntity, a missing priority stays null here instead of becoming NORMAL.
        MailPriority priority = dbModel.getPriority() != null ? MailPriority.valueOf(dbModel.getPriority()) : null;
        TrustedDialog trustedDialog = dbModel.getTrustedDialog();
        TrustedDialogResult trustedDialogResult;
        if (trustedDialog != null) {
            TrustedDialog.IconSet iconSet = trustedDialog.getIconSet();
            String xLarge = iconSet != null ? iconSet.getListLogoUrl() : null;
            if (xLarge == null) {
                xLarge = "";
            }
            String large = iconSet != null ? iconSet.getDetailLogoUrl() : null;
            if (large == null) {
                large = "";
            }
            String medium = iconSet != null ? iconSet.getEmailSealUrl() : null;
            if (medium == null) {
                medium = "";
            }
            String small = iconSet != null ? iconSet.getEmailSealUrlDark() : null;
            if (small == null) {
                small = "";
            }
            trustedDialogResult = new TrustedDialogResult(trustedDialog.getShowListSeal(), trustedDialog.getShowDetailSeal(), trustedDialog.getShowListLogo(), trustedDialog.getShowDetailLogo(), new IconSetEntity(xLarge, large, medium, small));
        } else {
            trustedDialogResult = null;
        }
        Boolean readLocally = dbModel.isReadLocally();
        boolean isReadLegacy = readLocally != null ? readLocally.booleanValue() : dbModel.isRead();
        String previewText = dbModel.getPreviewText();
        boolean hasAttachments = dbModel.getHasAttachments();
        List<Attachment> attachments = dbModel.getAttachments();
        int attachmentCount = CollectionsKt.collectionSizeOrDefault(attachments, 10);
        ArrayList arrayList2 = new ArrayList(attachmentCount);
        for (Attachment attachment : attachments) {
            String type = attachment.getType();
            AttachmentType attachmentType2 = type != null ? AttachmentType.valueOf(type) : null;
            if (attachmentType2 == null) {
                attachmentType2 = AttachmentType.GENERIC;
            }
            AttachmentContent previewRealm = attachment.getPreviewContent();
            String previewValue = previewRealm != null ? previewRealm.getPath() : null;
            if (previewValue == null) {
                previewValue = "";
            }
            String previewValueStatus = previewRealm != null ? previewRealm.getStatus() : null;
            if (previewValueStatus == null) {
                previewValueStatus = ContentStatus.NotAvailable.toString();
            }
            AttachmentContent fullRealm = attachment.getFullContent();
            String fullValueStatus = fullRealm != null ? fullRealm.getStatus() : null;
            if (fullValueStatus == null) {
                fullValueStatus = ContentStatus.NotAvailable.toString();
            }
            // The placeholder values are a null file name, an empty content id, a size of 0, an
            // index of -1, an empty full path, a null part id and an empty header list.
            arrayList2.add(new AttachmentEntity(null, null, attachmentType2, attachment.isInline(), "", 0L, new LocalAttachmentMimeType(attachment.getMimeType(), attachment.getSubtype()), -1, previewValue, "", ContentStatus.valueOf(previewValueStatus), ContentStatus.valueOf(fullValueStatus), null, CollectionsKt.emptyList()));
        }
        String outboxState = dbModel.getOutboxState();
        // The outbox state and unsubscribe link follow the same rules as in mailToEntity: parsed
        // by name, and null when the uri is missing.
        return new MailListEntity(domainId, xGUID, messageId, accountId, folderId, subject, date, sender, isReadLegacy, isAnsweredLegacy, isForwarded, hasAttachments, previewText, arrayList2, priority, arrayList, replyToAsked, isMulti, trustedDialogResult, outboxState != null ? OutboxMailState.valueOf(outboxState) : null, dbModel.getRequestReadReceipt(), dbModel.getReturnReadReceiptTo(), dbModel.getUndoToken(), dbModel.getListUnsubscribe() != null ? dbModel.getListUnsubscribe().getUri() != null ? new LinkAction(dbModel.getListUnsubscribe().getMethod(), dbModel.getListUnsubscribe().getUri()) : null : null, dbModel.isExternalContentLoaded());
    }
}
