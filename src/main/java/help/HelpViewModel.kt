package help

import androidx.lifecycle.ViewModel
import app.assets.HelpProvider
import app.attachments.NetworkStatus

/**
 * The help screen: the help pages bundled with the app, and whether the device is online to open
 * the pages they link to.
 */
class HelpViewModel(
    private val helpProvider: HelpProvider,
    private val connectivityState: NetworkStatus
) : ViewModel() {

    /** The bundled help page (a file:// URL), or null when the app holds none. */
    val helpPageUrl: String?
        get() = helpProvider.url

    /** Whether a page that the help links to can be opened now. */
    fun canOpenLinks(): Boolean = connectivityState.isConnected()
}
