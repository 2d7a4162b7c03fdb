package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Body of a device registration with TPNS.
 */
data class TpnsRegisterDeviceRequest(
        @SerializedName("applicationKey") val applicationKey: String,
        @SerializedName("applicationType") val applicationType: String,
        @SerializedName("deviceId") val deviceId: String,
        @SerializedName("deviceRegistrationId") val deviceRegistrationId: String?
)
