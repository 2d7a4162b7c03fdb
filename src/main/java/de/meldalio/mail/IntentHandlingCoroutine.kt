/*
 * Coroutine body that hands one captured intent to the activity's launchIntentProcessing when
 * launched.
 */
package de.meldalio.mail

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

class IntentHandlingCoroutine(val activity: MainActivity, val intent: Intent) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.launchIntentProcessing(intent)
    }
}
