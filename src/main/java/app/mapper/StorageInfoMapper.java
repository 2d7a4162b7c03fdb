/*
 * Converts storage-usage figures between StorageInfoEntity and the stored StorageInfo object,
 * copying each size field unchanged in both directions. Ids are turned to and from hex object-id
 * strings, and account ids to and from their string form.
 */
package app.mapper;

import account.AccountIdMappingKt;

import app.util.StringFallbacks;

import de.meldalio.mail.localstorage.model.StorageInfo;

import mail.model2.StorageInfoEntity;

import org.mongodb.kbson.BsonObjectId;

public final class StorageInfoMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        return toStorageInfo((StorageInfoEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        return toEntity((StorageInfo) dbModel);
    }

    public StorageInfo toStorageInfo(StorageInfoEntity entity) {
        StorageInfo storageInfo = new StorageInfo();
        // Without an id a newly generated object id is used
        storageInfo.setId(BsonObjectId.Companion.invoke(StringFallbacks.orFallback(entity.getId(), BsonObjectId.Companion.invoke().toHexString())));
        storageInfo.setAccountId(entity.getAccountId().getId());
        storageInfo.setUsedStorage(entity.getUsedStorage());
        storageInfo.setMaximumStorage(entity.getMaximumStorage());
        storageInfo.setSizeOfInboxMessages(entity.getSizeOfInboxMessages());
        storageInfo.setSizeOfSpamMessages(entity.getSizeOfSpamMessages());
        storageInfo.setSizeOfCustomFolderMessages(entity.getSizeOfCustomFolderMessages());
        storageInfo.setSizeOfTrashMessages(entity.getSizeOfTrashMessages());
        storageInfo.setSizeOfDeletedMessages(entity.getSizeOfDeletedMessages());
        storageInfo.setAvailableStorage(entity.getAvailableStorage());
        return storageInfo;
    }

    public StorageInfoEntity toEntity(StorageInfo dbModel) {
        // The stored account id string becomes an AccountId again; unlike MailMapper, no
        // empty-account fallback is applied.
        return new StorageInfoEntity(dbModel.getId().toHexString(), AccountIdMappingKt.toAccountId(dbModel.getAccountId()), dbModel.getUsedStorage(), dbModel.getMaximumStorage(), dbModel.getSizeOfInboxMessages(), dbModel.getSizeOfSpamMessages(), dbModel.getSizeOfCustomFolderMessages(), dbModel.getSizeOfTrashMessages(), dbModel.getSizeOfDeletedMessages(), dbModel.getAvailableStorage());
    }
}
