/*
 * Stateless singleton that calls h(false) on every focusProperties it receives.
 */
package app.mail.list

import androidx.compose.ui.focus.h_2

object FocusDisablerF : (h_2) -> Unit {
    override fun invoke(focusProperties: h_2) {
        focusProperties.h(false)
    }
}
