package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.uicommon.composable.SinglePaneLayout

/** A settings screen's top bar: [title], a back button calling [onBackClick], and a divider below when [showDivider]. */
@Composable
fun SettingsTopBar(
    title: String,
    onBackClick: () -> Unit,
    showDivider: Boolean = true,
) {
    Column {
        AppTopBar(title = title, showNavigationIcon = true, onBackClick = onBackClick, isSearchVisible = false)
        if (showDivider) AppDivider()
    }
}

/** [SettingsTopBar] under the name and argument the detail screens use: [onNavigationClick] is the back button's. */
@Composable
fun DetailTopAppBar(
    title: String,
    onNavigationClick: () -> Unit,
    showDivider: Boolean = true,
) {
    SettingsTopBar(title = title, onBackClick = onNavigationClick, showDivider = showDivider)
}

/** A settings screen: [topBar] above [content], the content aligned by [horizontalAlignment]. */
@Composable
fun SettingsScaffold(
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    SinglePaneLayout(horizontalAlignment, topBar, content)
}

/** The settings screens' pane: [topBar] above [content], the content aligned by [horizontalAlignment]. */
@Composable
fun DoubleVerticalPane(
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    SinglePaneLayout(horizontalAlignment, topBar, content)
}

/** The line between the rows of a settings list. */
@Composable
fun Divider() {
    AppDivider()
}

/**
 * A settings row: [title] with a switch, read as [contentDescription] and [switchDescription],
 * and [content] below. The switch keeps whether it is on; each change is reported to
 * [onCheckedChange].
 */
@Composable
fun SettingsSwitchItem(
    title: String,
    contentDescription: String = title,
    switchDescription: String = title,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable () -> Unit = {},
) {
    var checked by remember { mutableStateOf(false) }
    Column {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                modifier = Modifier.weight(1f).semantics { this.contentDescription = contentDescription },
            )
            Switch(
                checked = checked,
                onCheckedChange = {
                    checked = it
                    onCheckedChange(it)
                },
                modifier = Modifier.semantics { this.contentDescription = switchDescription },
            )
        }
        content()
    }
}
