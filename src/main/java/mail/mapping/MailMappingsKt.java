/*
 * Maps mail, folder and advertisement records into UI models for the mail list. Folder labels
 * prefer a string resource looked up for the folder and otherwise use the last path segment.
 * toMailListItems sends each entity, in order, through toMailListItem, which derives the sender
 * label, formatted date, filtered attachments, draft state flags and the external-content switch.
 * joinRecipients builds a comma-separated recipient line and returns a placeholder for an empty
 * list.
 */
package mail.mapping;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;

import app.attachments.ResourceText;
import app.loadstate.DateFormatter;
import app.mail.model.FolderUiModel;
import app.mail.model.FolderUtils;
import app.mail.model.UiModel;
import app.text.TextFallback;

import de.meldalio.mail.common.AccountId;

import mail.model2.AccountEntity;
import mail.model2.Advertisement;
import mail.model2.AttachmentEntity;
import mail.model2.AttachmentType;
import mail.model2.ContentStatus;
import mail.model2.LinkAction;
import mail.model2.MailListEntity;
import mail.model2.MailPriority;
import mail.model2.MessageAddressEntity;
import mail.model2.OutboxMailState;
import mail.model2.TrustedDialogResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class MailMappingsKt {
    public static final String folderName(FolderUiModel folder, ResourceText resources) {
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(resources, "resources");
        // A resource id of 0 means FolderUtils found no localized name, so the raw last path
        // segment is shown. Any other id is resolved through the resources.
        int textResource = FolderUtils.getFolderStringRes(folder);
        return textResource == 0 ? FolderUtils.lastPathSegment(folder.getFolder()) : resources.getString(textResource);
    }

    public static final String folderPathName(String folderPath, ResourceText resources) {
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(resources, "resources");
        // This uses the same fallback as folderName, but the resource is looked up from the path
        // string itself. That lets it work where only a path and no folder model is available.
        int textResource = FolderUtils.getFolderStringResByTitle(folderPath);
        return textResource == 0 ? FolderUtils.lastPathSegment(folderPath) : resources.getString(textResource);
    }

    public static final UiModel.AdUiModel toAdvertisement(Advertisement advertisementEntity) {
        Intrinsics.checkNotNullParameter(advertisementEntity, "advertisementEntity");
        // Every missing text field becomes an empty string, so the ad model never holds null text.
        // Only the background colour stays nullable, and the two trailing flags always start
        // false.
        String externalUrl = advertisementEntity.getExternalUrl();
        if(externalUrl == null) {
            externalUrl = "";
        }
        String logoUrl = advertisementEntity.getLogoUrl();
        if(logoUrl == null) {
            logoUrl = "";
        }
        String title = advertisementEntity.getTitle();
        if(title == null) {
            title = "";
        }
        String headline = advertisementEntity.getHeadline();
        if(headline == null) {
            headline = "";
        }
        String content = advertisementEntity.getContent();
        if(content == null) {
            content = "";
        }
        String type = advertisementEntity.getKeyType();
        if(type == null) {
            type = "";
        }
        Integer backgroundColor = null;
        // The background stays null when the colour string is null or empty. A non-empty string
        // goes to Color.parseColor, which throws IllegalArgumentException for text it cannot
        // parse, so a malformed colour fails the whole mapping.
        if(advertisementEntity.getBackgroundColor() != null) {
            if(advertisementEntity.getBackgroundColor().length() > 0) {
                backgroundColor = Color.parseColor(advertisementEntity.getBackgroundColor());
            }
        }
        return new UiModel.AdUiModel(externalUrl, logoUrl, type, title, headline, content, backgroundColor, advertisementEntity.getPosition(), false, false);
    }

    public static final UiModel.MailUiModel toMailListItem(ResourceText resources, MailListEntity mailListEntity, DateFormatter dateFormatter, boolean hideRead, AccountEntity account) {
        boolean loadExternalContent;
        String folderPathName;
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(mailListEntity, "mailListEntity");
        Intrinsics.checkNotNullParameter(dateFormatter, "dateFormatter");
        Intrinsics.checkNotNullParameter(account, "account");
        String emailId = mailListEntity.getId();
        String messageId = mailListEntity.getMessageId();
        String xGuid = mailListEntity.getXguid();
        // A null folder gives a null display name while the raw folder path is still passed on.
        String folder = mailListEntity.getFolder();
        if(folder == null) {
            folderPathName = null;
        }
        else {
            folderPathName = MailMappingsKt.folderPathName(folder, resources);
        }
        String folderPath = mailListEntity.getFolder();
        String subject = mailListEntity.getSubject();
        List toRecipients = mailListEntity.getRecipientsTo();
        MessageAddressEntity replyTo = mailListEntity.getReplyTo();
        Boolean isMultiRecipients = mailListEntity.isMoreThanOneRecipient();
        // A null multi-recipient flag counts as false.
        boolean isMoreThanOneRecipient = isMultiRecipients == null ? false : isMultiRecipients.booleanValue();
        // The sender label comes from TextFallback.orFallback over the sender's name and address,
        // with a null address passed as an empty string.
        String sender = TextFallback.orFallback(mailListEntity.getSender().getName(), mailListEntity.getSender().getAddress() == null ? "" : mailListEntity.getSender().getAddress());
        Date date = mailListEntity.getDate();
        String emailDate = dateFormatter.format(mailListEntity.getDate(), null);
        AccountId accountId = mailListEntity.getAccount();
        boolean hasAttachment = mailListEntity.getHasAttachments();
        boolean isForwarded = mailListEntity.isForwarded();
        MailPriority mailPriority = mailListEntity.getPriority();
        boolean isHighPriority = mailPriority == MailPriority.HIGH;
        boolean isAnswered = mailListEntity.isAnswered();
        // With hideRead set, every row is reported unread whatever the stored flag says. For
        // example, hideRead=true and isRead()=true give false.
        boolean isRead = !hideRead && mailListEntity.isRead();
        TrustedDialogResult trustedDialogResult = mailListEntity.getTrustedDialogResult();
        String previewText = mailListEntity.getPreviewText();
        Iterable attachments = (Iterable)mailListEntity.getAttachments();
        // Attachments are copied into a new list in their original order. For example, an inline
        // image whose preview is Available but whose preview path is empty is dropped, while a
        // non-inline image with no preview is kept.
        Collection displayedAttachments = new ArrayList();
        for(Object element : attachments) {
            AttachmentEntity it = (AttachmentEntity)element;
            boolean shouldBeDisplayed = true;
            // Inline images are only listed once their preview is available.
            if(it.getType() == AttachmentType.IMAGE && (it.getPreviewAttachmentStatus() != ContentStatus.Available || it.getPreviewPath().length() <= 0) && it.isInline()) {
                shouldBeDisplayed = false;
            }
            if(shouldBeDisplayed) {
                displayedAttachments.add(element);
            }
        }
        // Each of the three draft flags is null unless the mail is in INBOX/Drafts and has a
        // non-null outbox state. In that case the first flag is true for any state other than
        // STALE, the second only for OFFLINE_PENDING, and the third for IN_PROGRESS or
        // FROM_PROGRESS_SUCCESS. For example, a Drafts mail in OFFLINE_PENDING yields true, true
        // and false.
        Boolean isDraftStale = (Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && mailListEntity.getOutboxMailState() != null ? Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && mailListEntity.getOutboxMailState() != OutboxMailState.STALE : null);
        Boolean isDraftOfflinePending = (Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && mailListEntity.getOutboxMailState() != null ? Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && mailListEntity.getOutboxMailState() == OutboxMailState.OFFLINE_PENDING : null);
        Boolean isDraftInProgress = (Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && mailListEntity.getOutboxMailState() != null ? Intrinsics.areEqual(mailListEntity.getFolder(), "INBOX/Drafts") && (mailListEntity.getOutboxMailState() == OutboxMailState.IN_PROGRESS || mailListEntity.getOutboxMailState() == OutboxMailState.FROM_PROGRESS_SUCCESS) : null);
        boolean requestReadReceipt = mailListEntity.getRequestReadReceipt();
        String returnReadReceiptTo = mailListEntity.getReturnReadReceiptTo();
        LinkAction listUnsubscribe = mailListEntity.getListUnsubscribe();
        // External content loads when the account enables it for all mail or when this mail
        // already had its external content loaded.
        if(account.isLoadExternalContentEnabled() || mailListEntity.isExternalContentLoaded()) {
            loadExternalContent = true;
        }
        else {
            loadExternalContent = false;
        }
        UiModel.MailUiModel mailUiModel = new UiModel.MailUiModel(emailId, messageId, xGuid, accountId, folderPathName, folderPath, subject, date, emailDate, sender, toRecipients, replyTo, isMoreThanOneRecipient, hasAttachment, isForwarded, isHighPriority, isAnswered, ((List)displayedAttachments), previewText, isRead, trustedDialogResult, false, isDraftStale, isDraftOfflinePending, isDraftInProgress, requestReadReceipt, returnReadReceiptTo, listUnsubscribe, loadExternalContent, true, null);
        return mailUiModel;
    }

    public static final List toMailListItems(ResourceText resources, List entities, DateFormatter dateFormatter, boolean hideRead, AccountEntity account) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(dateFormatter, "dateFormatter");
        Intrinsics.checkNotNullParameter(account, "account");
        Iterable entityIterable = (Iterable)entities;
        // Entities map one to one and keep their order, and an empty input gives an empty list.
        // The result is presized by collectionSizeOrDefault, which uses the collection's size and
        // falls back to 10 only for iterables of unknown size.
        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(entityIterable, 10));
        Iterator iterator2 = entityIterable.iterator();
        while(iterator2.hasNext()) {
            Object item = iterator2.next();
            items.add(MailMappingsKt.toMailListItem(resources, ((MailListEntity)item), dateFormatter, hideRead, account));
        }
        return (List)items;
    }

    public static final String joinRecipients(List recipients, String placeHolderWhenNoRecipients) {
        Intrinsics.checkNotNullParameter(recipients, "recipients");
        Intrinsics.checkNotNullParameter(placeHolderWhenNoRecipients, "placeHolderWhenNoRecipients");
        // An empty list returns the placeholder unchanged, so callers control what an empty
        // recipient line reads.
        if(recipients.isEmpty()) {
            return placeHolderWhenNoRecipients;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        for(Object item : recipients) {
            int index = n++;
            // This guards against the counter wrapping past Integer.MAX_VALUE, which would throw
            // instead of yielding a negative index.
            if(index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            MessageAddressEntity it = (MessageAddressEntity)item;
            // Each label comes from TextFallback.orFallback over the name and address, with a null
            // address as an empty string.
            stringBuilder.append(TextFallback.orFallback(it.getName(), it.getAddress() == null ? "" : it.getAddress()));
            // The separator goes after every entry except the last, so labels Ann and Bob give
            // "Ann, Bob" with no trailing comma.
            if(index != recipients.size() - 1) {
                stringBuilder.append(", ");
            }
        }
        String string = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
