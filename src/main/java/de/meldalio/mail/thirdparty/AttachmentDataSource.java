package de.meldalio.mail.thirdparty;

import javax.activation.DataSource;

import java.io.OutputStream;

/**
 * Attachment source for reading only; subclasses provide the content id and the inline flag.
 */
public abstract class AttachmentDataSource implements DataSource {

    /**
     * @return the content id for this attachment
     */
    public abstract String getContentID();

    public abstract boolean isInline();

    /**
     * @throws UnsupportedOperationException because AttachmentDataSource has no
     *             output stream (in terms if OutputStream semantics)
     */
    @Override
    public OutputStream getOutputStream() {
        // Every call throws, so callers must not try to write through this source.
        throw new UnsupportedOperationException("AttachmentDataSource does not support getOutputStream");
    }

}
