package app.realm;

import de.f_2;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import mail.model2.FolderEntity;

import sc.e_2;

/**
 * Folder operations keyed by account id and, mostly, a folder name string. observeFolder alone
 * returns f_2 without a continuation.
 */
public interface FolderStore {
    Object createFolder(AccountId accountId, String str, e_2 continuation);

    Object deleteFolder(AccountId accountId, String str, e_2 continuation);

    Object deleteFolders(AccountId accountId, List list, e_2 continuation);

    Object findFolder(AccountId accountId, String str, e_2 continuation);

    Object markFolderRead(AccountId accountId, String str, e_2 continuation);

    f_2 observeFolder(AccountId accountId);

    Object saveFolders(List list, e_2 continuation);

    /**
     * The boxed Integer, Long and Boolean may each be null.
     */
    Object setFolderProperties(AccountId accountId, String str, Integer num, Long longValue, Boolean bool, String str2, e_2 continuation);

    Object updateFolder(AccountId accountId, FolderEntity folderEntity, e_2 continuation);

    Object updateFolderSettings(AccountId accountId, String str, FolderEntity folderEntity, e_2 continuation);
}
