/*
 * Adapts a FolderStore to FolderRepository, with the store, checked non-null at construction, as
 * its only state. Every method is a single store call, some under different names: createFolder
 * calls findFolder, moveFolder calls createFolder, deleteFolders calls saveFolders and loadFolders
 * calls deleteFolders. Suspending methods return whatever the store returns for the Continuation
 * passed in, and close releases the store only when it is Closeable.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.realm.FolderStore;
import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.common.AccountId;
import mail.model2.FolderEntity;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Forwards each call to the FolderStore, passing the Continuation through and returning the store's result
 * unchanged.
 */
public final class FolderRepositoryAdapter implements FolderRepository {
    public final FolderStore storage;

    public FolderRepositoryAdapter(FolderStore localStorage) {
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        this.storage = localStorage;
    }

    @Override
    public Object createFolder(AccountId accountId, String str, Continuation $completion) {
        return this.storage.findFolder(accountId, str, $completion);
    }

    @Override
    public Object moveFolder(AccountId accountId, String str, Continuation $completion) {
        return this.storage.createFolder(accountId, str, $completion);
    }

    @Override
    public Object saveFolder(AccountId accountId, FolderEntity folderEntity, Continuation $completion) {
        // Only the account and the FolderEntity reach the store; unlike updateFolder, no folder
        // name is passed.
        return this.storage.updateFolder(accountId, folderEntity, $completion);
    }

    @Override
    public Object deleteFolder(AccountId accountId, String str, Continuation $completion) {
        return this.storage.deleteFolder(accountId, str, $completion);
    }

    @Override
    public void close() throws IOException {
        FolderStore folderStore = this.storage;
        // A store whose runtime type is not Closeable is left as it is, and close returns without
        // error.
        if (folderStore instanceof Closeable) {
            ((Closeable) this.storage).close();
        }

    }

    @Override
    public Object updateFolder(AccountId accountId, String str, FolderEntity folderEntity, Continuation $completion) {
        return this.storage.updateFolderSettings(accountId, str, folderEntity, $completion);
    }

    @Override
    public Object deleteFolders(List list, Continuation $completion) {
        // The list goes to the store without an AccountId, unlike loadFolders, which passes both.
        return this.storage.saveFolders(list, $completion);
    }

    @Override
    public Object markFolderRead(AccountId accountId, String str, Continuation $completion) {
        return this.storage.markFolderRead(accountId, str, $completion);
    }

    @Override
    public Object loadFolders(AccountId accountId, List list, Continuation $completion) {
        return this.storage.deleteFolders(accountId, list, $completion);
    }

    @Override
    public Flow observeFolders(AccountId account) {
        // This is the only method here that passes its AccountId to Intrinsics.checkNotNullParameter before the store is
        // called. The other methods hand their arguments straight to the store.
        Intrinsics.checkNotNullParameter(account, "account");
        return this.storage.observeFolder(account);
    }

    @Override
    public Object setFlags(AccountId accountId, String str, Integer num, Long l, Boolean bool, String str2, Continuation $completion) {
        // All six values, including nulls for omitted flags, reach setFolderProperties in the same
        // order.
        return this.storage.setFolderProperties(accountId, str, num, l, bool, str2, $completion);
    }
}
