/*
 * Retrofit call that posts a device registration request and returns the reply wrapped in
 * Response, so the caller must check the HTTP status.
 */
package de.meldalio.mail.spica.service

import retrofit2.http.Body
import retrofit2.http.POST

import de.meldalio.mail.spica.model.api.TpnsRegisterDeviceRequest
import de.meldalio.mail.spica.model.api.TpnsRegisterDeviceResponse

import retrofit2.Response

interface ITpnsRetrofitApi {
    @POST("api/device/register")
    suspend fun registerDevice(@Body request: TpnsRegisterDeviceRequest): Response<TpnsRegisterDeviceResponse>
}
