package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * A single campaign dialog info as returned by the backend.
 */
data class CampaignDialogInfoResponse (
    @SerializedName("infoId")
    val infoId: Int,

    @SerializedName("content")
    val content: Content,

    @SerializedName("frequency")
    val frequency: Frequency,

    @SerializedName("filter")
    val filter: Filter
)
