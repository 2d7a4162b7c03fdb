/*
 * Turns an asynchronous Volley move request into a blocking Callable. call builds the request,
 * passes it to the API service for the given account, and then waits on a RequestFuture that acts
 * as both the success and the error listener. Because call blocks until a response is delivered,
 * it must not run on the thread Volley uses to deliver responses, or get would never return.
 */
package de.meldalio.mail.emma.services.messaging.movemessages.requestexecutors;

import com.android.volley.toolbox.RequestFuture;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.service.api.messaging.MoveMessagesRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import de.meldalio.mail.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Handles request for moving of messages specified in messageIds list from sourceFolder to destinationFolder.
 * Returns map with messages ids as keys and information if they were moved successfully as values.
 */
public class MoveMessageRequestExecutor implements Callable<Map<String, Boolean>> {

    private final SpicaApiService spicaApiService;
    private final String sourceFolder;
    private final List<String> messageIds;
    private final String destinationFolder;
    private final EmmaAccount emmaAccount;

    public MoveMessageRequestExecutor(EmmaAccount emmaAccount, SpicaApiService spicaApiService, String sourceFolder, List<String> messageIds, String destinationFolder) {
        this.spicaApiService = spicaApiService;
        this.sourceFolder = sourceFolder;
        this.messageIds = messageIds;
        this.destinationFolder = destinationFolder;
        this.emmaAccount = emmaAccount;
    }

    @Override
    public Map<String, Boolean> call() throws InterruptedException, ExecutionException {

        LogUtil.d(MoveMessageRequestExecutor.class.getSimpleName(), "call()  Thread" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());

        // The future is passed twice below. As the success listener it completes get with the
        // result map; as the error listener it makes get throw an ExecutionException wrapping the
        // VolleyError.
        final RequestFuture<Map<String, Boolean>> future = RequestFuture.newFuture();
        MoveMessagesRequest request = new MoveMessagesRequest(sourceFolder, future, future);
        request.setMessageIds(messageIds);
        request.setTargetFolder(destinationFolder);

        spicaApiService.prepareAndSubmit(emmaAccount, request);
        // Waits with no timeout. An interrupt while waiting surfaces as an InterruptedException.
        return future.get();
    }

}
