/*
 * Maps folder rows to FolderEntity objects and back. Turning a row into an entity also loads its
 * subfolders through the StorageDao given to the constructor and maps each of them the same way,
 * so one call yields the whole tree below a folder. The reverse direction stores a single folder
 * and writes no subfolders.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import account.AccountIdMappingKt;

import app.loadstate.AccountIds;
import app.mapper.EntityMapper;
import app.util.StringsKt;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.room.model.Folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mail.model2.FolderEntity;
import mail.model2.FolderType;

import kotlin.collections.CollectionsKt;

public final class FolderMapper implements EntityMapper<Folder, FolderEntity> {
    /**
     * Queried by toEntity for the direct children of each folder it maps.
     */
    public final StorageDao folderSource;

    public FolderMapper(StorageDao folderSource) {
        Intrinsics.checkNotNullParameter(folderSource, "context");
        this.folderSource = folderSource;
    }

    @Override
    public Folder toDbModel(FolderEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The id goes through orFallback with "0" before parsing, so a non-numeric id throws
        // NumberFormatException. Only FolderType.STANDARD is stored as true and every other type
        // as false. A null hash is stored as the empty string.
        return new Folder(Long.parseLong(StringsKt.orFallback(entity.getId(), "0")), entity.getAccount().getId(), entity.getName(), entity.getPath(), entity.getUnreadCount(), entity.getTotalCount(), entity.getType() == FolderType.STANDARD, entity.getHierarchyLevel(), entity.getHash() != null ? entity.getHash() : "", entity.getHighestModSeq(), entity.getTimestamp(), entity.isInitialLoadComplete());
    }

    @Override
    public FolderEntity toEntity(Folder dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        String accountId = dbModel.getAccountId();
        // An account id that is null, or that toAccountId turns into null, is replaced by the
        // empty account id from AccountIds.
        AccountId id = accountId == null ? null : AccountIdMappingKt.toAccountId(accountId);
        if (id == null) {
            id = AccountIds.getEmptyAccountId();
        }
        String valueOf = String.valueOf(dbModel.getId());
        String path = dbModel.getPath();
        String name = dbModel.getName();
        FolderType folderType = dbModel.getStandard() ? FolderType.STANDARD : FolderType.CUSTOM;

        // Each child is mapped by a recursive call to toEntity, which queries that child's own
        // subfolders in turn. The recursion therefore goes as deep as the stored tree below this
        // folder.
        List subfolders = folderSource.getSubfolders(id, dbModel.getPath());
        ArrayList localModelsFromFolder = new ArrayList(CollectionsKt.collectionSizeOrDefault(subfolders, 10));
        Iterator it = subfolders.iterator();
        while (it.hasNext()) {
            localModelsFromFolder.add(toEntity((Folder) it.next()));
        }
        return new FolderEntity(valueOf, path, id, name, folderType, localModelsFromFolder, dbModel.getUnreadCount(), dbModel.getTotalCount(), dbModel.getHierarchyLevel(), dbModel.getFolderHash(), dbModel.getHighestModSeq(), dbModel.getTimestamp(), dbModel.isInitialLoadComplete());
    }
}
