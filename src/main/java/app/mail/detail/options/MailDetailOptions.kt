package app.mail.detail.options

import panel.PanelController
import panel.PanelState

/**
 * Options of the mail detail's top bar: whether it offers search, which opens the search panel
 * through [onPanelStateChange]. By default no search is offered.
 */
class MailDetailOptions(
    val isSearchVisible: Boolean = false,
    private val onPanelStateChange: (PanelState) -> Unit = {},
) : PanelController {
    override fun stateChangeHandler(): (PanelState) -> Unit = onPanelStateChange
}
