/*
 * Fetches one account's product and user-group info through the Spica Retrofit API and reduces it
 * to a ProductUserGroup, passing failures on with their exception; Result is LoadResult under an
 * alias, not kotlin.Result.
 */
package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.spica.model.api.ProductAndUserGroupInfoResponse
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import kotlinx.coroutines.CoroutineDispatcher
import mail.model2.ProductUserGroup

class SpicaEmailConfig(
    dispatcher: CoroutineDispatcher,
    private val spicaRetrofitApi: ISpicaRetrofitApi
) : SpicaBase(dispatcher) {

    suspend fun getProductAndUserGroupInfo(account: AccountId): Result<ProductUserGroup?> {
        val response = apiRequest {
            spicaRetrofitApi.getProductAndUserGroupInfo(account)
        }

        return when (response) {
            is Result.Success -> {
                // Because of the safe calls, a missing body or info block still gives a Success,
                // holding a ProductUserGroup with both fields null rather than a null value.
                val userGroup = response.data?.productAndUserGroupInfo?.userGroup
                val productType = response.data?.productAndUserGroupInfo?.productType
                Result.Success(ProductUserGroup(userGroup, productType))
            }
            else -> {
                // The error is rebuilt because its type parameter must change from the response
                // type to ProductUserGroup?.
                Result.Error<ProductUserGroup?>(
                    (response as Result.Error<ProductAndUserGroupInfoResponse?>).exception
                )
            }
        }
    }

}
