/*
 * Loads an account's storage information through the inherited apiRequest and maps it with
 * StorageInfoEntityMapper into a StorageInfoEntity, passing request errors on as Error.
 */
package de.meldalio.mail.spica.api

import kotlinx.coroutines.CoroutineDispatcher
import android.content.res.Resources
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.mapper.StorageInfoEntityMapper
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import mail.model2.StorageInfoEntity

class SpicaStorageInfo(dispatcher: CoroutineDispatcher, private val spicaRetrofitApi: ISpicaRetrofitApi) : SpicaBase(dispatcher) {

    suspend fun getStorageInfo(accountId: AccountId): LoadResult<StorageInfoEntity> {
        val mailsResponse = apiRequest { spicaRetrofitApi.getStorageInfo(accountId) }
        return if (mailsResponse is LoadResult.Success) {
            // If the body or its storageInfo is null, the result is an Error holding
            // Resources.NotFoundException, so a Success never carries null.
            val storageInfoResponse = mailsResponse.data?.storageInfo
            storageInfoResponse?.let {
                LoadResult.Success(StorageInfoEntityMapper().toEntity(storageInfoResponse, accountId))
            } ?: run {
                LoadResult.Error(Resources.NotFoundException())
            }
        } else {
            val errorResponse = mailsResponse as LoadResult.Error
            LoadResult.Error(errorResponse.exception)
        }
    }
}
