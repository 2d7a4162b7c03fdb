package shared.mail.core.model.attachment;

import de.meldalio.mail.model.messaging.AttachmentFile;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.mime.MimeType;

import sdk.mail.core.model.mime.MimePrefix;

/**
 * An attachment of a mail as the older screens and the attachment store handle it: an
 * {@link AttachmentFile} (account, folder, message, index within the message, local file) under the
 * names the older library gives its members. The index is also the attachment's id and part id.
 */
public class Attachment extends AttachmentFile {

    public AttachmentMetaData getMeta() {
        return getMetaData();
    }

    public void setMeta(AttachmentMetaData meta) {
        setMetaData(meta);
    }

    public String getFolder() {
        return getFolderPath();
    }

    public void setFolder(String folder) {
        setFolderPath(folder);
    }

    public int getIndex() {
        return getAttachmentIndex();
    }

    public void setIndex(int index) {
        setAttachmentIndex(index);
    }

    public int getAttachmentId() {
        return getAttachmentIndex();
    }

    public int getPartId() {
        return getAttachmentIndex();
    }

    public String getName() {
        return getFileName();
    }

    public void setName(String name) {
        setFileName(name);
    }

    public String getAccountMd5() {
        return getAccountHash();
    }

    public String getMsgId() {
        return getMessageId();
    }

    /**
     * Whether the attachment's content is being loaded (downloaded) now.
     */
    public boolean isLoading() {
        return isDownloading();
    }

    public void setLoading(boolean loading) {
        setDownloading(loading);
    }

    /** The mime type of the attachment's description, or null without one. */
    public MimePrefix getMimeType() {
        AttachmentMetaData meta = getMetaData();
        MimeType type = meta != null ? meta.getType() : null;
        return type != null ? new MimePrefix(type.getMediaType(), type.getSubType()) : null;
    }
}
