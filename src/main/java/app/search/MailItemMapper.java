/*
 * Converts mail entities into UiModel.MailUiModel instances for display. toUiModel reads one
 * entity field by field, localises the folder path, formats the date, filters the attachments and
 * derives the draft flags from the folder and outbox state. toUiModels applies it to each entity
 * of a list in order, and the mask overload fills in a default before delegating. No state is kept
 * between calls.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import mail.mapping.MailMappingsKt;

import de.meldalio.mail.common.AccountId;

import app.attachments.ResourceText;

import app.loadstate.DateFormatter;

import app.mail.model.UiModel;

import app.util.StringsKt;

import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.LinkAction;
import mail.model2.MailEntity;
import mail.model2.MailPriority;
import mail.model2.MessageAddressEntity;
import mail.model2.OutboxMailState;
import mail.model2.TrustedDialogResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class MailItemMapper {
    /**
     * Only bit 8 of mask is read. When it is set, isInBulkEdit becomes false before delegating,
     * whatever value was passed; with bit 8 clear the passed value is used as given.
     */
    public static List toUiModels(ResourceText resources, List entities, DateFormatter dateFormatter, boolean isInBulkEdit, int mask, Object handler) {
        if ((mask & 8) != 0) {
            isInBulkEdit = false;
        }
        return toUiModels(resources, entities, dateFormatter, isInBulkEdit);
    }

    public static final UiModel.MailUiModel toUiModel(ResourceText resources, MailEntity mailEntity, DateFormatter dateFormatter, boolean isInDeleteProcess) {
        boolean isDraftWithState;
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(mailEntity, "mailEntity");
        Intrinsics.checkNotNullParameter(dateFormatter, "dateFormatter");
        String id = mailEntity.getId();
        String messageId = mailEntity.getMessageId();
        String xguid = mailEntity.getXguid();
        String folder = mailEntity.getFolder();
        // folderPath is the localised name from folderPathName and is null when the entity has no
        // folder, while folderId below keeps the raw folder string.
        String folderPath = folder != null ? MailMappingsKt.folderPathName(folder, resources) : null;
        String folderId = mailEntity.getFolder();
        String subject = mailEntity.getSubject();
        List recipientsTo = mailEntity.getRecipientsTo();
        MessageAddressEntity replyTo = mailEntity.getReplyTo();
        // To, Cc and Bcc are counted together, so one To plus one Bcc gives 2 and true, while a
        // single To and nothing else gives 1 and false.
        boolean hasMultipleRecipients = mailEntity.getRecipientsTo().size() + mailEntity.getRecipientsCc().size() + mailEntity.getRecipientsBcc().size() > 1;
        String senderName = mailEntity.getSender().getName();
        String senderAddres = mailEntity.getSender().getAddress();
        // A null sender address is replaced by an empty string before toDisplayName, so this call
        // never passes it a null address.
        String senderDisplayName = StringsKt.toDisplayName(senderName, senderAddres == null ? "" : senderAddres);
        Date received = mailEntity.getDate();
        String receivedDate = dateFormatter.format(mailEntity.getDate(), null);
        AccountId accountId = mailEntity.getAccountId();
        boolean hasAttachments = mailEntity.getHasAttachments();
        boolean isForwarded = mailEntity.isForwarded();
        boolean hasHighPriority = mailEntity.getPriority() == MailPriority.HIGH;
        boolean isAnswered = mailEntity.isAnswered();
        // While isInDeleteProcess is true the model is always shown as unread, whatever the stored
        // read flag.
        boolean isRead = !isInDeleteProcess && mailEntity.isRead();
        TrustedDialogResult trustedDialogResult = mailEntity.getTrustedDialogResult();
        String previewText = mailEntity.getPreviewText();
        Iterable iterable = (Iterable) mailEntity.getAttachments();
        Collection arrayList = new ArrayList();
        // Inline images without a URI are left out
        for (Object element$iv$iv : iterable) {
            AttachmentEntity it2 = (AttachmentEntity) element$iv$iv;
            // Non-image attachments and images that carry data are always kept; an image without
            // data is kept only when it is not inline. For example, a non-inline image with null
            // data stays in the list.
            if (it2.getType() == AttachmentType.IMAGE) {
                if (it2.getData() == null) {
                    if (!it2.isInline()) {
                        arrayList.add(element$iv$iv);
                    }
                } else {
                    arrayList.add(element$iv$iv);
                }
            } else {
                arrayList.add(element$iv$iv);
            }
        }
        List attachments = (List) arrayList;

        String folder3 = mailEntity.getFolder();
        // isDraftWithState is true only for folder "INBOX/Drafts" with a non-null outbox state. It
        // gates all three draft flags below, which stay null for any other mail.
        if (Intrinsics.areEqual(folder3, "INBOX/Drafts") && mailEntity.getOutboxMailState() != null) {

            String folder4 = mailEntity.getFolder();
            isDraftWithState = Intrinsics.areEqual(folder4, "INBOX/Drafts");
        } else
            isDraftWithState = false;
        Boolean isDraftInProgress = null;
        // For a draft with state this is true unless the state is STALE, so OFFLINE_PENDING and
        // IN_PROGRESS both give true; otherwise it is null.
        Boolean isDraftNotSavedTerminatedCrash = isDraftWithState ? Intrinsics.areEqual(mailEntity.getFolder(), "INBOX/Drafts") && mailEntity.getOutboxMailState() != OutboxMailState.STALE : null;

        String folder5 = mailEntity.getFolder();
        Boolean isDraftOfflinePending;
        if (Intrinsics.areEqual(folder5, "INBOX/Drafts") && mailEntity.getOutboxMailState() != null) {

            String folder6 = mailEntity.getFolder();
            isDraftOfflinePending = Boolean.valueOf(Intrinsics.areEqual(folder6, "INBOX/Drafts")
                    && mailEntity.getOutboxMailState() == OutboxMailState.OFFLINE_PENDING);
        } else {

            // This branch relies on isDraftInProgress still holding its initial null, because that
            // variable is only assigned further down, so it yields null for every mail that is not
            // a draft with state.
            isDraftOfflinePending = isDraftInProgress;
        }
        String folder7 = mailEntity.getFolder();
        if (Intrinsics.areEqual(folder7, "INBOX/Drafts") && mailEntity.getOutboxMailState() != null) {

            String folder8 = mailEntity.getFolder();
            // For a draft with state this is true only when the state is IN_PROGRESS; without the
            // enclosing if it keeps its initial null.
            isDraftInProgress = Boolean.valueOf(Intrinsics.areEqual(folder8, "INBOX/Drafts")
                    && mailEntity.getOutboxMailState() == OutboxMailState.IN_PROGRESS);
        }

        boolean isReadReceiptRequested = mailEntity.getRequestReadReceipt();
        String readReceiptTo = mailEntity.getReturnReadReceiptTo();
        LinkAction linkAction = mailEntity.getListUnsubscribe();
        return new UiModel.MailUiModel(
                id,
                messageId,
                xguid,
                accountId,
                folderPath,
                folderId,
                subject,
                received,
                receivedDate,
                senderDisplayName,
                recipientsTo,
                replyTo,
                hasMultipleRecipients,
                hasAttachments,
                isForwarded,
                hasHighPriority,
                isAnswered,
                attachments,
                previewText,
                isRead,
                trustedDialogResult,
                false,
                isDraftNotSavedTerminatedCrash,
                isDraftOfflinePending,
                isDraftInProgress,
                isReadReceiptRequested,
                readReceiptTo,
                linkAction,
                mailEntity.isExternalContentLoaded(),
                false,
                null
        );
    }

    /**
     * A list presized to the size of entities is filled in order, so output index i matches input
     * index i. isInBulkEdit is handed to toUiModel as isInDeleteProcess, so when it is true every
     * returned model has isRead false.
     */
    public static final List<UiModel.MailUiModel> toUiModels(ResourceText resources, List<MailEntity> entities, DateFormatter dateFormatter, boolean isInBulkEdit) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(dateFormatter, "dateFormatter");
        Iterable iterable = entities;
        List list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object item$iv$iv : iterable) {
            MailEntity mailEntity = (MailEntity) item$iv$iv;
            list.add(toUiModel(resources, mailEntity, dateFormatter, isInBulkEdit));
        }
        return (List) list;
    }
}
