/*
 * Draws a Material 3 button with 8 dp rounded corners whose container switches to a highlight
 * color while it is focused or pressed, and which can take focus on request. PrimaryButton wraps a
 * single centered label and passes every color and focus argument unchanged to
 * PrimaryButtonContent. PrimaryButtonContent keeps the focus and press state, requests focus when
 * asked, and builds the Button from them.
 */
package app.uicommon.composable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.mail.header.requestFocusSafely
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.getDialogTextButtonStyle
import mail.uicommon.resources.isDarkThemeEnabled

/**
 * The label color follows enabled, so with enabled false the text uses disabledContentColor. The
 * same color is set both as the color argument and in the copied style, so the style's own color
 * never shows through.
 */
@Composable
@JvmName("PrimaryButton")
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
    textTestTag: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    requestFocus: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    focusedContainerColor: Color = AppColors.teal,
    disabledContainerColor: Color = Color.Black.copy(alpha = 0.1f),
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    disabledContentColor: Color = if (isDarkThemeEnabled()) Color.White.copy(
        alpha = 0.3f
    ) else Color.Black.copy(alpha = 0.6f),
) {
    PrimaryButtonContent(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        focusRequester = focusRequester,
        requestFocus = requestFocus,
        containerColor = containerColor,
        focusedContainerColor = focusedContainerColor,
        disabledContainerColor = disabledContainerColor,
        contentColor = contentColor,
        disabledContentColor = disabledContentColor
    ) {
        Text(
            text = text,
            modifier = Modifier
                .testTag(textTestTag)
                .padding(0.dp),
            color = if (enabled) contentColor else disabledContentColor,
            textAlign = TextAlign.Center,
            style = getDialogTextButtonStyle().copy(
                color = if (enabled) contentColor else disabledContentColor,
            ),
        )
    }
}

@Composable
@JvmName("PrimaryButtonContent")
fun PrimaryButtonContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    requestFocus: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    focusedContainerColor: Color = AppColors.teal,
    disabledContainerColor: Color = Color.Black.copy(alpha = 0.1f),
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    disabledContentColor: Color = if (isDarkThemeEnabled()) Color.White.copy(
        alpha = 0.3f
    ) else Color.Black.copy(alpha = 0.6f),
    content: @Composable () -> Unit,
) {
    // Keyed on requestFocus, so the effect runs again only when the flag changes value; passing
    // true again while it is already true requests nothing new.
    LaunchedEffect(requestFocus) {
        if (requestFocus) {
            focusRequester.requestFocusSafely()
        }
    }

    // Set by the onFocusChanged modifier on the Button below and read when choosing the container
    // color.
    var isFocused by remember { mutableStateOf(false) }
    // Remembered so the collector below and the Button share one source across recompositions; a
    // new instance each time would restart the effect and leave the Button emitting into a source
    // nobody reads.
    val interactionSource = remember { MutableInteractionSource() }
    var isPressed by remember { mutableStateOf(false) }
    // Track press state to show the focused container color while pressed
    LaunchedEffect(interactionSource) {
        // Collects until the effect leaves composition. Cancel clears the flag as well as Release,
        // so a press that is dragged off the button does not leave it highlighted. Other
        // interaction types fall through the when and change nothing.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed = true
                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed = false
            }
        }
    }

    // The focusRequester has to sit on this modifier for requestFocus to reach the button. The
    // container is focusedContainerColor if either flag is true, for example focused but not
    // pressed, and containerColor only when both are false. While disabled, Button shows
    // disabledContainerColor instead.
    Button(
        onClick = onClick,
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused = it.isFocused },
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isFocused || isPressed) focusedContainerColor else containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        ),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
        content = { content() },
        interactionSource = interactionSource
    )
}
