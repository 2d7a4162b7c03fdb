package de.meldalio.mail.model.messaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A file attached in the composer: its name, path (a content or file uri), size and mime type. An
 * image can be sent scaled down; the scale chosen is kept until sending.
 */
public class AttachmentItem implements Parcelable {

    private String name;
    private String path;
    private long size;
    private String mimeType;
    private boolean notResizable;
    private int scale = 100;

    public AttachmentItem() {
    }

    public AttachmentItem(String name, String path, long size, String mimeType) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }

    protected AttachmentItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        mimeType = in.readString();
        notResizable = in.readInt() != 0;
        scale = in.readInt();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType != null ? mimeType : "";
    }

    /** Whether the attachment is sent as it is: anything but an image, or an image marked so. */
    public boolean isNotResizable() {
        return notResizable || !getMimeType().startsWith("image/");
    }

    public void setNotResizable(boolean notResizable) {
        this.notResizable = notResizable;
    }

    /** Chooses the scale, in percent of the original size, the image is sent in. */
    public void resize(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

    /**
     * The image scaled to the given percent of its size, as JPEG or PNG bytes; the original
     * content when it can't be decoded.
     */
    public InputStream getResizedStream(Context context, int scale) throws FileNotFoundException {
        Uri uri = Uri.parse(path);
        InputStream original = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = original != null ? BitmapFactory.decodeStream(original) : null;
        if (bitmap == null) {
            return context.getContentResolver().openInputStream(uri);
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
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(mimeType);
        dest.writeInt(notResizable ? 1 : 0);
        dest.writeInt(scale);
    }

    public static final Creator<AttachmentItem> CREATOR = new Creator<AttachmentItem>() {
        @Override
        public AttachmentItem createFromParcel(Parcel in) {
            return new AttachmentItem(in);
        }

        @Override
        public AttachmentItem[] newArray(int size) {
            return new AttachmentItem[size];
        }
    };
}
