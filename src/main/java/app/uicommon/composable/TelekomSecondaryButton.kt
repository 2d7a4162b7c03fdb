/*
 * Draws an outlined, rounded secondary button whose fill switches from the hover color to the
 * container color while it is focused or pressed. The text overload builds a centered, styled Text
 * and passes it as content to the slot overload, forwarding every color, focus and enabled
 * argument unchanged. The slot overload requests focus when first composed, tracks focus via
 * onFocusChanged and press state by collecting its own interaction source, and combines both flags
 * into the button colors. Color defaults follow isDarkThemeEnabled.
 */
package app.uicommon.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.getDialogTextButtonStyle
import mail.uicommon.resources.isDarkThemeEnabled
import app.mail.header.requestFocusSafely

/**
 * The test tag goes on the inner Text rather than the button, so tests locate the label itself.
 */
@Composable
fun TelekomSecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    text: String,
    textTestTag: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    hoverContainerColor: Color = Color.Transparent,
    containerColor: Color =
        if (isDarkThemeEnabled()) {
            AppColors.focusedContainerDark()
        } else {
            AppColors.focusedContainerLight()
        },
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    borderColor: Color = if (isDarkThemeEnabled()) {
        AppColors.borderDark()
    } else {
        Color.Black
    }
) {
    TelekomSecondaryButton(
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        focusRequester = focusRequester,
        hoverContainerColor = hoverContainerColor,
        containerColor = containerColor,
        textColor = textColor,
        borderColor = borderColor
    ) {
        // Copying the style with textColor keeps the style's color in line with the explicit color
        // passed to Text.
        val textStyle = getDialogTextButtonStyle().copy(
            color = textColor,
        )

        Text(
            text = text,
            modifier = Modifier
                .testTag(textTestTag)
                .padding(0.dp),
            color = textColor,
            style = textStyle,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun TelekomSecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    hoverContainerColor: Color = Color.Transparent,
    containerColor: Color = if (isDarkThemeEnabled()) {
        AppColors.focusedContainerDark()
    } else {
        AppColors.focusedContainerLight()
    },
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    borderColor: Color = if (isDarkThemeEnabled()) {
        AppColors.borderDark()
    } else {
        Color.Black
    },
    content: @Composable () -> Unit
) {
    // Keyed on Unit, so focus is requested only when the button first enters composition;
    // recomposition or a new focusRequester argument does not request it again.
    LaunchedEffect(Unit) {
        requestFocusSafely(focusRequester)
    }

    var isFocused by remember { mutableStateOf(false) }

    val interactionSource = remember { MutableInteractionSource() }
    // Press sets this flag, and both Release and Cancel clear it, so a press that is cancelled
    // does not leave the container highlighted.
    var isPressed by remember { mutableStateOf(false) }

    // The collector runs as long as the button stays composed; the same remembered
    // interactionSource is handed to Button below, which emits the press events seen here.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed = true
                is PressInteraction.Release -> isPressed = false
                is PressInteraction.Cancel -> isPressed = false
                else -> { }
            }
        }
    }

    Button(
        onClick = onClick,
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused = it.isFocused },
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            // Highlight the container while the button is focused or pressed.
            containerColor = if (isFocused || isPressed) containerColor else hoverContainerColor,
            contentColor = textColor,
        ),
        border = BorderStroke(
            1.dp,
            borderColor
        ),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
        interactionSource = interactionSource
    ) {
        content()
    }
}
