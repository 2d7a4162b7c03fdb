/*
 * Shared, stateless focus-properties lambda that sets canFocus to false, so the element it is
 * attached to cannot take focus.
 */
package app.mail.list

import androidx.compose.ui.focus.FocusProperties

object FocusDisabler : (FocusProperties) -> Unit {

    fun disableFocus(focusProperties: FocusProperties) {
        focusProperties.apply { canFocus = false }
    }

    override fun invoke(focusProperties: FocusProperties) = disableFocus(focusProperties)
}
