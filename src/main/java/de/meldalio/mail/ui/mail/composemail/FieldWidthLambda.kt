/*
 * On each layout pass it stores in ccOffset a vertical offset for the field: its root y plus the
 * current scroll, minus its height.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class FieldWidthLambda(val scrollState: ScrollState, val ccOffset: MutableFloatState) : (LayoutCoordinates) -> Unit{
    /**
     * Example: scroll 100, root y 300 and height 40 give 100 + 300 - 40 = 360.
     */
    override fun invoke(it: LayoutCoordinates) {
        // Field position within the scrolled content, less the field's height
        ccOffset.floatValue = scrollState.value + it.positionInRoot().y - it.size.height
    }
}
