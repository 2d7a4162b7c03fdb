package app.mapper;

import account.AccountIdMappingKt;

import app.util.StringFallbacks;

import de.meldalio.mail.localstorage.model.StorageInfo;

import mail.model2.StorageInfoEntity;

import org.mongodb.kbson.BsonObjectId;

/**
 * Converts storage info between StorageInfoEntity and the stored model. The generic methods cast
 * their argument and fail on any other type.
 */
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
        storageInfo.setAccountId(entity.getAccountId().getValue());
        storageInfo.setUsedSize(entity.getUsedSize());
        storageInfo.setLastUpdated(entity.getLastUpdated());
        storageInfo.setMaxSize(entity.getMaxSize());
        storageInfo.setQuota(entity.getQuota());
        storageInfo.setMailCount(entity.getMailCount());
        storageInfo.setUsedMailCount(entity.getUsedMailCount());
        storageInfo.setMaxMailCount(entity.getMaxMailCount());
        storageInfo.setFreeSize(entity.getFreeSize());
        return storageInfo;
    }

    public StorageInfoEntity toEntity(StorageInfo dbModel) {
        // The stored account id is converted without a null check.
        return new StorageInfoEntity(dbModel.getId().toHexString(), AccountIdMappingKt.toAccountId(dbModel.getAccountId()), dbModel.getUsedSize(), dbModel.getLastUpdated(), dbModel.getMaxSize(), dbModel.getQuota(), dbModel.getMailCount(), dbModel.getUsedMailCount(), dbModel.getMaxMailCount(), dbModel.getFreeSize());
    }
}
