/*
 * Moves a list of messages from one folder to another and blocks the calling thread until the
 * server answers. call() builds a MoveMessagesRequest from the stored folders and ids and hands it
 * to SpicaApiService with the account authorizer. It then waits on a RequestFuture for the
 * per-message result map. This is why it is a Callable meant for an executor thread.
 */
package mail.telekom.de.spica.service.internal.spica.requestexecutors;

import com.android.volley.toolbox.RequestFuture;

import mail.telekom.de.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import mail.telekom.de.spica.service.api.messaging.MoveMessagesRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

public class MoveMessageRequestExecutor implements Callable<Map<String, Boolean>> {
    public final SpicaApiService spicaApiService;
    public final String sourceFolder;
    public final List<String> messageIds;
    public final String destinationFolder;
    public final AccountAuthorizer accountAuthorizer;

    public MoveMessageRequestExecutor(AccountAuthorizer accountAuthorizer, SpicaApiService spicaApiService, String sourceFolder, List<String> messageIds, String destinationFolder){
        this.spicaApiService = spicaApiService;
        this.sourceFolder = sourceFolder;
        this.messageIds = messageIds;
        this.destinationFolder = destinationFolder;
        this.accountAuthorizer = accountAuthorizer;
    }

    @Override
    public Map<String, Boolean> call() throws InterruptedException, ExecutionException {
        Logger.log(MoveMessageRequestExecutor.class.getSimpleName(),"call()  Thread"+ Thread.currentThread().getId() + "-"+ Thread.currentThread().getName());
        RequestFuture<Map<String, Boolean>> future = RequestFuture.newFuture();
        // The future is passed as both result listener and error listener, so get() either returns
        // the parsed map or throws ExecutionException wrapping the request error.
        MoveMessagesRequest request = new MoveMessagesRequest(sourceFolder, future, future);
        request.setMessageIds(messageIds);
        request.setTargetFolder(destinationFolder);
        spicaApiService.prepareAndSubmit(accountAuthorizer,request);
        // Waits with no timeout until the request completes; an interrupt of this thread surfaces
        // as InterruptedException.
        return future.get();
    }
}
