/*
 * Holds the header data of one mail message (ids, subject, dates, status flags, addresses, folder,
 * priority, extra header fields, a TrustedDialogResult and a List-Unsubscribe JSON object) and
 * converts it between four forms. The Cursor constructor and fromContentValues fill it from
 * database-style columns, and toContentValues writes the same column names back. Address lists,
 * reply-to, sender and header fields are stored there as Gson JSON text, and the
 * TrustedDialogResult is split into six td_result columns. writeToParcel and the Parcel
 * constructor carry the whole header between Android components and must handle the fields in
 * exactly the same order. equals and hashCode cover every field except accountMd5 and deleted.
 */
package de.meldalio.mail.model.messaging;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.database.ContentValueConvertable;
import de.meldalio.mail.database.Contract;
import mail.telekom.de.model.branding.TrustedDialogResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MessageHeader implements Parcelable, ContentValueConvertable, Contract.Messages.Inbox.Columns {

	/**
	 * The anonymous TypeToken subclass keeps the generic element type, which erasure would
	 * otherwise drop, so that Gson can build a List of MessageAddress rather than a list of
	 * untyped maps.
	 */
	public static final Type TYPE_LIST_MESSAGE_ADDRESS = new TypeToken<List<MessageAddress>>() {
	}.getType();
	/**
	 * Parcelable requires this factory; it hands each incoming Parcel to the package-private
	 * Parcel constructor, which must mirror writeToParcel.
	 */
	public static final Creator<MessageHeader> CREATOR = new Creator<MessageHeader>() {

		@Override
		public MessageHeader[] newArray(int size) {
			return new MessageHeader[size];
		}

		@Override
		public MessageHeader createFromParcel(Parcel source) {
			return new MessageHeader(source);
		}
	};
	/**
	 * Sentinel written to a parcel in place of a null Date; a Date whose time is exactly -1 ms
	 * therefore reads back as null.
	 */
	private static final long NULL_DATE = -1;
	/**
	 * Starts at NORMAL, so a header built with the no-arg constructor has a priority until one is
	 * set; fromContentValues keeps the current value when the priority key is absent.
	 */
	private Priority priority = Priority.NORMAL;
	private UmsType umsType;
	private Date dateSent;
	private Date dateReceived;
	private String uniqueMessageId;
	private FolderPath folder;
	/**
	 * Transient, so Java serialization and Gson's default settings skip it; it is also absent from
	 * the parcel, the cursor load, equals and hashCode, and toContentValues writes the account
	 * column only when it is set.
	 */
	private transient String accountMd5;
	private TrustedDialogResult tdResult;
	/**
	 * Kept as a JSONObject in memory and as its toString text in ContentValues and parcels; text
	 * that fails to parse on load leaves the field as it was.
	 */
	private JSONObject listUnsubscribe;
	private String messageId;
	/**
	 * Defaults to the empty string, but the cursor, ContentValues and parcel loaders can replace
	 * it with null.
	 */
	private String subject = "";
	private boolean seen;
	private boolean answered;
	private boolean forwarded;
	private boolean flagged;
	private boolean hasAttachments;
	private boolean deleted;
	private MessageAddress sender;
	private MessageAddress replyTo;
	private List<MessageAddress> recipients;
	private List<MessageAddress> recipientsCC;
	private List<MessageAddress> recipientsBCC;
	private List<HeaderField> headerFields;
	private int size;

	public MessageHeader() {
	}

	/**
	 * Requires every column read with getColumnIndexOrThrow; a missing one throws
	 * IllegalArgumentException before the header is complete. Boolean columns count as true only
	 * when they hold exactly 1.
	 */
	public MessageHeader(Cursor cursor) {
		uniqueMessageId = cursor.getString(cursor.getColumnIndexOrThrow("unique_msg_id"));
		messageId = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
		dateSent = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date_sent")));
		dateReceived = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date_received")));
		subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
		folder = new FolderPath();
		folder.setPath(cursor.getString(cursor.getColumnIndexOrThrow("folder_path")));
		priority = Priority.fromInternalValue(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
		umsType = UmsType.fromType(cursor.getInt(cursor.getColumnIndexOrThrow("ums_type")));
		hasAttachments = cursor.getInt(cursor.getColumnIndexOrThrow("has_attachments")) == 1;
		forwarded = cursor.getInt(cursor.getColumnIndexOrThrow("forwarded")) == 1;
		answered = cursor.getInt(cursor.getColumnIndexOrThrow("answered")) == 1;
		flagged = cursor.getInt(cursor.getColumnIndexOrThrow("flagged")) == 1;
		seen = cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1;
		size = cursor.getInt(cursor.getColumnIndexOrThrow("size"));
		// Gson returns null for null input, so a NULL address column leaves the matching field
		// null rather than an empty list.
		Gson gson = new Gson();
		recipients = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("recipients")), TYPE_LIST_MESSAGE_ADDRESS);
		recipientsCC = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("recipients_cc")), TYPE_LIST_MESSAGE_ADDRESS);
		recipientsBCC = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("recipients_bcc")), TYPE_LIST_MESSAGE_ADDRESS);
		replyTo = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("reply_to")), MessageAddress.class);

		sender = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("sender")), MessageAddress.class);
		// A missing or unreadable headerfields column is ignored
		try {
			headerFields = gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("headerfields")), HeaderField.TYPE_LIST_HEADER_FIELD);
		} catch (Exception e) {
		}
		// The four flags map to the TrustedDialogResult constructor in bo, bi, eo, ei order,
		// matching toContentValues, which writes bo from isBannerOut, bi from isBannerIn, eo from
		// isEnabledOut and ei from isEnabledIn.
		String checkId = cursor.getString(cursor.getColumnIndex("td_result_check_id"));
		String pathId = cursor.getString(cursor.getColumnIndex("td_result_path_id"));
		boolean boFlag = cursor.getInt(cursor.getColumnIndex("td_result_bo_flag")) == 1 ? true : false;
		boolean biFlag = cursor.getInt(cursor.getColumnIndex("td_result_bi_flag")) == 1 ? true : false;
		boolean eoFlag = cursor.getInt(cursor.getColumnIndex("td_result_eo_flag")) == 1 ? true : false;
		boolean eiFlag = cursor.getInt(cursor.getColumnIndex("td_result_ei_flag")) == 1 ? true : false;
		tdResult = new TrustedDialogResult(checkId, pathId, boFlag, biFlag, eoFlag, eiFlag);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either side alone
	 * shifts every later read. Each optional list is preceded by a byte that is 1 when the list
	 * follows.
	 */
	MessageHeader(Parcel src) {
		messageId = src.readString();
		uniqueMessageId = src.readString();
		subject = src.readString();
		size = src.readInt();
		seen = src.readByte() != 0;
		answered = src.readByte() != 0;
		forwarded = src.readByte() != 0;
		flagged = src.readByte() != 0;
		hasAttachments = src.readByte() != 0;
		sender = src.readParcelable(MessageAddress.class.getClassLoader());
		// writeToParcel sends reply-to as a one-element list, so the single address is taken from
		// index 0.
		if (src.readByte() == 1) {
			List<MessageAddress> addrs = new ArrayList<MessageAddress>();
			src.readList(addrs, MessageAddress.class.getClassLoader());
			replyTo = (MessageAddress) addrs.toArray()[0];
		} else {
			replyTo = null;
		}
		if (src.readByte() == 1) {
			recipients = new ArrayList<MessageAddress>();
			src.readList(recipients, MessageAddress.class.getClassLoader());
		} else {
			recipients = null;
		}

		if (src.readByte() == 1) {
			recipientsCC = new ArrayList<MessageAddress>();
			src.readList(recipientsCC, MessageAddress.class.getClassLoader());
		} else {
			recipientsCC = null;
		}

		if (src.readByte() == 1) {
			recipientsBCC = new ArrayList<MessageAddress>();
			src.readList(recipientsBCC, MessageAddress.class.getClassLoader());
		} else {
			recipientsBCC = null;
		}
		umsType = src.readParcelable(UmsType.class.getClassLoader());

		// Each date is read as a long, and NULL_DATE becomes null again.
		long time = src.readLong();
		dateSent = (time != NULL_DATE) ? new Date(time) : null;
		time = src.readLong();
		dateReceived = (time != NULL_DATE) ? new Date(time) : null;
		priority = src.readParcelable(Priority.class.getClassLoader());
		folder = src.readParcelable(FolderPath.class.getClassLoader());
		tdResult = src.readParcelable(TrustedDialogResult.class.getClassLoader());
		// Malformed JSON only prints a stack trace and leaves listUnsubscribe null, so reading
		// continues and the headerFields flag after it stays aligned.
		if (src.readByte() == 1) {
			String jsonUnsub = src.readString();
			try {
				listUnsubscribe = new JSONObject(jsonUnsub);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (src.readByte() == 1) {
			headerFields = new ArrayList<HeaderField>();
			src.readList(headerFields, HeaderField.class.getClassLoader());
		}
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getUniqueMessageId() {
		return uniqueMessageId;
	}

	public void setUniqueMessageId(String unqiueId) {
		this.uniqueMessageId = unqiueId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		// Logs every new subject at debug level under the tag sync.
		Log.d("sync", "setSubject called with " + subject);
		this.subject = subject;
	}

	public JSONObject getListUnsubscribe() {
		return listUnsubscribe;
	}

	public void setListUnsubscribe(JSONObject listUnsubscribe) {
		this.listUnsubscribe = listUnsubscribe;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isSeen() {
		return seen;
	}

	/** Whether the message is marked deleted. */
	public boolean isDeleted() {
		return deleted;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public boolean isForwarded() {
		return forwarded;
	}

	public void setForwarded(boolean forwarded) {
		this.forwarded = forwarded;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean hasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public FolderPath getFolderPath() {
		return folder;
	}

	public void setFolderPath(FolderPath folder) {
		this.folder = folder;
	}

	public MessageAddress getSender() {
		return sender;
	}

	public void setSender(MessageAddress sender) {
		this.sender = sender;
	}

	public MessageAddress getReplyTo() {
		return replyTo;
	}

	/**
	 * Keeps only the first address of the list. A null or empty list leaves the current reply-to
	 * unchanged rather than clearing it.
	 */
	public void setReplyTo(List<MessageAddress> addresses) {
		if (addresses != null && !addresses.isEmpty()) {
			replyTo = (MessageAddress) addresses.toArray()[0];
		}
	}

	/**
	 * Wraps reply-to in a fresh mutable list; when reply-to is null the list holds one null
	 * element instead of being empty.
	 */
	public List<MessageAddress> getReplyToAsList() {
		return new ArrayList<MessageAddress>(Collections.singletonList(replyTo));
	}

	public List<MessageAddress> getRecipients() {
		return recipients;
	}

	public void setRecipients(List<MessageAddress> recipients) {
		this.recipients = recipients;
	}

	public List<MessageAddress> getRecipientsCC() {
		return recipientsCC;
	}

	public void setRecipientsCC(List<MessageAddress> recipientsCC) {
		this.recipientsCC = recipientsCC;
	}

	public List<MessageAddress> getRecipientsBCC() {
		return recipientsBCC;
	}

	public void setRecipientsBCC(List<MessageAddress> recipientsBCC) {
		this.recipientsBCC = recipientsBCC;
	}

	public List<HeaderField> getHeaderFields() {
		return headerFields;
	}

	public void setHeaderFields(List<HeaderField> headerfields) {
		this.headerFields = headerfields;
	}

	public UmsType getUmsType() {
		return umsType;
	}

	public void setUmsType(UmsType umsType) {
		this.umsType = umsType;
	}

	public Date getDateSent() {
		return dateSent;
	}

	public void setDateSent(Date date) {
		this.dateSent = date;
	}

	public Date getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(Date date) {
		this.dateReceived = date;
	}

	public TrustedDialogResult getTdResult() {
		return tdResult;
	}

	/**
	 * The address that asks for a read receipt: the value of the Disposition-Notification-To
	 * header field, null when the message has none.
	 */
	public String getDispositionNotificationTo() {
		if (getHeaderFields() != null) {
			// Returns the first matching field only; names are compared ignoring case, so
			// disposition-notification-to also matches.
			for (HeaderField field : getHeaderFields()) {
				if ("Disposition-Notification-To".equalsIgnoreCase(field.getName())) {
					return field.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Asks for a read receipt to the given address: sets the Disposition-Notification-To header
	 * field, replacing one set before.
	 */
	public void setDispositionTo(String address) {
		if (headerFields == null) {
			headerFields = new ArrayList<HeaderField>();
		}
		// Removes every existing field with that name, in any letter case, through the iterator,
		// which is the safe way to delete while looping over an ArrayList.
		for (Iterator<HeaderField> it = headerFields.iterator(); it.hasNext(); ) {
			if ("Disposition-Notification-To".equalsIgnoreCase(it.next().getName())) {
				it.remove();
			}
		}
		// The new field is appended. For example, [Subject, disposition-notification-to: a] with
		// address b becomes [Subject, Disposition-Notification-To: b], so the field moves to the
		// end of the list.
		headerFields.add(new HeaderField("Disposition-Notification-To", address));
	}

	/** Whether the message lies in the drafts folder. */
	public boolean isDraft() {
		// Null-safe, so a header without a folder is simply not a draft.
		return getFolderPath() != null && getFolderPath().isDrafts();
	}

	public String getAccountMd5() {
		return accountMd5;
	}

	public void setAccountMd5(String accountMd5) {
		this.accountMd5 = accountMd5;
	}

	@Override
	public int hashCode() {
		// Combines the fields with the usual multiply-by-31 scheme over the same fields equals
		// compares, so equal headers get equal hashes. Booleans contribute 1231 or 1237, the
		// values Boolean.hashCode uses, and null references contribute 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + (answered ? 1231 : 1237);
		result = prime * result + ((dateSent == null) ? 0 : dateSent.hashCode());
		result = prime * result + ((dateReceived == null) ? 0 : dateReceived.hashCode());
		result = prime * result + (flagged ? 1231 : 1237);
		result = prime * result + ((folder == null) ? 0 : folder.hashCode());
		result = prime * result + (forwarded ? 1231 : 1237);
		result = prime * result + (hasAttachments ? 1231 : 1237);
		result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
		result = prime * result + ((priority == null) ? 0 : priority.hashCode());
		result = prime * result + ((recipients == null) ? 0 : recipients.hashCode());
		result = prime * result + ((recipientsBCC == null) ? 0 : recipientsBCC.hashCode());
		result = prime * result + ((recipientsCC == null) ? 0 : recipientsCC.hashCode());
		result = prime * result + ((headerFields == null) ? 0 : headerFields.hashCode());
		result = prime * result + ((replyTo == null) ? 0 : replyTo.hashCode());
		result = prime * result + (seen ? 1231 : 1237);
		result = prime * result + ((sender == null) ? 0 : sender.hashCode());
		result = prime * result + size;
		result = prime * result + ((subject == null) ? 0 : subject.hashCode());
		result = prime * result + ((tdResult == null) ? 0 : tdResult.hashCode());
		result = prime * result + ((umsType == null) ? 0 : umsType.hashCode());
		result = prime * result + ((uniqueMessageId == null) ? 0 : uniqueMessageId.hashCode());
		result = prime * result + ((listUnsubscribe == null) ? 0 : listUnsubscribe.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object object) {
		// Compares the same fields as hashCode, treating two nulls as equal.
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		if (!(object instanceof MessageHeader)) {
			return false;
		}
		MessageHeader other = (MessageHeader) object;
		if (answered != other.answered) {
			return false;
		}
		if (dateSent == null) {
			if (other.dateSent != null) {
				return false;
			}
		} else if (!dateSent.equals(other.dateSent)) {
			return false;
		}
		if (dateReceived == null) {
			if (other.dateReceived != null) {
				return false;
			}
		} else if (!dateReceived.equals(other.dateReceived)) {
			return false;
		}
		if (flagged != other.flagged) {
			return false;
		}
		if (folder == null) {
			if (other.folder != null) {
				return false;
			}
		} else if (!folder.equals(other.folder)) {
			return false;
		}
		if (forwarded != other.forwarded) {
			return false;
		}
		if (hasAttachments != other.hasAttachments) {
			return false;
		}
		if (messageId == null) {
			if (other.messageId != null) {
				return false;
			}
		} else if (!messageId.equals(other.messageId)) {
			return false;
		}
		// priority and umsType are compared by reference with != rather than with equals.
		if (priority != other.priority) {
			return false;
		}
		if (recipients == null) {
			if (other.recipients != null) {
				return false;
			}
		} else if (!recipients.equals(other.recipients)) {
			return false;
		}
		if (recipientsBCC == null) {
			if (other.recipientsBCC != null) {
				return false;
			}
		} else if (!recipientsBCC.equals(other.recipientsBCC)) {
			return false;
		}
		if (headerFields == null) {
			if (other.headerFields != null) {
				return false;
			}
		} else if (!headerFields.equals(other.headerFields)) {
			return false;
		}
		if (recipientsCC == null) {
			if (other.recipientsCC != null) {
				return false;
			}
		} else if (!recipientsCC.equals(other.recipientsCC)) {
			return false;
		}
		if (replyTo == null) {
			if (other.replyTo != null) {
				return false;
			}
		} else if (!replyTo.equals(other.replyTo)) {
			return false;
		}
		if (seen != other.seen) {
			return false;
		}
		if (sender == null) {
			if (other.sender != null) {
				return false;
			}
		} else if (!sender.equals(other.sender)) {
			return false;
		}
		if (size != other.size) {
			return false;
		}
		if (subject == null) {
			if (other.subject != null) {
				return false;
			}
		} else if (!subject.equals(other.subject)) {
			return false;
		}
		if (tdResult == null) {
			if (other.tdResult != null) {
				return false;
			}
		} else if (!tdResult.equals(other.tdResult)) {
			return false;
		}
		if (umsType != other.umsType) {
			return false;
		}
		if (uniqueMessageId == null) {
			if (other.uniqueMessageId != null) {
				return false;
			}
		} else if (!uniqueMessageId.equals(other.uniqueMessageId)) {
			return false;
		}
		if (listUnsubscribe == null) {
			if (other.listUnsubscribe != null) {
				return false;
			}
		} else if (!listUnsubscribe.equals(other.listUnsubscribe)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Shows only the folder path, or an empty string without a folder, and the message id,
		// which keeps log lines short.
		return "{folder=" + ((folder != null) ? folder.getPath() : "") + ", messageId=" + messageId + "}";
	}

	@Override
	public ContentValues toContentValues() {
		// Most keys are put only when their value is non-null, so the map then has no key for that
		// column at all. Recipient lists and sender are always written: Gson turns a null into the
		// text null, which fromJson later reads back as null.
		ContentValues cv = new ContentValues();
		cv.put("unique_msg_id", uniqueMessageId);
		if (accountMd5 != null) {
			cv.put("account", accountMd5);
		}
		if (messageId != null) {
			cv.put("msg_id", messageId);
		}
		if (dateSent != null) {
			cv.put("date_sent", dateSent.getTime());
		}
		if (dateReceived != null) {
			cv.put("date_received", dateReceived.getTime());
		}
		cv.put("subject", subject);
		if (folder != null) {
			cv.put("folder_path", folder.getPath());
		}
		if (priority != null) {
			cv.put("priority", priority.getInternalValue());
		}
		if (umsType != null) {
			cv.put("ums_type", umsType.getType());
		}
		// Flags are put as Boolean values; the cursor constructor reads the same columns back as
		// ints compared with 1.
		cv.put("has_attachments", hasAttachments);
		cv.put("forwarded", forwarded);
		cv.put("answered", answered);
		cv.put("flagged", flagged);
		cv.put("seen", seen);
		cv.put("size", size);
		if (listUnsubscribe != null) {
			cv.put("listUnsubscribe", (listUnsubscribe.toString()));
		}
		Gson gson = new Gson();
		cv.put("recipients", gson.toJson(recipients));
		cv.put("recipients_cc", gson.toJson(recipientsCC));
		cv.put("recipients_bcc", gson.toJson(recipientsBCC));
		if (headerFields != null) {
			cv.put("headerfields", gson.toJson(headerFields));
		}
		// Without a reply-to address the column stays empty, as the compose screen's reply reads it.
		if (replyTo != null) {
			cv.put("reply_to", gson.toJson(replyTo));
		}
		cv.put("sender", gson.toJson(sender));
		if (tdResult != null) {
			// Check and path ids are stored as text built by string concatenation; the four flags
			// are stored as 1 or 0.
			cv.put("td_result_check_id", "" + tdResult.getCheckId());
			cv.put("td_result_path_id", "" + tdResult.getPathId());
			cv.put("td_result_bi_flag", tdResult.isBannerIn() ? 1 : 0);
			cv.put("td_result_bo_flag", tdResult.isBannerOut() ? 1 : 0);
			cv.put("td_result_ei_flag", tdResult.isEnabledIn() ? 1 : 0);
			cv.put("td_result_eo_flag", tdResult.isEnabledOut() ? 1 : 0);
		}

		return cv;
	}

	@Override
	public void fromContentValues(ContentValues values) {
		Log.d("sync", "fromContentValues called");
		// Loads the keys written by toContentValues. An absent date key gives a null date instead
		// of a Date at time 0.
		uniqueMessageId = values.getAsString("unique_msg_id");
		messageId = values.getAsString("msg_id");
		dateSent = values.getAsLong("date_sent") != null ? new Date(values.getAsLong("date_sent")) : null;
		dateReceived = values.getAsLong("date_received") != null ? new Date(values.getAsLong("date_received")) : null;
		subject = values.getAsString("subject");
		// A new FolderPath is always created, even when folder_path is absent, so folder is
		// non-null after this call.
		folder = new FolderPath();
		folder.setPath(values.getAsString("folder_path"));
		// Priority and UMS type are converted only when their keys are present; otherwise the
		// current values stay.
		Integer iPriority = values.getAsInteger("priority");
		if (iPriority != null) {
			priority = Priority.fromInternalValue(iPriority);
		}
		Integer iType = values.getAsInteger("ums_type");
		if (iType != null) {
			umsType = UmsType.fromType(iType);
		}
		hasAttachments = values.getAsBoolean("has_attachments");
		forwarded = values.getAsBoolean("forwarded");
		answered = values.getAsBoolean("answered");
		flagged = values.getAsBoolean("flagged");
		seen = values.getAsBoolean("seen");
		size = values.getAsInteger("size");

		Gson gson = new Gson();
		// A missing key or the stored text null yields a null field here.
		recipients = gson.fromJson(values.getAsString("recipients"), TYPE_LIST_MESSAGE_ADDRESS);
		recipientsCC = gson.fromJson(values.getAsString("recipients_cc"), TYPE_LIST_MESSAGE_ADDRESS);
		recipientsBCC = gson.fromJson(values.getAsString("recipients_bcc"), TYPE_LIST_MESSAGE_ADDRESS);
		headerFields = gson.fromJson(values.getAsString("headerfields"), HeaderField.TYPE_LIST_HEADER_FIELD);

		replyTo = gson.fromJson(values.getAsString("reply_to"), MessageAddress.class);
		sender = gson.fromJson(values.getAsString("sender"), MessageAddress.class);
		String checkId = values.getAsString("td_result_check_id");
		String pathId = values.getAsString("td_result_path_id");
		// The td_result flags are compared with 1; a missing flag reads as false.
		boolean boFlag = Integer.valueOf(1).equals(values.getAsInteger("td_result_bo_flag"));
		boolean biFlag = Integer.valueOf(1).equals(values.getAsInteger("td_result_bi_flag"));
		boolean eoFlag = Integer.valueOf(1).equals(values.getAsInteger("td_result_eo_flag"));
		boolean eiFlag = Integer.valueOf(1).equals(values.getAsInteger("td_result_ei_flag"));
		// A TrustedDialogResult is always created, even when none of the td_result keys are
		// present, so tdResult is non-null after this call.
		tdResult = new TrustedDialogResult(checkId, pathId, boFlag, biFlag, eoFlag, eiFlag);
		try {
			String jSonString = values.getAsString("listUnsubscribe");
			if (jSonString != null) {
				listUnsubscribe = new JSONObject(jSonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order of the Parcel constructor; any new field must be
		// added at the same position on both sides.
		dest.writeString(messageId);
		dest.writeString(uniqueMessageId);
		dest.writeString(subject);
		dest.writeInt(size);
		dest.writeByte((byte) (seen ? 1 : 0));
		dest.writeByte((byte) (answered ? 1 : 0));
		dest.writeByte((byte) (forwarded ? 1 : 0));
		dest.writeByte((byte) (flagged ? 1 : 0));
		dest.writeByte((byte) (hasAttachments ? 1 : 0));
		// The caller's flags are passed on to each nested Parcelable write.
		dest.writeParcelable(sender, flags);

		if (replyTo == null) {
			dest.writeByte((byte) (0));
		} else {
			// Reply-to is wrapped in a one-element list because the reader expects a list after
			// the presence byte.
			List<MessageAddress> replyToList = new ArrayList<MessageAddress>(Collections.singletonList(replyTo));
			dest.writeByte((byte) (1));
			dest.writeList(replyToList);
		}

		if (recipients == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(recipients);
		}

		if (recipientsCC == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(recipientsCC);
		}

		if (recipientsBCC == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(recipientsBCC);
		}
		dest.writeParcelable(umsType, flags);
		// Null dates are written as NULL_DATE so that both long slots are always present and the
		// reads that follow stay aligned.
		dest.writeLong((dateSent != null) ? dateSent.getTime() : NULL_DATE);
		dest.writeLong((dateReceived != null) ? dateReceived.getTime() : NULL_DATE);
		dest.writeParcelable(priority, flags);
		dest.writeParcelable(folder, flags);
		dest.writeParcelable(tdResult, flags);
		if (listUnsubscribe == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			// The JSON object travels as its string form and is parsed again on the reading side.
			dest.writeString(listUnsubscribe.toString());
		}

		if (headerFields == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeList(headerFields);
		}
	}

	public enum SortableField {
		SENDER, RECIPIENTS, RECIPIENTS_CC, SUBJECT, DATE_SENT, DATE_RECEIVED, SIZE, SEEN, ANSWERED, FORWARDED, FLAGGED, INVALID;
		@Override
		public String toString() {
			return "UmsType [" + this.name() + "]";
		}
	}
}
