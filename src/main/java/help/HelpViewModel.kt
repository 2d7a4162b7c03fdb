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
) : ViewModel()
