package ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.uicommon.composable.TopAppBar
import app.R

/**
 * The settings screen's composable singletons: its app bar, the top bar with the screen's title and
 * the menu button that opens the drawer (the settings screen is one of the drawer's destinations).
 */
object SettingsLayout {
    private val appBar: @Composable () -> Unit = {
        TopAppBar(title = stringResource(R.string.drawer_settings))
    }

    /** The app bar that the settings screen hands to its single-pane layout. */
    fun isSinglePane(): @Composable () -> Unit = appBar
}
