package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors;

import de.meldalio.mail.thirdparty.ThirdPartyStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Deletes the messages of one folder of a third-party (IMAP) account by moving them to the trash
 * folder. Returns a map with the message ids as keys and whether each was moved as values.
 */
public class ThirdPartyMoveToTrashExecutor implements Callable<Map<String, Boolean>> {

    private final ThirdPartyStorage thirdPartyStorage;
    private final String folderId;
    private final List<String> messageIds;
    private final String trashFolderPath;

    public ThirdPartyMoveToTrashExecutor(ThirdPartyStorage thirdPartyStorage, String folderId, List<String> messageIds, String trashFolderPath) {
        this.thirdPartyStorage = thirdPartyStorage;
        this.folderId = folderId;
        this.messageIds = messageIds;
        this.trashFolderPath = trashFolderPath;
    }

    @Override
    public Map<String, Boolean> call() throws Exception {
        List<String> moved = thirdPartyStorage.moveMessages(folderId, messageIds, trashFolderPath);
        Map<String, Boolean> result = new HashMap<>();
        for (String messageId : messageIds) {
            result.put(messageId, moved.contains(messageId));
        }
        return result;
    }
}
