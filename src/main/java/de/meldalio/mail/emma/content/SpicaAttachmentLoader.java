/*
 * Downloads a message's attachment into the attachment's file through SpicaApiService. A
 * GetAttachmentDataRequest is built from the attachment's folder path, message id, part id and
 * target file, and the caller's AttachmentLoadProcess is passed in two argument positions. The
 * service prepares the request, the Accept header is dropped for request types marked for that,
 * and the request is submitted with authentication for the wrapped account. In this class
 * loadAsync and loadSync run the same steps.
 */
package de.meldalio.mail.emma.content;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import shared.mail.core.model.attachment.Attachment;
import mail.telekom.de.util.Logger;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.ApiRequestRemoveAcceptHeader;
import mail.telekom.de.spica.service.api.messaging.GetAttachmentDataRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

public class SpicaAttachmentLoader implements AttachmentLoader {

    public static final String TAG = "logattachments";

    public final SpicaApiService apiService;

    public SpicaAttachmentLoader(final SpicaApiService apiService) {
        this.apiService = apiService;
    }

    /**
     * The prepared request, not the raw GetAttachmentDataRequest, is returned, so the header check
     * below tests what the service produced.
     */
    private ApiRequest createSpicaRequest(final Attachment attachment, final AttachmentLoadProcess downloadProcess) {
        return apiService.prepare(new GetAttachmentDataRequest(attachment.getFolderPath(),
                attachment.getMessageId(), attachment.getPartId(), attachment.getFile(),
                downloadProcess, downloadProcess));
    }

    @Override
    public void loadAsync(EmmaAccount emmaAccount, Attachment attachment, AttachmentLoadProcess callerProcess) {
        Logger.debug(TAG, "Requested a-synchronous download of attachment file %s", new Object[]{attachment});
        final ApiRequest apiRequest = createSpicaRequest(attachment, callerProcess);

        // Remove the Accept header for requests that must be sent without it
        if (apiRequest instanceof ApiRequestRemoveAcceptHeader) {
            apiRequest.removeHeader("Accept");
        }
        // The account is wrapped before submission because the service takes the wrapper type, not
        // EmmaAccount.
        apiService.submitAndAuthForSpica(EmmaAccountWrapper.get(emmaAccount), apiRequest);
    }

    @Override
    public void loadSync(EmmaAccount emmaAccount, Attachment attachment, AttachmentLoadProcess callerProcess) {
        Logger.debug(TAG, "Requested synchronous download of attachment file %s", new Object[]{attachment});
        final ApiRequest apiRequest = createSpicaRequest(attachment, callerProcess);
        // Remove the Accept header for requests that must be sent without it
        if (apiRequest instanceof ApiRequestRemoveAcceptHeader) {
            apiRequest.removeHeader("Accept");
        }
        apiService.submitAndAuthForSpica(EmmaAccountWrapper.get(emmaAccount), apiRequest);
    }
}
