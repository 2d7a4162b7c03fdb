package de.meldalio.mail

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import e0.n1_2
import h.b_2
import kotlinx.coroutines.launch
import theme.MailTheme

class NavHostContentLambda(val activity: MainActivity, val launcher: b_2<*, *>, val appState: n1_2<*>) {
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
            // Removal runs when the effect leaves composition or the activity key changes, so
            // listeners never pile up.
            IntentListenerDisposable(activity, listener)
        }
    }
}
