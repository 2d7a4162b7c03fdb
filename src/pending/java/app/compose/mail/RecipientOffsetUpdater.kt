/*
 * A layout callback that stores into the float state scrollState.o() plus g_2.n of
 * t_2.f(coordinates), minus r_2.f of the coordinates' b().
 */
package app.compose.mail

import N0.t_2
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import units.measure.r_2
import x0.g_2

/** Speichert einen Wert aus Bildlaufstand, Position und Größe des Elements. */
class RecipientOffsetUpdater(
    private val scrollState: ScrollState,
    private val offsetState: MutableFloatState
) : Function1<LayoutCoordinates, Unit> {

    override operator fun invoke(it: LayoutCoordinates) {
        // The value is recomputed and overwritten on every call. RecipientWidthUpdater uses the
        // same expression and differs only in the setter it calls.
        setRecipientOffsetValue(
            offsetState,
            (scrollState.o() + g_2.n(t_2.f(it)))
                    - r_2.f(it.b())
        )
    }
}
