package de.meldalio.mail.model.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.meldalio.mail.model.mime.MimeType;
import de.meldalio.mail.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;

/**
 * An attachment tile of the composer: a file the user added (by its content or file uri) or an
 * attachment of the original message (by its description). The composer's list also holds one
 * add tile, the button to add more, which the comparator puts last. An image can be sent scaled
 * down; the scale chosen is kept until sending. The item is kept in the composer's saved state.
 */
public class ComposeAttachmentItem implements Parcelable {

    /** Orders the add tile after all attachments and keeps the order of the others. */
    public static final Comparator<ComposeAttachmentItem> AddTileComparator = new Comparator<ComposeAttachmentItem>() {
        @Override
        public int compare(ComposeAttachmentItem first, ComposeAttachmentItem second) {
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
    private boolean notResizable;
    private int scale = -1;
    private transient Bitmap thumbnail;

    public ComposeAttachmentItem() {
    }

    protected ComposeAttachmentItem(Parcel in) {
        isAddTile = in.readInt() != 0;
        name = in.readString();
        size = in.readInt();
        mimeType = in.readString();
        uri = in.readString();
        filePath = in.readString();
        meta = in.readParcelable(AttachmentMetaData.class.getClassLoader());
        notResizable = in.readInt() != 0;
        scale = in.readInt();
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

    /** The mime type parsed, such as "image/png", never null ("*&#47;*" when unknown). */
    public String getContentType() {
        return parsedType().toString();
    }

    private MimeType parsedType() {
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

    /** The uri the attachment's content is read from: the same as getUri. */
    public String getPath() {
        return uri;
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
            made.setType(parsedType());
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

    /** Whether the attachment is sent as it is: anything but an image, or an image marked so. */
    public boolean isNotResizable() {
        return notResizable || mimeType == null || !mimeType.startsWith("image/");
    }

    public void setNotResizable(boolean notResizable) {
        this.notResizable = notResizable;
    }

    /** Chooses the scale, in percent of the original size, the image is sent in. */
    public void resize(int scale) {
        this.scale = scale;
    }

    /** The scale chosen in percent of the original size; -1 sends the content unchanged. */
    public int getScaleFactor() {
        return scale;
    }

    /**
     * The image scaled to the given percent of its size, as JPEG or PNG bytes; the original
     * content when it can't be decoded.
     */
    public InputStream getResizedStream(Context context, int scale) throws FileNotFoundException {
        Uri source = Uri.parse(uri);
        InputStream original = context.getContentResolver().openInputStream(source);
        Bitmap bitmap;
        try {
            bitmap = original != null ? BitmapFactory.decodeStream(original) : null;
        } finally {
            IOUtils.closeQuietly(original);
        }
        if (bitmap == null) {
            return context.getContentResolver().openInputStream(source);
        }
        int width = Math.max(1, bitmap.getWidth() * scale / 100);
        int height = Math.max(1, bitmap.getHeight() * scale / 100);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean png = "image/png".equals(mimeType);
        scaled.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isAddTile ? 1 : 0);
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeString(mimeType);
        dest.writeString(uri);
        dest.writeString(filePath);
        dest.writeParcelable(meta, flags);
        dest.writeInt(notResizable ? 1 : 0);
        dest.writeInt(scale);
    }

    public static final Creator<ComposeAttachmentItem> CREATOR = new Creator<ComposeAttachmentItem>() {
        @Override
        public ComposeAttachmentItem createFromParcel(Parcel in) {
            return new ComposeAttachmentItem(in);
        }

        @Override
        public ComposeAttachmentItem[] newArray(int size) {
            return new ComposeAttachmentItem[size];
        }
    };
}
