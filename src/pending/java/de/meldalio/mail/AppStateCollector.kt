package de.meldalio.mail

import kotlinx.coroutines.flow.FlowCollector
import model.UserConsent

class AppStateCollector(val activity: MainActivity) : FlowCollector<UserConsent> {
    override suspend fun emit(value: UserConsent) {
        // Each emitted consent value is handed to the activity's consent handler.
        activity.launchConsentHandler(value)
    }
}
