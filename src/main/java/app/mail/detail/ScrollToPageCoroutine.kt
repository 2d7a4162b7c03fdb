/*
 * Animates scrolling to offset's value rounded to an Int, so 120.5 becomes 121.
 */
package app.mail.detail

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.FloatState
import kotlin.math.roundToInt

internal suspend fun ScrollState.scrollToPage(offset: FloatState) {
    this.animateScrollTo(offset.floatValue.roundToInt())
}
