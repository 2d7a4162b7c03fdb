/*
 * Reports whether the selected mail has spam report info; with no selected mail the result is
 * false.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.State

class HasSpamReportCheck(
	private val searchState: State<SearchState>
) : Function0<Boolean> {
	override fun invoke(): Boolean {
		val state: SearchState = searchState.getSearchStateValue()
		return state.selectedMail()?.spamReportInfo() != null
	}
}
