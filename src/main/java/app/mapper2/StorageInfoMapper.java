/*
 * Converts storage usage records between the stored StorageInfo row and StorageInfoEntity in both
 * directions, copying the used, maximum, per-folder size and available storage figures unchanged.
 * Only the id and account change form: the numeric id becomes a string and back, and the account
 * id moves between its stored value and an AccountId.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import account.AccountIdMappingKt;

import app.mapper.EntityMapper;
import app.util.StringsKt;

import de.meldalio.mail.localstorage.room.model.StorageInfo;

import mail.model2.StorageInfoEntity;

public final class StorageInfoMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        return entityToStorageInfo((StorageInfoEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        return storageInfoToEntity((StorageInfo) dbModel);
    }

    public StorageInfo entityToStorageInfo(StorageInfoEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The id passes through orFallback with "0" before parseLong; an id string that is not a
        // decimal long makes parseLong throw NumberFormatException.
        return new StorageInfo(Long.parseLong(StringsKt.orFallback(entity.getId(), "0")), entity.getAccountId().getId(), entity.getUsedStorage(), entity.getMaximumStorage(), entity.getSizeOfInboxMessages(), entity.getSizeOfSpamMessages(), entity.getSizeOfCustomFolderMessages(), entity.getSizeOfTrashMessages(), entity.getSizeOfDeletedMessages(), entity.getAvailableStorage());
    }

    public StorageInfoEntity storageInfoToEntity(StorageInfo dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        return new StorageInfoEntity(String.valueOf(dbModel.getId()), AccountIdMappingKt.toAccountId(dbModel.getAccountId()), dbModel.getUsedStorage(), dbModel.getMaximumStorage(), dbModel.getSizeOfInboxMessages(), dbModel.getSizeOfSpamMessages(), dbModel.getSizeOfCustomFolderMessages(), dbModel.getSizeOfTrashMessages(), dbModel.getSizeOfDeletedMessages(), dbModel.getAvailableStorage());
    }
}
