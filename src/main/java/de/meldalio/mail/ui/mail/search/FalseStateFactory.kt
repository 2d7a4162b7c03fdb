/*
 * Supplies a fresh Compose mutable Boolean state that starts at false on every call.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : Function0<MutableState<Boolean>> {
	override fun invoke(): MutableState<Boolean> {
		return mutableStateOf(false)
	}
}
