/*
 * Gson model of optional bodies and previews counts; either may be null.
 */
package de.meldalio.mail.spica.service

import com.google.gson.annotations.SerializedName

data class InitialLoadSettings(
    @SerializedName("bodies") val bodies: Int?,
    @SerializedName("previews") val previews: Int?
)
