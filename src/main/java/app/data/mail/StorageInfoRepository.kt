/*
 * Stores StorageInfo models through the generic Realm repository, which is given this mapper in
 * both directions: entities read back are mapped to StorageInfo, and models are turned into
 * entities with toEntity.
 */
package app.data.mail

import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import ae.c0_2
import app.mapper.StorageInfoMapper
import de.meldalio.mail.localstorage.model.StorageInfo
import mail.model2.StorageInfoEntity

class StorageInfoRepository(
    realmConfiguration: RealmConfiguration,
    dispatcher: CoroutineDispatcher = c0_2.b(),
    private val localStorageStorageInfoEntityMapper: StorageInfoMapper,
) : RealmEntityRepository<StorageInfo>(
    realmConfiguration = realmConfiguration,
    clazz = StorageInfo::class,
    entityToDataModel = { localStorageStorageInfoEntityMapper.toStorageInfo(it as StorageInfoEntity) },
    dataModelToEntity = localStorageStorageInfoEntityMapper::toEntity,
    dispatcher = dispatcher,
), AccountDataStore
