/*
 * Wraps account preference and start-up configuration calls in the apiRequest helper inherited
 * from SpicaBase and turns each response into a LoadResult. A Success whose data is null, or not
 * confirmed, is reported as an Error with a fixed message. Any non-Success result is treated as an
 * Error, and its exception is passed on unchanged.
 */
package de.meldalio.mail.spica.api

import kotlinx.coroutines.CoroutineDispatcher

import de.meldalio.mail.common.AccountId
import app.loadstate.LoadResult as Result
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import de.meldalio.mail.spica.model.api.Preference
import de.meldalio.mail.spica.model.api.PreferenceResponse
import de.meldalio.mail.spica.model.api.PreferencesResponse
import de.meldalio.mail.spica.service.IConfigurationApi
import de.meldalio.mail.spica.service.ISpicaRetrofitApi

import model.InitialLoadPreferences
import mail.model2.PreferenceValueType

class SpicaPreferences(dispatcher: CoroutineDispatcher,
                       private val spicaRetrofitApi: ISpicaRetrofitApi,
                       private val configurationApi: IConfigurationApi) : SpicaBase(dispatcher) {

    /**
     * This never fails: a failed request, or missing settings or bodies, yields bodies 0, and
     * version is always -1.
     */
    suspend fun getInitialLoadConfiguration(): Result<InitialLoadPreferences> {
        val response = apiRequest { configurationApi.getInitialLoadConfiguration() }
        val bodies = when(response) {
            is Result.Success -> response.data?.settings?.bodies ?: 0
            else -> 0
        }
        return Result.Success(InitialLoadPreferences(
            bodies = bodies,
            version = -1
        ))
    }

    suspend fun getPreferences(accountId: AccountId): Result<PreferencesResponse> {
        // The else branch casts the result to Result.Error and forwards only its exception,
        // dropping any other fields.
        return when (val response = apiRequest { spicaRetrofitApi.getPreferences(accountId) }) {
            is Result.Success -> response.data?.let {
                return Result.Success(it)
            } ?: Result.Error(TelekomGeneralException(message = "Data message is null"))
            else -> return Result.Error((response as Result.Error<*>).exception)
        }
    }

    suspend fun removeAdFormatType(account: AccountId): Result<Unit> {
        return when (val response = apiRequest { spicaRetrofitApi.removeAdFormatType(account) }) {
            is Result.Success -> {
                val data = response.data
                // Only a booleanValue of exactly true counts as success; false, a null flag and
                // null data all give the same error.
                if (data?.booleanValue == true) {
                    return Result.Success(Unit)
                } else {
                    val exception = TelekomGeneralException(message = "Data message is null")
                    return Result.Error(exception)
                }
            }
            else -> Result.Error((response as Result.Error<*>).exception)
        }
    }

    suspend fun setPreference(account: AccountId,
                              preferenceKey: String,
                              preferenceValue: String,
                              preferenceType: PreferenceValueType): Result<PreferenceResponse> {

        return when (val response = apiRequest {
            // The value goes into the field that matches its type (TEXT_VALUE to textValue,
            // STRING_VALUE to stringValue), and the Preference is built inside the apiRequest
            // block.
            val preference = when(preferenceType) {
                PreferenceValueType.TEXT_VALUE -> Preference(textValue = preferenceValue)
                PreferenceValueType.STRING_VALUE -> Preference(stringValue = preferenceValue)
            }
            spicaRetrofitApi.setPreference(account, preferenceKey, preference)
        }) {
            is Result.Success -> response.data?.let {
                return Result.Success(it)
            } ?: Result.Error(TelekomGeneralException(message = "Data message is null"))
            else -> return Result.Error((response as Result.Error<*>).exception)
        }
    }
}
