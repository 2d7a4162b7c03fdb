/*
 * Exposes a stored attachment as an inline data source. File, name, content type and Content-ID
 * are copied out of the attachment once, at construction.
 */
package de.meldalio.mail.thirdparty.impl;

import de.meldalio.mail.thirdparty.AttachmentDataSource;

import shared.mail.core.model.attachment.Attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class InlineAttachmentDataSource extends AttachmentDataSource {
    public final File file;
    public final String name;
    public final String contentType;
    public final String contentId;

    /**
     * The attachment's meta and its type must be non-null, since toString is called on the type.
     */
    public InlineAttachmentDataSource(Attachment attachment) {
        this.file = attachment.getFile();
        this.name = attachment.getName();
        this.contentType = attachment.getMeta().getType().toString();
        this.contentId = attachment.getMeta().getContentId();
    }

    @Override
    public boolean isInline() {
        return true;
    }

    @Override
    public String getContentID() {
        return contentId;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    @SneakyThrows
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public String getName() {
        return name;
    }
}
