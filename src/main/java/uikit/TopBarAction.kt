package uikit

import androidx.annotation.DrawableRes
import app.uicommon.composable.AppBarAction

/** The search screen's name for an action of its top bar. */
typealias TopBarAction = AppBarAction

/**
 * Builds a top bar action under the argument names the search screen uses: [isInOverflowMenu]
 * puts it in the overflow menu.
 */
fun TopBarAction(
    title: String,
    contentDescription: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit = {},
    isInOverflowMenu: Boolean = false,
    isEnabled: Boolean = true,
    testTag: String = "",
): TopBarAction = AppBarAction(
    title = title,
    contentDescription = contentDescription,
    icon = icon,
    onClick = onClick,
    overflow = isInOverflowMenu,
    isEnabled = isEnabled,
    testTag = testTag,
)
