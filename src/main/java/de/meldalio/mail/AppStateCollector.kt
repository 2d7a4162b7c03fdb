/*
 * Passes each AccountConsentStatus that a collected flow emits straight to the activity's
 * launchConsentHandler.
 */
package de.meldalio.mail

import kotlinx.coroutines.flow.FlowCollector
import mail.model2.AccountConsentStatus

class AppStateCollector(val activity: MainActivity) : FlowCollector<AccountConsentStatus> {
    override suspend fun emit(value: AccountConsentStatus) {
        activity.launchConsentHandler(value)
    }
}
