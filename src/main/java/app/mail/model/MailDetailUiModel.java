/*
 * Holds everything one mail detail view shows as a single value: identifiers, account and folder,
 * subject, body, date, addresses, state flags, and read-receipt and unsubscribe data. An instance
 * is built by the constructor, or derived from an existing one with copy or with copy$default.
 * copy$default uses a bit mask to choose, field by field, between the old value and a new
 * argument, and then passes the result to copy. equals, hashCode and toString each walk all 25
 * fields in declaration order, so two models are equal only when every field matches. The one
 * mutable field, isSelected, takes part in equals and hashCode like the rest.
 */
package app.mail.model;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import mail.model2.AttachmentEntity;
import mail.model2.LinkAction;
import mail.model2.MailBodyEntity;
import mail.model2.MessageAddressEntity;
import mail.model2.TrustedDialogResult;
import kotlin.jvm.internal.Intrinsics;

public final class MailDetailUiModel {
    /**
     * Required and compared in equals like messageId, but nothing in this class links the two, so
     * a copy may change one and keep the other.
     */
    public final String id;
    public final String messageId;
    /**
     * Compared with == and hashed through Integer.hashCode, which returns the int itself, so an
     * index of 3 adds 3 at its step of the hash chain.
     */
    public final int index;
    public final AccountId account;
    public final String folder;
    public final String subject;
    public final MailBodyEntity body;
    /**
     * Kept as a String and compared by String.equals, so two dates that denote the same moment but
     * are written differently make the models unequal.
     */
    public final String date;
    public final MessageAddressUiModel sender;
    /**
     * Unlike sender, this is a MessageAddressEntity rather than a MessageAddressUiModel, and it
     * may be null; equals and hashCode handle null through Intrinsics.areEqual and a 0 hash.
     */
    public final MessageAddressEntity replyTo;
    public final List<MessageAddressUiModel> recipientsTo;
    public final List<MessageAddressUiModel> recipientsCc;
    public final List<MessageAddressUiModel> recipientsBcc;
    /**
     * Stored as given, not counted from the three recipient lists, so nothing in this class keeps
     * it equal to their combined size; equals compares it on its own.
     */
    public final int recipientCount;
    /**
     * Like recipientCount, this is stored as passed and is not derived from attachments, so this
     * class does not keep the flag and the list in step.
     */
    public final boolean hasAttachments;
    public final TrustedDialogResult trustedDialogResult;
    public final boolean isRead;
    /**
     * The only non-final field, so a holder can change it on an existing instance; because equals
     * and hashCode read it, changing it while the model is a key in a hash-based set or map leaves
     * the model filed under its old hash.
     */
    public boolean isSelected;
    public final boolean isHighPriority;
    public final List<AttachmentEntity> attachments;
    /**
     * The three read-receipt values are separate fields: a request flag, an optional return
     * address that may be null, and a flag for whether the receipt was asked; this class enforces
     * no link between them.
     */
    public final boolean requestReadReceipt;
    public final String returnReadReceiptTo;
    public final boolean isReadReceiptAsked;
    /**
     * May be null; a null value hashes as 0 and prints as null in toString.
     */
    public final LinkAction listUnsubscribe;
    public final boolean isExternalContentLoaded;

    /**
     * The fields passed to Intrinsics.checkNotNullParameter here are exactly the ones that hashCode dereferences without a
     * null check. The other fields (folder, subject, body, replyTo, trustedDialogResult,
     * returnReadReceiptTo, listUnsubscribe) may hold null. The four lists are kept by reference,
     * so if a caller later mutates one, this model's equals and hashCode change too.
     */
    public MailDetailUiModel(String id, String messageId, int index, AccountId account, String folder, String subject, MailBodyEntity body, String date, MessageAddressUiModel sender, MessageAddressEntity replyTo, List recipientsTo, List recipientsCc, List recipientsBcc, int recipientCount, boolean hasAttachments, TrustedDialogResult trustedDialogResult, boolean isRead, boolean isSelected, boolean isHighPriority, List attachments, boolean requestReadReceipt, String returnReadReceiptTo, boolean isReadReceiptAsked, LinkAction listUnsubscribe, boolean isExternalContentLoaded) {
        // These checks all run before any field is assigned, so a null in any of the nine required
        // arguments throws before the instance exists.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(sender, "sender");
        Intrinsics.checkNotNullParameter(recipientsTo, "recipientsTo");
        Intrinsics.checkNotNullParameter(recipientsCc, "recipientsCc");
        Intrinsics.checkNotNullParameter(recipientsBcc, "recipientsBcc");
        Intrinsics.checkNotNullParameter(attachments, "attachments");
        this.id = id;
        this.messageId = messageId;
        this.index = index;
        this.account = account;
        this.folder = folder;
        this.subject = subject;
        this.body = body;
        this.date = date;
        this.sender = sender;
        this.replyTo = replyTo;
        this.recipientsTo = recipientsTo;
        this.recipientsCc = recipientsCc;
        this.recipientsBcc = recipientsBcc;
        this.recipientCount = recipientCount;
        this.hasAttachments = hasAttachments;
        this.trustedDialogResult = trustedDialogResult;
        this.isRead = isRead;
        this.isSelected = isSelected;
        this.isHighPriority = isHighPriority;
        this.attachments = attachments;
        this.requestReadReceipt = requestReadReceipt;
        this.returnReadReceiptTo = returnReadReceiptTo;
        this.isReadReceiptAsked = isReadReceiptAsked;
        this.listUnsubscribe = listUnsubscribe;
        this.isExternalContentLoaded = isExternalContentLoaded;
    }

    // Each set bit in mask keeps the value of the matching field of model instead of the given argument.
    public static MailDetailUiModel copy$default(MailDetailUiModel model, String id, String messageId, int index, AccountId account, String folder, String subject, MailBodyEntity body, String date, MessageAddressUiModel sender, MessageAddressEntity replyTo, List recipientsTo, List recipientsCc, List recipientsBcc, int recipientCount, boolean hasAttachments, TrustedDialogResult trustedDialogResult, boolean isRead, boolean isSelected, boolean isHighPriority, List attachments, boolean requestReadReceipt, String returnReadReceiptTo, boolean isReadReceiptAsked, LinkAction listUnsubscribe, boolean isExternalContentLoaded, int mask, Object marker) {
        // With mask = 1 | 32 = 33, id and subject come from model and the other 23 fields come
        // from the arguments; mask 0 takes every argument. The bits run in constructor order from
        // 1 for id up to 16777216 for isExternalContentLoaded. An argument whose bit is set is
        // ignored, so a caller may pass null there even for a required field.
        String newId = (mask & 1) != 0 ? model.id : id;
        String newMessageId = (mask & 2) != 0 ? model.messageId : messageId;
        int newIndex = (mask & 4) != 0 ? model.index : index;
        AccountId newAccount = (mask & 8) != 0 ? model.account : account;
        String newFolder = (mask & 16) != 0 ? model.folder : folder;
        String newSubject = (mask & 32) != 0 ? model.subject : subject;
        MailBodyEntity newBody = (mask & 64) != 0 ? model.body : body;
        String newDate = (mask & 128) != 0 ? model.date : date;
        MessageAddressUiModel newSender = (mask & 256) != 0 ? model.sender : sender;
        MessageAddressEntity newReplyTo = (mask & 512) != 0 ? model.replyTo : replyTo;
        // A list taken from model is the same reference, so the old and new models share it.
        List newRecipientsTo = (mask & 1024) != 0 ? model.recipientsTo : recipientsTo;
        List newRecipientsCc = (mask & 2048) != 0 ? model.recipientsCc : recipientsCc;
        List newRecipientsBcc = (mask & 4096) != 0 ? model.recipientsBcc : recipientsBcc;
        int newRecipientCount = (mask & 8192) != 0 ? model.recipientCount : recipientCount;
        boolean newHasAttachments = (mask & 16384) != 0 ? model.hasAttachments : hasAttachments;
        TrustedDialogResult newTrustedDialogResult = (mask & 32768) != 0 ? model.trustedDialogResult : trustedDialogResult;
        boolean newIsRead = (65536 & mask) != 0 ? model.isRead : isRead;
        boolean newIsSelected = (131072 & mask) != 0 ? model.isSelected : isSelected;
        boolean newIsHighPriority = (262144 & mask) != 0 ? model.isHighPriority : isHighPriority;
        List newAttachments = (524288 & mask) != 0 ? model.attachments : attachments;
        boolean newRequestReadReceipt = (1048576 & mask) != 0 ? model.requestReadReceipt : requestReadReceipt;
        String newReturnReadReceiptTo = (2097152 & mask) != 0 ? model.returnReadReceiptTo : returnReadReceiptTo;
        boolean newIsReadReceiptAsked = (4194304 & mask) != 0 ? model.isReadReceiptAsked : isReadReceiptAsked;
        LinkAction newListUnsubscribe = (8388608 & mask) != 0 ? model.listUnsubscribe : listUnsubscribe;
        // Goes through copy rather than the constructor, so the same Intrinsics.checkNotNullParameter calls run on the
        // merged values before the new model is built.
        return model.copy(newId, newMessageId, newIndex, newAccount, newFolder, newSubject, newBody, newDate, newSender, newReplyTo, newRecipientsTo, newRecipientsCc, newRecipientsBcc, newRecipientCount, newHasAttachments, newTrustedDialogResult, newIsRead, newIsSelected, newIsHighPriority, newAttachments, newRequestReadReceipt, newReturnReadReceiptTo, newIsReadReceiptAsked, newListUnsubscribe, (mask & 16777216) != 0 ? model.isExternalContentLoaded : isExternalContentLoaded);
    }

    /**
     * Repeats the constructor's Intrinsics.checkNotNullParameter calls on the same nine fields. Keep both lists identical
     * so that a copy accepts exactly the values a new instance would accept.
     */
    public final MailDetailUiModel copy(String id, String messageId, int index, AccountId account, String folder, String subject, MailBodyEntity body, String date, MessageAddressUiModel sender, MessageAddressEntity replyTo, List recipientsTo, List recipientsCc, List recipientsBcc, int recipientCount, boolean hasAttachments, TrustedDialogResult trustedDialogResult, boolean isRead, boolean isSelected, boolean isHighPriority, List attachments, boolean requestReadReceipt, String returnReadReceiptTo, boolean isReadReceiptAsked, LinkAction listUnsubscribe, boolean isExternalContentLoaded) {
        // Every value comes from the arguments and none of this instance's fields are read, so
        // calling copy on any instance with the same arguments gives equal models, and this
        // instance stays unchanged.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(account, "account");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(sender, "sender");
        Intrinsics.checkNotNullParameter(recipientsTo, "recipientsTo");
        Intrinsics.checkNotNullParameter(recipientsCc, "recipientsCc");
        Intrinsics.checkNotNullParameter(recipientsBcc, "recipientsBcc");
        Intrinsics.checkNotNullParameter(attachments, "attachments");
        return new MailDetailUiModel(id, messageId, index, account, folder, subject, body, date, sender, replyTo, recipientsTo, recipientsCc, recipientsBcc, recipientCount, hasAttachments, trustedDialogResult, isRead, isSelected, isHighPriority, attachments, requestReadReceipt, returnReadReceiptTo, isReadReceiptAsked, listUnsubscribe, isExternalContentLoaded);
    }

    public final AccountId getAccount() {
        return this.account;
    }

    public final List<AttachmentEntity> getAttachments() {
        return this.attachments;
    }

    public final MailBodyEntity getBody() {
        return this.body;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Identity short-circuits first; a null argument or any other type fails the instanceof
        // test and returns false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MailDetailUiModel)) {
            return false;
        }
        MailDetailUiModel mailDetailUiModel = (MailDetailUiModel) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value, so nullable fields such as folder and replyTo compare without explicit checks.
        // Lists compare through List.equals, and primitives compare with ==. A difference in any
        // single field, isSelected included, makes the models unequal.
        return Intrinsics.areEqual(this.id, mailDetailUiModel.id) && Intrinsics.areEqual(this.messageId, mailDetailUiModel.messageId) && this.index == mailDetailUiModel.index && Intrinsics.areEqual(this.account, mailDetailUiModel.account) && Intrinsics.areEqual(this.folder, mailDetailUiModel.folder) && Intrinsics.areEqual(this.subject, mailDetailUiModel.subject) && Intrinsics.areEqual(this.body, mailDetailUiModel.body) && Intrinsics.areEqual(this.date, mailDetailUiModel.date) && Intrinsics.areEqual(this.sender, mailDetailUiModel.sender) && Intrinsics.areEqual(this.replyTo, mailDetailUiModel.replyTo) && Intrinsics.areEqual(this.recipientsTo, mailDetailUiModel.recipientsTo) && Intrinsics.areEqual(this.recipientsCc, mailDetailUiModel.recipientsCc) && Intrinsics.areEqual(this.recipientsBcc, mailDetailUiModel.recipientsBcc) && this.recipientCount == mailDetailUiModel.recipientCount && this.hasAttachments == mailDetailUiModel.hasAttachments && Intrinsics.areEqual(this.trustedDialogResult, mailDetailUiModel.trustedDialogResult) && this.isRead == mailDetailUiModel.isRead && this.isSelected == mailDetailUiModel.isSelected && this.isHighPriority == mailDetailUiModel.isHighPriority && Intrinsics.areEqual(this.attachments, mailDetailUiModel.attachments) && this.requestReadReceipt == mailDetailUiModel.requestReadReceipt && Intrinsics.areEqual(this.returnReadReceiptTo, mailDetailUiModel.returnReadReceiptTo) && this.isReadReceiptAsked == mailDetailUiModel.isReadReceiptAsked && Intrinsics.areEqual(this.listUnsubscribe, mailDetailUiModel.listUnsubscribe) && this.isExternalContentLoaded == mailDetailUiModel.isExternalContentLoaded;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getFolder() {
        return this.folder;
    }

    public final boolean hasAttachments() {
        return this.hasAttachments;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Builds the usual 31-based polynomial over all 25 fields in declaration order: each step
        // multiplies the running value by 31 and adds the next field's hash, and int overflow
        // wraps silently. The nine required fields are dereferenced directly, so only the
        // constructor's null checks keep this from throwing.
        int hashCode = ((((((this.id.hashCode() * 31) + this.messageId.hashCode()) * 31) + Integer.hashCode(this.index)) * 31) + this.account.hashCode()) * 31;
        String folder = this.folder;
        // A null folder adds 0, the same as a folder whose hash is 0; equals still tells the two
        // apart, and only hash collisions become more likely.
        int withFolder = (hashCode + (folder == null ? 0 : folder.hashCode())) * 31;
        String subject = this.subject;
        int withSubject = (withFolder + (subject == null ? 0 : subject.hashCode())) * 31;
        MailBodyEntity body = this.body;
        int withSender = (((((withSubject + (body == null ? 0 : body.hashCode())) * 31) + this.date.hashCode()) * 31) + this.sender.hashCode()) * 31;
        MessageAddressEntity replyTo = this.replyTo;
        // Boolean.hashCode gives 1231 for true and 1237 for false. Ten more multiplications by 31
        // follow the hasAttachments term, so flipping that flag alone shifts the final hash by 6
        // times 31 to the tenth power, wrapped to int.
        int withRecipients = (((((((((((withSender + (replyTo == null ? 0 : replyTo.hashCode())) * 31) + this.recipientsTo.hashCode()) * 31) + this.recipientsCc.hashCode()) * 31) + this.recipientsBcc.hashCode()) * 31) + Integer.hashCode(this.recipientCount)) * 31) + Boolean.hashCode(this.hasAttachments)) * 31;
        TrustedDialogResult trustedDialogResult = this.trustedDialogResult;
        int withReadReceipt = (((((((((((((((withRecipients + (trustedDialogResult == null ? 0 : trustedDialogResult.hashCode())) * 31) + Boolean.hashCode(this.isRead)) * 31) + Boolean.hashCode(this.isSelected)) * 31) + Boolean.hashCode(this.isHighPriority)) * 31) + this.attachments.hashCode()) * 31) + Boolean.hashCode(this.requestReadReceipt)) * 31) + (this.returnReadReceiptTo == null ? 0 : this.returnReadReceiptTo.hashCode())) * 31) + Boolean.hashCode(this.isReadReceiptAsked)) * 31;
        LinkAction listUnsubscribe = this.listUnsubscribe;
        // The last field is added without a trailing multiplication, which closes the chain.
        return ((withReadReceipt + (listUnsubscribe != null ? listUnsubscribe.hashCode() : 0)) * 31) + Boolean.hashCode(this.isExternalContentLoaded);
    }

    public final String getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final LinkAction getListUnsubscribe() {
        return this.listUnsubscribe;
    }

    public final String getMessageId() {
        return this.messageId;
    }

    public final int getRecipientCount() {
        return this.recipientCount;
    }

    public final List<MessageAddressUiModel> getRecipientsBcc() {
        return this.recipientsBcc;
    }

    public final List<MessageAddressUiModel> getRecipientsCc() {
        return this.recipientsCc;
    }

    public final List<MessageAddressUiModel> getRecipientsTo() {
        return this.recipientsTo;
    }

    public final MessageAddressEntity getReplyTo() {
        return this.replyTo;
    }

    public final boolean isRequestReadReceipt() {
        return this.requestReadReceipt;
    }

    public final MessageAddressUiModel getSender() {
        return this.sender;
    }

    public final String getSubject() {
        return this.subject;
    }

    @Override
    public String toString() {
        // Reads each field into a local, then writes name=value pairs in declaration order inside
        // MailDetailUiModel(...). Null fields print as null, and the body, addresses and lists
        // print through their own toString, so the output includes every recipient and the body as
        // those types render them.
        String id = this.id;
        String messageId = this.messageId;
        int index = this.index;
        AccountId account = this.account;
        String folder = this.folder;
        String subject = this.subject;
        MailBodyEntity body = this.body;
        String date = this.date;
        MessageAddressUiModel sender = this.sender;
        MessageAddressEntity replyTo = this.replyTo;
        List recipientsTo = this.recipientsTo;
        List recipientsCc = this.recipientsCc;
        List recipientsBcc = this.recipientsBcc;
        int recipientCount = this.recipientCount;
        boolean hasAttachments = this.hasAttachments;
        TrustedDialogResult trustedDialogResult = this.trustedDialogResult;
        boolean isRead = this.isRead;
        boolean isSelected = this.isSelected;
        boolean isHighPriority = this.isHighPriority;
        List attachments = this.attachments;
        boolean requestReadReceipt = this.requestReadReceipt;
        String returnReadReceiptTo = this.returnReadReceiptTo;
        boolean isReadReceiptAsked = this.isReadReceiptAsked;
        LinkAction listUnsubscribe = this.listUnsubscribe;
        boolean isExternalContentLoaded = this.isExternalContentLoaded;
        StringBuilder sb = new StringBuilder("MailDetailUiModel(id=");
        sb.append(id);
        sb.append(", messageId=");
        sb.append(messageId);
        sb.append(", index=");
        sb.append(index);
        sb.append(", account=");
        sb.append(account);
        sb.append(", folder=");
        sb.append(folder);
        sb.append(", subject=");
        sb.append(subject);
        sb.append(", body=");
        sb.append(body);
        sb.append(", date=");
        sb.append(date);
        sb.append(", sender=");
        sb.append(sender);
        sb.append(", replyTo=");
        sb.append(replyTo);
        sb.append(", recipientsTo=");
        sb.append(recipientsTo);
        sb.append(", recipientsCc=");
        sb.append(recipientsCc);
        sb.append(", recipientsBcc=");
        sb.append(recipientsBcc);
        sb.append(", recipientCount=");
        sb.append(recipientCount);
        sb.append(", hasAttachments=");
        sb.append(hasAttachments);
        sb.append(", trustedDialogResult=");
        sb.append(trustedDialogResult);
        sb.append(", isRead=");
        sb.append(isRead);
        sb.append(", isSelected=");
        sb.append(isSelected);
        sb.append(", isHighPriority=");
        sb.append(isHighPriority);
        sb.append(", attachments=");
        sb.append(attachments);
        sb.append(", requestReadReceipt=");
        sb.append(requestReadReceipt);
        sb.append(", returnReadReceiptTo=");
        sb.append(returnReadReceiptTo);
        sb.append(", isReadReceiptAsked=");
        sb.append(isReadReceiptAsked);
        sb.append(", listUnsubscribe=");
        sb.append(listUnsubscribe);
        sb.append(", isExternalContentLoaded=");
        sb.append(isExternalContentLoaded);
        sb.append(")");
        return sb.toString();
    }

    public final TrustedDialogResult getTrustedDialogResult() {
        return this.trustedDialogResult;
    }

    public final boolean isExternalContentLoaded() {
        return this.isExternalContentLoaded;
    }

    public final boolean isHighPriority() {
        return this.isHighPriority;
    }

    public final boolean isRead() {
        return this.isRead;
    }

    public final boolean isReadReceiptAsked() {
        return this.isReadReceiptAsked;
    }
}
