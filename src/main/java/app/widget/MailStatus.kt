package app.widget

import android.content.Context
import de.meldalio.mail.util.NetworkUtils

/** The widget's view of the device's state: whether it can reach the mail server. */
object MailStatus {
    fun isConnected(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)
}
