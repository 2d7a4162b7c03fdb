package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.spica.SpicaModuleAPI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Deletes the messages of one folder of a Spica account. Returns a map with the message ids as
 * keys and whether each was deleted as values.
 */
public class DeleteMessageRequestExecutor implements Callable<Map<String, Boolean>> {

    private final EmmaAccount emmaAccount;
    private final SpicaModuleAPI spicaModuleAPI;
    private final String folderId;
    private final List<String> messageIds;

    public DeleteMessageRequestExecutor(EmmaAccount emmaAccount, SpicaModuleAPI spicaModuleAPI, String folderId, List<String> messageIds) {
        this.emmaAccount = emmaAccount;
        this.spicaModuleAPI = spicaModuleAPI;
        this.folderId = folderId;
        this.messageIds = messageIds;
    }

    @Override
    public Map<String, Boolean> call() throws Exception {
        return spicaModuleAPI.executeDeleteMessage(EmmaAccountWrapper.get(emmaAccount), messageIds, folderId);
    }
}
