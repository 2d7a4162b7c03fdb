/*
 * Being an object, it can be passed directly as a focusProperties block that sets canFocus to
 * false.
 */
package app.mail.list

import androidx.compose.ui.focus.FocusProperties

/** Disables focus. */
object FocusDisablerTwo : (FocusProperties) -> Unit {

    fun disableFocus(focusProperties: FocusProperties) {
        focusProperties.apply { canFocus = false }
    }

    override fun invoke(focusProperties: FocusProperties) = disableFocus(focusProperties)
}
