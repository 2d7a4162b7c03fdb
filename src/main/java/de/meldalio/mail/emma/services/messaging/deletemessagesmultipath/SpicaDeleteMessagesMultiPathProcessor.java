/*
 * Supplies the per-folder callable for TelekomAccount users, whom newInstance routes here: each
 * folder's ids go to a DeleteMessageRequestExecutor built with the injected SpicaModuleAPI.
 */
package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors.DeleteMessageRequestExecutor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.SpicaModuleAPI;

public class SpicaDeleteMessagesMultiPathProcessor extends DeleteMessagesMultiPathProcessor {

    /**
     * The inject adapter sets this before the parent's members, and it must be set before run,
     * because createFutures asks this class for callables.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    public SpicaDeleteMessagesMultiPathProcessor(Context context, Intent intent, ExecutorService executorService){
        super(context, intent, executorService);
    }

    @Override
    public Callable<Map<String, Boolean>> getDeleteMessagesFromFolderCallable(EmmaAccount emmaAccount, String folderId, List<String> messageIds) {
        return new DeleteMessageRequestExecutor(emmaAccount, spicaModuleAPI, folderId, messageIds);
    }
}
