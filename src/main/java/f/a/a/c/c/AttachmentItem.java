package f.a.a.c.c;

import de.meldalio.mail.model.messaging.AttachmentPreview;

/**
 * An attachment of a mail as the older detail screen lists it: its description (name, size and
 * type) with its download state, whether it is being loaded now and whether it is on the device.
 */
public class AttachmentItem {

    private final AttachmentPreview attachment;
    private final boolean loading;
    private final boolean downloaded;

    public AttachmentItem(AttachmentPreview attachment, boolean loading, boolean downloaded) {
        this.attachment = attachment;
        this.loading = loading;
        this.downloaded = downloaded;
    }

    public AttachmentPreview getAttachment() {
        return attachment;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
