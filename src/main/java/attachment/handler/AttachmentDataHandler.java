package attachment.handler;

import javax.activation.DataHandler;

import de.meldalio.mail.thirdparty.AttachmentDataSource;

/**
 * Hands an attachment's content to JavaMail when a mail of a third-party account is sent: the
 * data handler of its data source.
 */
public class AttachmentDataHandler extends DataHandler {

    public AttachmentDataHandler(AttachmentDataSource dataSource) {
        super(dataSource);
    }
}
