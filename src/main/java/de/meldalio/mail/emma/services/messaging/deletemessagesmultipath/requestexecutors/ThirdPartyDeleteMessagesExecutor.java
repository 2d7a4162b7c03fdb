package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors;

import de.meldalio.mail.thirdparty.ThirdPartyStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Deletes the messages of one folder of a third-party (IMAP) account for good. Returns a map with
 * the message ids as keys and whether each was deleted as values.
 */
public class ThirdPartyDeleteMessagesExecutor implements Callable<Map<String, Boolean>> {

    private final ThirdPartyStorage thirdPartyStorage;
    private final String folderId;
    private final List<String> messageIds;

    public ThirdPartyDeleteMessagesExecutor(ThirdPartyStorage thirdPartyStorage, String folderId, List<String> messageIds) {
        this.thirdPartyStorage = thirdPartyStorage;
        this.folderId = folderId;
        this.messageIds = messageIds;
    }

    @Override
    public Map<String, Boolean> call() throws Exception {
        List<String> deleted = thirdPartyStorage.deleteMessages(folderId, messageIds);
        Map<String, Boolean> result = new HashMap<>();
        for (String messageId : messageIds) {
            result.put(messageId, deleted.contains(messageId));
        }
        return result;
    }
}
