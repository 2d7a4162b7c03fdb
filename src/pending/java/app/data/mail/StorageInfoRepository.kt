package app.data.mail

import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import ae.c0_2
import app.mapper.StorageInfoMapper
import de.meldalio.mail.localstorage.model.StorageInfo

/**
 * Conversion in both directions comes from the mapper. The dispatcher defaults to c0_2.b() when
 * none is given.
 */
class StorageInfoRepository(
    realmConfiguration: RealmConfiguration,
    dispatcher: CoroutineDispatcher = c0_2.b(),
    private val localStorageStorageInfoEntityMapper: StorageInfoMapper,
) : RealmEntityRepository<StorageInfo>(
    configuration = realmConfiguration,
    type = StorageInfo::class,
    fromEntity = localStorageStorageInfoEntityMapper::mapToDbModel,
    toEntity = localStorageStorageInfoEntityMapper::toEntity,
    dispatcher = dispatcher,
), AccountDataStore
