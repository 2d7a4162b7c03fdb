/*
 * Declares folder operations for one account at a time, except saveFolders, which takes a list of
 * account ids instead. Single folders are addressed by a string, while deleteFolders, updateFolder
 * and updateFolderSettings take FolderEntity values directly.
 */
package app.realm;

import kotlinx.coroutines.flow.Flow;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import mail.model2.FolderEntity;

import kotlin.coroutines.Continuation;

/**
 * Folder operations keyed by account id and, mostly, a folder name string. observeFolder alone
 * returns Flow without a continuation.
 */
public interface FolderStore {
    Object createFolder(AccountId accountId, String str, Continuation continuation);

    Object deleteFolder(AccountId accountId, String str, Continuation continuation);

    Object deleteFolders(AccountId accountId, List<FolderEntity> list, Continuation continuation);

    Object findFolder(AccountId accountId, String str, Continuation continuation);

    Object markFolderRead(AccountId accountId, String str, Continuation continuation);

    Flow observeFolder(AccountId accountId);

    Object saveFolders(List<AccountId> list, Continuation continuation);

    /**
     * The Integer, Long, Boolean and second String parameters are reference types, so callers may
     * pass null; what null means is left to the implementation.
     */
    Object setFolderProperties(AccountId accountId, String str, Integer num, Long longValue, Boolean bool, String str2, Continuation continuation);

    Object updateFolder(AccountId accountId, FolderEntity folderEntity, Continuation continuation);

    Object updateFolderSettings(AccountId accountId, String str, FolderEntity folderEntity, Continuation continuation);
}
