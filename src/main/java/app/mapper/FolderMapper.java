/*
 * Converts folder trees between FolderEntity and the Realm Folder object, recursing through
 * subfolders in both directions so that one call maps a whole subtree. toFolder calls toFolders
 * for its children, and toFolders calls toFolder for each entity, packing the results into a
 * RealmList. fromFolder recurses on itself in the same way. Identifiers are not carried across:
 * each stored Folder gets a freshly generated object id, and rebuilt entities do not take the
 * stored id.
 */
package app.mapper;

import io.realm.kotlin.ext.RealmListExtKt;

import account.AccountIdMappingKt;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.model.Folder;

import java.util.ArrayList;
import java.util.List;

import app.loadstate.AccountIds;

import io.realm.kotlin.types.RealmList;

import mail.model2.FolderEntity;
import mail.model2.FolderType;

import org.mongodb.kbson.BsonObjectId;

import kotlin.collections.CollectionsKt;

/**
 * Transforms between the local storage folder model and the folder entity model.
 */
public final class FolderMapper implements EntityMapper {

    @Override
    public Object toDbModel(Object fromEntity) {
        return toFolder((FolderEntity) fromEntity);
    }

    @Override
    public Object toEntity(Object fromDbModel) {
        return fromFolder((Folder) fromDbModel);
    }

    /**
     * Maps entities in order into a temporary ArrayList sized to the input count, then adds them
     * all to a new, empty RealmList. collectionSizeOrDefault falls back to 10 only for iterables
     * that are not collections. An empty input yields an empty RealmList.
     */
    public final RealmList toFolders(List<FolderEntity> entities){
        RealmList res = RealmListExtKt.realmListOf(new Folder[0]);

        List<Folder> folders = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
        for (FolderEntity e : entities){
            folders.add(toFolder(e));
        }
        res.addAll(folders);

        return res;
    }

    public Folder toFolder(FolderEntity entity) {
        Folder folder = new Folder();

        // A new BsonObjectId is generated on every call, so mapping the same entity twice produces
        // two folders with different ids.
        folder.setId(BsonObjectId.Companion.invoke());
        folder.setAccountId(entity.getAccount().getAccountId());
        folder.setName(entity.getName());
        folder.setPath(entity.getPath());
        // Recursion into the children, whose depth equals the depth of the folder tree.
        folder.setSubFolders(toFolders(entity.getSubfolders()));
        folder.setHierarchy_level(entity.getHierarchyLevel());
        // Any type other than STANDARD is stored as false.
        folder.setStandard(entity.getType() == FolderType.STANDARD);
        folder.setTotal_count(entity.getTotalCount());
        folder.setUnread_count(entity.getUnreadCount());
        String hash = entity.getHash();
        // A null hash is stored as an empty string, so after a round trip it reads back as an
        // empty string.
        if (hash == null) { hash = ""; }
        folder.setFolderHash(hash);
        folder.setHighestModSeq(entity.getHighestModSeq());
        folder.setTimestamp(entity.getTimestamp());
        folder.setInitialLoadComplete(entity.isInitialLoadComplete());

        return folder;
    }

    public FolderEntity fromFolder(Folder dbModel){
        String path = dbModel.getPath();
        String accountIdString = dbModel.getAccountId();
        AccountId accountId;
        // An account id that is null, or that toAccountId cannot convert, becomes the empty
        // account id from AccountIds.
        if (accountIdString == null || (accountId = AccountIdMappingKt.toAccountId(accountIdString)) == null){
            accountId = AccountIds.emptyAccountId();
        }
        String name = dbModel.getName();
        // Only the standard flag survives storage, so a folder of any type other than STANDARD
        // comes back as CUSTOM.
        FolderType folderType = dbModel.getStandard() ? FolderType.STANDARD : FolderType.CUSTOM;
        List subFoldersDbModel = dbModel.getSubFolders();
        List<FolderEntity> subfolders = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subFoldersDbModel, 10));
        for (Object o : subFoldersDbModel) {
            subfolders.add(this.fromFolder((Folder)o));
        }
        int totalCount = dbModel.getTotal_count();
        int unreadCount = dbModel.getUnread_count();
        int hierarchyLevel = dbModel.getHierarchy_level();
        String hash = dbModel.getFolderHash();
        int highestModSeq = dbModel.getHighestModSeq();
        long timestamp = dbModel.getTimestamp();
        boolean initialLoadComplete = dbModel.isInitialLoadComplete();

        // The id is left at its default, the empty string
        FolderEntity folderEntity = new FolderEntity("", path, accountId, name, folderType, subfolders, unreadCount, totalCount, hierarchyLevel, hash, highestModSeq, timestamp, initialLoadComplete);
        return folderEntity;
    }

}
