/*
 * Gson model of one page: text, image pair, image description, timer flag and animation time in
 * milliseconds.
 */
package de.meldalio.mail.ui.mail.syneren.model

import com.google.gson.annotations.SerializedName

data class SyneRenPage (
    val title: String,
    val text: String,
    val image: SyneRenImages,
    val imageContentDescription: String,
    val isTimerRunning: Boolean,
    @SerializedName("animationTime") val animationTimeInMs : Int = 8000
)
