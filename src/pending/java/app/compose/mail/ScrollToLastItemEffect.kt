/*
 * Calls listState.p with state's current value rounded to the nearest Int, so 4.4 becomes 4, and
 * suspends until it returns.
 */
package app.compose.mail

import androidx.compose.foundation.f_2
import e0.j0_2
import kotlin.math.roundToInt

class ScrollToLastItemEffect(
    private val listState: f_2,
    private val state: j0_2,
) {
    suspend operator fun invoke() {
        listState.p(state.getValue().roundToInt())
    }
}
