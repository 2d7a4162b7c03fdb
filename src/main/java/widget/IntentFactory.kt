package widget

import android.content.Context
import android.content.Intent

/**
 * Builds the intents that the widget's screens start in the app.
 */
class IntentFactory(private val context: Context) {

    /** The intent that opens the app as its launcher icon does. */
    fun findAppOpenIntent(): Intent =
        checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)) {
            "The app has no launcher activity"
        }
}
