package components

import androidx.annotation.DrawableRes
import app.uicommon.composable.AppBarAction

/** The mail list's name for an action of its top bar. */
typealias TopBarAction = AppBarAction

/**
 * Builds a top bar action under the argument names the mail list uses: [isOverflowAction] puts it
 * in the overflow menu and [actionId] is its test tag.
 */
fun TopBarAction(
    title: String,
    contentDescription: String,
    @DrawableRes icon: Int? = null,
    onClick: () -> Unit = {},
    isOverflowAction: Boolean = false,
    enabled: Boolean = true,
    actionId: String = "",
): TopBarAction = AppBarAction(
    title = title,
    contentDescription = contentDescription,
    icon = icon,
    onClick = onClick,
    overflow = isOverflowAction,
    enabled = enabled,
    testTag = actionId,
)
