/*
 * Composes the main content inside MailTheme. While composed, it routes each new intent the
 * activity receives into a coroutine on the activity's lifecycle scope.
 */
package de.meldalio.mail

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.MutableState
import androidx.activity.compose.ManagedActivityResultLauncher
import kotlinx.coroutines.launch
import theme.MailTheme

class NavHostContentLambda(val activity: MainActivity, val launcher: ManagedActivityResultLauncher<*, *>, val appState: MutableState<*>) {
    @Composable
    operator fun invoke() {
        MailTheme {
            MainContentLambda(activity, launcher, appState)()
        }
        // Hands new intents to the activity while this content is composed.
        DisposableEffect(activity) {
            val listener = Consumer<Intent> { intent ->
                activity.lifecycleScope.launch(block = IntentHandlingCoroutine(activity, intent))
            }
            activity.addOnNewIntentListener(listener)
            // Returning this disposable makes Compose remove the listener when the content leaves
            // composition or the activity key changes, so no stale listener outlives it.
            IntentListenerDisposable(activity, listener)
        }
    }
}
