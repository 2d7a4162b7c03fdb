package de.meldalio.mail.spica.api

import de.meldalio.mail.common.AccountId
import app.loadstate.AccountIds
import app.loadstate.LoadResult as Result
import de.meldalio.mail.spica.model.api.CustomField
import de.meldalio.mail.spica.model.api.CustomFieldType
import de.meldalio.mail.spica.model.api.NotificationSubscriptionId
import de.meldalio.mail.spica.model.api.PushNotificationsRequest
import de.meldalio.mail.spica.model.api.TpnsRegisterDeviceRequest
import de.meldalio.mail.spica.service.ISpicaRetrofitApi
import de.meldalio.mail.spica.service.ITpnsRetrofitApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Access to services in Spica and TPNS related to device registration (in TPNS) and notification
 * subscriptions (in Spica).
 */
class SpicaNotifications(
    dispatcher: CoroutineDispatcher,
    private val spicaRetrofitApi: ISpicaRetrofitApi,
    private val tpnsRetrofitApi: ITpnsRetrofitApi
) : SpicaBase(dispatcher) {

    companion object {
        /**
         * TPNS and Spica each expect their own application type value, so the two constants must
         * not be swapped.
         */
        private const val TPNS_APPLICATION_TYPE = "AOS"
        private const val SPICA_APPLICATION_TYPE = "AOS_V2"
    }

    /**
     * Register a device with TPNS in order to receive push notifications.
     *
     * @param applicationKey The application key.
     * @param deviceId The device ID.
     * @param registrationId The registration ID.
     * @return A result object, just signaling success or failure.
     */
    suspend fun registerDeviceWithTpns(applicationKey: String, deviceId: String, registrationId: String?): Result<Unit> = withContext(dispatcher) {
        // The response payload is dropped on success; on failure the original exception is passed
        // through. The cast relies on Success and Error being the only result kinds.
        when (val result = apiRequest {
            tpnsRetrofitApi.registerDevice(TpnsRegisterDeviceRequest(applicationKey, TPNS_APPLICATION_TYPE, deviceId, registrationId))
        }) {
            is Result.Success -> Result.Success(Unit)
            else -> Result.Error((result as Result.Error<*>).exception)
        }
    }

    /**
     * Subscribe for push notifications in Spica. Note that this does not involve TPNS in any way.
     *
     * @param account The account ID to subscribe for.
     * @param deviceId The device ID.
     * @param previousSubscriptionId The ID of a previous subscription for the given account.
     * @return A result object, with the subscription ID.
     */
    suspend fun subscribeToNotifications(account: AccountId, deviceId: String, previousSubscriptionId: String): Result<String> = withContext(dispatcher) {
        val result = apiRequest {
            // The hashed account ID is sent as a URL-parameter custom field alongside the plain
            // account ID.
            spicaRetrofitApi.subscribeForNotifications(
                    account,
                    PushNotificationsRequest(previousSubscriptionId, deviceId, SPICA_APPLICATION_TYPE,
                            customFields = listOf(CustomField("accountHash", CustomFieldType.URLPARAM, AccountIds.hashAccountId(account)))))
        }
        when (result) {
            is Result.Success -> result.data?.subscriptionId?.let {
                Result.Success(it)
            } ?: Result.Error()
            else -> Result.Error((result as Result.Error<*>).exception)
        }
    }

    /**
     * Unsubscribe from push notifications in Spica.
     *
     * @param account The account ID to unsubscribe.
     * @param previousSubscriptionId The subscription to cancel; without it nothing is unsubscribed.
     * @return A result with no particular meaning; you'll probably just check if it was a success or an error.
     */
    suspend fun unsubscribeFromNotifications(account: AccountId, previousSubscriptionId: String): Result<Unit> = withContext(dispatcher) {
        // An empty ID means there is no active subscription, so this returns success without a
        // network call and callers treat it as already unsubscribed.
        if (previousSubscriptionId.isNullOrEmpty()) {
            Logger.log("Cannot unsubscribe from notifications without an active subscription")
            return@withContext Result.Success(Unit)
        }
        // Only the subscription ID is filled in; the first field stays null.
        when (val result = apiRequest { spicaRetrofitApi.unsubscribeForNotifications(account, NotificationSubscriptionId(null, previousSubscriptionId)) }) {
            is Result.Success -> Result.Success(Unit)
            else -> Result.Error((result as Result.Error<*>).exception)
        }
    }
}
