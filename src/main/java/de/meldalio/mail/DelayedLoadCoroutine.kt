package de.meldalio.mail

import kotlinx.coroutines.delay

/**
 * A scoped method to allow split off low priority/ delay tasks
 * puts non-critical work to the end of startup process
 */
class DelayedLoadCoroutine(private val activity: MainActivity) {
    suspend operator fun invoke() {
        // Suspends 5,000 ms without blocking; consent status is then read only once, after the
        // wait.
        delay(5_000)

        // load active account's consent status, if there is one
        (activity.getViewModel().state.value.accountConsentStatus)?.let {
            activity.getDialogManager().processConsent(it)
        }
    }
}
