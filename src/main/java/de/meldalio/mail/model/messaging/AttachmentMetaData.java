/*
 * Describes one attachment (file name, size, MIME type, raw header fields, content id and inline
 * flag) and carries it across Android parcels. writeToParcel and the parcel constructor use the
 * same fixed order (fileName, size, type, headerFields, isInline), so the two must change
 * together. The contentId field is not written, so after a parcel round trip getContentId falls
 * back to the Content-ID header value.
 */
package de.meldalio.mail.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.model.mime.MimeType;

public class AttachmentMetaData implements Parcelable {

	public static final Parcelable.Creator<AttachmentMetaData> CREATOR = new Parcelable.Creator<AttachmentMetaData>() {
		@Override
		public AttachmentMetaData createFromParcel(Parcel source) {
			return new AttachmentMetaData(source);
		}

		@Override
		public AttachmentMetaData[] newArray(int size) {
			return new AttachmentMetaData[size];
		}
	};

	private String fileName = "";
	private int size = 0;
	private MimeType type = new MimeType("*", "*");
	private RawHeaderFieldBag headerFields = new RawHeaderFieldBag();

	/** A content Id to be used within the email body. */
	private String contentId;
	private boolean isInline;

	public AttachmentMetaData() {
	}

	AttachmentMetaData(Parcel source) {
		this.fileName = source.readString();
		this.size = source.readInt();
		this.type = source.readParcelable(MimeType.class.getClassLoader());
		this.headerFields = source.readParcelable(RawHeaderFieldBag.class.getClassLoader());
		// The inline flag travels as a single byte: 1 means true, and any other value reads back
		// as false.
		this.isInline = source.readByte() == 1;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public MimeType getType() {
		return type;
	}

	public void setType(MimeType type) {
		this.type = type;
	}

	public RawHeaderFieldBag getHeaderFields() {
		return headerFields;
	}

	public String getContentId() {
		// An explicitly set content id wins; otherwise the result is whatever the header bag
		// returns for Content-ID.
		return (contentId != null)
				? contentId
				: getHeaderFields().getValue("Content-ID");
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public boolean isInline() {
		return this.isInline;
	}

	public void setInline(boolean value) {
		this.isInline = value;
	}

	@Override
	public String toString() {
		return "{" +
				"fileName=" + fileName +
				", type=" + type +
				", size=" + size +
				"}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fileName);
		dest.writeInt(this.size);
		dest.writeParcelable(this.type, flags);
		dest.writeParcelable(this.headerFields, flags);
		dest.writeByte((byte) (this.isInline ? 1 : 0));
	}
}
