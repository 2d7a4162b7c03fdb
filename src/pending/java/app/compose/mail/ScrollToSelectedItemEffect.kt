/*
 * Rounds state's current value to the nearest Int, so 7.6 becomes 8, and suspends while passing it
 * to listState.p.
 */
package app.compose.mail

import androidx.compose.foundation.f_2
import e0.j0_2
import kotlin.math.roundToInt

class ScrollToSelectedItemEffect(
    private val listState: f_2,
    private val state: j0_2,
) {
    suspend operator fun invoke() {
        listState.p(state.getValue().roundToInt())
    }
}
