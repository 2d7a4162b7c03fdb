/*
 * Retrofit calls that fetch the campaign dialog JSON, either the normal file or the debug one, and
 * decode both into CampaignDialogInfoResponse.
 */
package de.meldalio.mail.spica.service

import retrofit2.http.GET

import de.meldalio.mail.spica.model.api.CampaignDialogInfoResponse

import retrofit2.Response

interface ICampaignDialogApi {

    @GET("emma-android/ext/cfg/r1/infobox/infobox.json")
    suspend fun getCampaignDialogInfo(): Response<CampaignDialogInfoResponse>

    @GET("emma-android/ext/cfg/r1/infobox/infobox.debug.json")
    suspend fun getDebugCampaignDialogInfo(): Response<CampaignDialogInfoResponse>
}
