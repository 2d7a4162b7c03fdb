/*
 * Supplies the per-folder callable for accounts that are not a TelekomAccount. Messages in the
 * folder named exactly INBOX/Trash get a ThirdPartyDeleteMessagesExecutor. Messages in any other
 * folder get a ThirdPartyMoveToTrashExecutor with INBOX/Trash as its target.
 */
package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors.ThirdPartyDeleteMessagesExecutor;
import de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.requestexecutors.ThirdPartyMoveToTrashExecutor;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class ThirdPartyDeleteMessagesMultipathProcessor extends DeleteMessagesMultiPathProcessor{

    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;

    public ThirdPartyDeleteMessagesMultipathProcessor(Context context, Intent intent, ExecutorService executorService){
        super(context, intent, executorService);
    }

    @Override
    public Callable<Map<String, Boolean>> getDeleteMessagesFromFolderCallable(EmmaAccount emmaAccount, String folderId, List<String> messageIds) {
        // An account that is not a ThirdPartyAccount throws ClassCastException here; a storage is
        // looked up from the injected factory on each call, once per folder.
        ThirdPartyAccount account = (ThirdPartyAccount) emmaAccount;
        ThirdPartyStorage thirdPartyStorage = thirdPartyStorageFactory.getThirdPartyStorage(account);
        // The comparison is exact and case-sensitive. folderId is never null or empty here,
        // because createFutures submits no callable for such folders.
        if(folderId.equals("INBOX/Trash")) {
            return new ThirdPartyDeleteMessagesExecutor(thirdPartyStorage, folderId, messageIds);
        } else{
            return new ThirdPartyMoveToTrashExecutor(thirdPartyStorage, folderId, messageIds, "INBOX/Trash");
        }
    }
}
