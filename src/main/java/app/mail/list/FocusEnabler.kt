/*
 * Focus-properties lambda whose canFocus comes from the constructor flag: true lets the element
 * take focus, false blocks it.
 */
package app.mail.list

import androidx.compose.ui.focus.FocusProperties

class FocusEnabler(private val enabled: Boolean) : (FocusProperties) -> Unit {

    fun applyFocusEnabled(focusProperties: FocusProperties) {
        focusProperties.apply { canFocus = enabled }
    }

    override fun invoke(focusProperties: FocusProperties) = applyFocusEnabled(focusProperties)
}
