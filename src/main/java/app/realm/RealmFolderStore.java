/*
 * Implements FolderStore over a MailFolderStore, with every method a one-call delegation that
 * forwards its arguments and Continuation and returns the backing result unchanged. The backing
 * method often carries a different name, for example markFolderRead calls getFolderByName and
 * saveFolders calls markAsRead, so trace behaviour through the call target rather than the
 * interface name. close shuts the wrapped MailFolderStore as well.
 */
package app.realm;

import app.data.mail.MailFolderStore;

import kotlinx.coroutines.flow.Flow;

import de.meldalio.mail.common.AccountId;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import mail.model2.FolderEntity;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class RealmFolderStore implements FolderStore, Closeable, AutoCloseable {

    public final MailFolderStore realm;

    public RealmFolderStore(MailFolderStore mailFolderStore) {
        // Fails at construction with an exception labelled folderRealm if the store is null, so
        // later delegations need no null check.
        Intrinsics.checkNotNullParameter(mailFolderStore, "folderRealm");
        this.realm = mailFolderStore;
    }

    @Override
    public Object createFolder(AccountId accountId, String str, Continuation continuation) {
        return this.realm.createFolder(accountId, str, continuation);
    }

    @Override
    public Object deleteFolder(AccountId accountId, String str, Continuation continuation) {
        return this.realm.deleteFolder(accountId, str, continuation);
    }

    @Override
    public Object deleteFolders(AccountId accountId, List list, Continuation continuation) {
        return this.realm.deleteMessages(accountId, list, continuation);
    }

    @Override
    public Object findFolder(AccountId accountId, String str, Continuation continuation) {
        return this.realm.getFolder(accountId, str, continuation);
    }

    @Override
    public Object markFolderRead(AccountId accountId, String str, Continuation continuation) {
        return this.realm.getFolderByName(accountId, str, continuation);
    }

    @Override
    public void close() throws IOException {
        this.realm.close();
    }

    /**
     * This is the only method here that passes an argument through Intrinsics.checkNotNullParameter, with the label
     * "account", before the backing call.
     */
    @Override
    public Flow observeFolder(AccountId accountId) {
        Intrinsics.checkNotNullParameter(accountId, "account");
        return this.realm.getFolders(accountId);
    }

    @Override
    public Object saveFolders(List list, Continuation continuation) {
        return this.realm.markAsRead(list, continuation);
    }

    @Override
    public Object setFolderProperties(AccountId accountId, String str, Integer num, Long longValue, Boolean bool, String str2, Continuation continuation) {
        // The boxed Integer, Long and Boolean and the trailing String go to updateFolderSyncState
        // in the same order, nulls included.
        return this.realm.updateFolderSyncState(accountId, str, num, longValue, bool, str2, continuation);
    }

    @Override
    public Object updateFolder(AccountId accountId, FolderEntity folderEntity, Continuation continuation) {
        return this.realm.saveSettings(accountId, folderEntity, continuation);
    }

    @Override
    public Object updateFolderSettings(AccountId accountId, String str, FolderEntity folderEntity, Continuation continuation) {
        return this.realm.updateFolder(accountId, str, folderEntity, continuation);
    }
}
