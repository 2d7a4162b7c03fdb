package de.meldalio.mail.model.messaging;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import de.meldalio.mail.model.mime.MimeType;

import java.util.Comparator;

/**
 * An attachment tile of the composer: a file the user added (by its content or file uri) or an
 * attachment of the original message (by its description). The composer's list also holds one
 * add tile, the button to add more, which the comparator puts last.
 */
public class AttachmentItem2 {

    /** Orders the add tile after all attachments and keeps the order of the others. */
    public static final Comparator<AttachmentItem2> AddTileComparator = new Comparator<AttachmentItem2>() {
        @Override
        public int compare(AttachmentItem2 first, AttachmentItem2 second) {
            return Boolean.compare(first.isAddTile, second.isAddTile);
        }
    };

    /** Whether this is the add tile rather than an attachment. */
    public boolean isAddTile;

    private String name;
    private int size;
    private String mimeType;
    private String uri;
    private String filePath;
    private AttachmentMetaData meta;
    private transient Bitmap thumbnail;

    public AttachmentItem2() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name: the same as getName. */
    public String getFileName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The mime type parsed, never null. */
    public MimeType getContentType() {
        MimeType type = TextUtils.isEmpty(mimeType) ? null : MimeType.parse(mimeType);
        return type != null ? type : new MimeType();
    }

    /** The uri the attachment's content is read from. */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri != null ? uri.toString() : null;
    }

    public Uri getSourceUri() {
        return uri != null ? Uri.parse(uri) : null;
    }

    /** The path of a file written for the attachment (a temporary copy), or null. */
    public String getFilePath() {
        return filePath != null ? filePath : uri;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Whether the content is a file on this device rather than a content uri. */
    public boolean isLocal() {
        return uri != null && (uri.startsWith("file:") || uri.startsWith("/"));
    }

    /**
     * The description of the attachment for the send request: the original one for an attachment
     * of the original message, else one made from name, size and mime type.
     */
    public AttachmentMetaData getMeta() {
        if (meta == null) {
            AttachmentMetaData made = new AttachmentMetaData();
            made.setFileName(name);
            made.setSize(size);
            made.setType(getContentType());
            return made;
        }
        return meta;
    }

    public void setMeta(AttachmentMetaData meta) {
        this.meta = meta;
    }

    public boolean isPreviewable() {
        return mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"));
    }

    public boolean isThumbnailSupported() {
        return !isAddTile && uri != null && isPreviewable();
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean hasThumbnail() {
        return thumbnail != null && !thumbnail.isRecycled();
    }

    /** Drops an earlier thumbnail before a new one is loaded. */
    public void prepareThumbnailLoad() {
        recycle();
    }

    /** Frees the thumbnail. */
    public void recycle() {
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }
}
