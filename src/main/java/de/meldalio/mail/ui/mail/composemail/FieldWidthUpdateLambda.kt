/*
 * Takes a field's layout coordinates and writes into toOffset its root y plus the scroll value,
 * minus its height.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class FieldWidthUpdateLambda(
    val scrollState: ScrollState,
    val toOffset: MutableFloatState
) : (LayoutCoordinates) -> Unit{
    /**
     * Example: scroll 0, root y 120 and height 56 give 0 + 120 - 56 = 64.
     */
    override fun invoke(it: LayoutCoordinates) {
        // Field position within the scrolled content, less the field's height
        toOffset.floatValue = scrollState.value + it.positionInRoot().y - it.size.height
    }
}
