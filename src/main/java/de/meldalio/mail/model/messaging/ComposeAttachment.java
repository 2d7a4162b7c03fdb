/*
 * Models an attachment being composed: its content URI, optional thumbnail and size, with name,
 * size and MIME type kept in the shared metadata. getSize reports the stored size scaled by 1.37
 * unless setFinalFixedSize has marked it as final, in which case it is returned as is. All
 * thumbnail access goes through one lock, so setting, reading and recycling the bitmap never run
 * at the same time.
 */
package de.meldalio.mail.model.messaging;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.meldalio.mail.model.mime.MimeType;
import de.meldalio.mail.util.AttachmentUtilities;

/**
 * The parcel order is metadata, contentUri, thumbnailUri, thumbnailAltColor, isSpicaAttachment. The Bitmap thumbnail
 * is never parcelled, and it comes back as null.
 */
public class ComposeAttachment extends AbsAttachment implements Parcelable {

	/**
	 * Scale factor for raw sizes; for example, a stored size of 1000 is reported by getSize as
	 * 1370.0.
	 */
	private static final double ATTACHMENT_CALC_SIZE = 1.37;

	public static final Parcelable.Creator<ComposeAttachment> CREATOR = new Parcelable.Creator<ComposeAttachment>() {
		public ComposeAttachment createFromParcel(Parcel source) {
			return new ComposeAttachment(source);
		}

		public ComposeAttachment[] newArray(int size) {
			return new ComposeAttachment[size];
		}
	};

	/**
	 * Guards thumbnail in getThumbnail, setThumbnail, hasThumbnail and cleanUpThumbnail.
	 */
	private final Object lockThumbnail = new Object();

	/** Set once a final fixed size is given; the size is then used as is instead of being scaled by {@link #ATTACHMENT_CALC_SIZE}. */
	private boolean isSpicaAttachment = false;
	private String contentUri;
	private String thumbnailUri;
	private Bitmap thumbnail;
	private int thumbnailAltColor;

	public ComposeAttachment() {
		// Meta data is set up in the base class.
	}

	protected ComposeAttachment(Parcel in) {
		// Metadata is read first to match writeToParcel; it replaces the empty metadata built by
		// the base constructor.
		setMetaData(in.<AttachmentMetaData>readParcelable(AttachmentMetaData.class.getClassLoader()));
		this.contentUri = in.readString();
		this.thumbnailUri = in.readString();
		this.thumbnail = null;
		this.thumbnailAltColor = in.readInt();
		// Any non-zero int restores the fixed-size flag.
		this.isSpicaAttachment = in.readInt() != 0;
	}

	public String getName() {
		return getMetaData().getFileName();
	}

	public void setName(String name) {
		getMetaData().setFileName(name);
	}

	public double getSize() {
		// Example: a stored size of 2000 gives 2740.0 normally, or 2000.0 after setFinalFixedSize.
		return (isSpicaAttachment) ? getMetaData().getSize() : getMetaData().getSize() * ATTACHMENT_CALC_SIZE;
	}

	/**
	 * Leaves the fixed-size flag unchanged, so a size set after setFinalFixedSize is still
	 * returned unscaled.
	 */
	public void setSize(int size) {
		getMetaData().setSize(size);
	}

	public void setFinalFixedSize(int finalSize) {
		getMetaData().setSize(finalSize);
		isSpicaAttachment = true;
	}

	public String getContentUri() {
		return contentUri;
	}

	public void setContentUri(String contentUri) { this.contentUri = contentUri; }

	/**
	 * A null Uri throws NullPointerException here, while the String overload stores null as is.
	 */
	public void setContentUri(Uri uri) { this.contentUri = uri.toString(); }

	public boolean hasThumbnailUri() {
		return thumbnailUri != null;
	}

	public String getContentType() {
		return getMetaData().getType().toString();
	}

	public void setContentType(String contentType) {
		// A null or empty string, or one that MimeType.fromString turns into null, leaves the
		// current type unchanged.
		if (!TextUtils.isEmpty(contentType)) {
			MimeType type = MimeType.fromString(contentType);
			if (type != null) getMetaData().setType(type);
		}
	}

	public Bitmap getThumbnail() {
		synchronized (lockThumbnail) {
			return thumbnail;
		}
	}

	public void setThumbnail(Bitmap thumbnail) {
		synchronized (lockThumbnail) {
			this.thumbnail = thumbnail;
		}
	}

	public boolean hasThumbnail() {
		synchronized (lockThumbnail) {
			return thumbnail != null && !thumbnail.isRecycled();
		}
	}

	/**
	 * Returns <code>true</code> if a final fixed size has been set for this attachment,
	 * <code>false</code> otherwise.
	 */
	public boolean isSpicaAttachment() {
		return isSpicaAttachment;
	}

	public void cleanUpThumbnail() {
		synchronized (lockThumbnail) {
			// A bitmap that is already recycled is skipped; after a recycle here the reference is
			// cleared, so hasThumbnail becomes false.
			if (thumbnail != null && !thumbnail.isRecycled()) {
				thumbnail.recycle();
				thumbnail = null;
			}
		}
	}

	public int getThumbnailAlternative() {
		// Parses the type back from its string form to pick the icon resource for it.
		return AttachmentUtilities.iconResourceForMimeType(MimeType.fromString(getContentType()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(getMetaData(), flags);
		dest.writeString(this.contentUri);
		dest.writeString(this.thumbnailUri);
		dest.writeInt(this.thumbnailAltColor);
		dest.writeInt(this.isSpicaAttachment ? 1 : 0);
	}
}
