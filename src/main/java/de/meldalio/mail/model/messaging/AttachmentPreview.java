package de.meldalio.mail.model.messaging;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.mime.MimeType;

/**
 * A small preview of an attachment, such as a thumbnail, that the server sends with a message
 * list: its data, encoded in Base64, and the name, size and type of the attachment.
 */
public class AttachmentPreview {

    @SerializedName("data")
    private String data;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("size")
    private int size;

    @SerializedName("type")
    private MimeType mimeType;

    /** Where the attachment of a message still in the outbox is read from; not sent by the server. */
    private transient String path;

    public AttachmentPreview() {
    }

    /** The preview data, encoded in Base64. */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPreviewData() {
        return data;
    }

    public void setPreviewData(String data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The file name: the same as setFileName. */
    public void setName(String name) {
        this.fileName = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(MimeType mimeType) {
        this.mimeType = mimeType;
    }
}
