/*
 * Two composables that pass every argument on to TelekomSecondaryButton: one draws a text label
 * with a test tag, the other draws composed content. The default colours are read from the theme
 * at each composition. In dark theme the container and border come from AppColors' dark values;
 * otherwise the container is the light focused colour and the border black. The default focus
 * requester is remembered, so one call site keeps the same requester across recompositions.
 * @JvmName fixes the names Java callers see.
 */
package app.uicommon.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkThemeEnabled

/** The text secondary button of the dialogs and the app tour: the bordered text button. */
@Composable
@JvmName("SecondaryButton")
fun SecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
    textTestTag: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    hoverContainerColor: Color = Color.Transparent,
    containerColor: Color =
        if (isDarkThemeEnabled()) AppColors.focusedContainerDark() else AppColors.focusedContainerLight(),
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    borderColor: Color = if (isDarkThemeEnabled()) AppColors.borderDark() else Color.Black,
) {
    // Every argument is passed by name, so the defaults worked out above are the ones used, not
    // TelekomSecondaryButton's own.
    TelekomSecondaryButton(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        text = text,
        textTestTag = textTestTag,
        focusRequester = focusRequester,
        hoverContainerColor = hoverContainerColor,
        containerColor = containerColor,
        textColor = textColor,
        borderColor = borderColor,
    )
}

/** The bordered secondary button with composed [content], under the name the app tour's Java screen calls. */
@Composable
@JvmName("SecondaryButtonWithContent")
fun SecondaryButtonWithContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    hoverContainerColor: Color = Color.Transparent,
    containerColor: Color =
        if (isDarkThemeEnabled()) AppColors.focusedContainerDark() else AppColors.focusedContainerLight(),
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    borderColor: Color = if (isDarkThemeEnabled()) AppColors.borderDark() else Color.Black,
    content: @Composable () -> Unit,
) {
    // The same forwarding with no text or textTestTag; what the button shows comes from content.
    TelekomSecondaryButton(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        focusRequester = focusRequester,
        hoverContainerColor = hoverContainerColor,
        containerColor = containerColor,
        textColor = textColor,
        borderColor = borderColor,
        content = content,
    )
}
