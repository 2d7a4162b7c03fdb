/*
 * Gson model of the ad server's JSON reply; any field may be missing and then defaults to null.
 */
package de.meldalio.mail.advertisement.model

import com.google.gson.annotations.SerializedName

/**
 * Tracker entries themselves may be null; getTrackers skips those and any with a blank URL.
 */
data class InteractiveMediaAd(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("images")
    val images: Image? = null,
    @SerializedName("text")
    val text: Text? = null,
    @SerializedName("label")
    val label: Label? = null,
    @SerializedName("appclickurl")
    val appClickUrl: String? = null,
    @SerializedName("clickurl")
    val clickUrl: String? = null,
    @SerializedName("bgcolour")
    val backgroundColor: String? = null,
    @SerializedName("trackers")
    val trackers: List<Tracker?>? = null
)
