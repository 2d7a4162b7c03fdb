/*
 * Asks the consent controller to show consent using the loaded flag. It tells the view model on
 * success and schedules a delayed retry on failure.
 */
package de.meldalio.mail

import timber.log.Timber
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.loadstate.LoadResult

class TcfLoadCoroutine(val activity: MainActivity, val tcfResult: LoadResult.Success<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.consentController.showConsent(
            activity,
            tcfResult.data,
            { activity.getViewModel().onTcfLoaded() },
            {
                Timber.tag("TCF").w("Error loading TCF Manager, retrying in 5 seconds...")
                // Because the retry is launched in lifecycleScope, the retry and its wait end if
                // the activity is destroyed.
                activity.lifecycleScope.launch(
                    activity.getBackgroundDispatcher(),
                    block = TcfRetryCoroutine(activity),
                )
            },
        )
    }
}
