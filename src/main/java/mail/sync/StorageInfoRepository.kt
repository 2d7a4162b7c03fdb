package mail.sync

import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import mail.model2.StorageInfoEntity

/**
 * Adds a per-account storage info lookup on the server to the CrudRepository contract, whose
 * items are the stored storage infos.
 */
interface StorageInfoRepository : CrudRepository<StorageInfoEntity> {
    suspend fun getStorageInfo(accountId: AccountId): LoadResult<StorageInfoEntity>
}
