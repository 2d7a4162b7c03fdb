/*
 * Removes the stored listener from the activity when its DisposableEffect leaves composition or
 * restarts; it must be the exact instance that was added.
 */
package de.meldalio.mail

import android.content.Intent
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer

class IntentListenerDisposable : DisposableEffectResult {
    val activity: MainActivity
    val listener: Consumer<Intent>

    constructor(activity: MainActivity, listener: Consumer<Intent>) {
        this.activity = activity
        this.listener = listener
    }

    public override fun dispose() {
        this.activity.removeOnNewIntentListener(this.listener)
    }
}
