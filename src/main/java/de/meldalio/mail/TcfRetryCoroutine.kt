/*
 * Waits five seconds, then re-emits the current consent status to the retry repository; a null
 * status emits nothing.
 */
package de.meldalio.mail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TcfRetryCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(5000L)
        activity.getViewModel().state.value.accountConsentStatus?.let {
            activity.getTcfRetryRepository().emit(it)
        }
    }
}
