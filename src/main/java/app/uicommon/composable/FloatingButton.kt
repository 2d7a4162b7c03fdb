/*
 * Draws a circular 68 dp floating action button whose container takes the pressed color while held
 * down, or whenever disabled is true. One remembered interaction source is shared by the button
 * and a LaunchedEffect. The effect passes that source's interactions to
 * FloatingButtonVisibilityCollector, which writes the pressed state that chooses the color on the
 * next recomposition. The space key also calls onClick.
 */
package app.uicommon.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import app.ui.modifiers.scaleWithFontSize
import app.ui.modifiers.spaceAsEnter
import mail.uicommon.resources.AppColors

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FloatingButton(
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 0.dp,
        vertical = 0.dp
    ),
    iconColor: Color = Color.White,
    fabContentDescription: String,
    disabled: Boolean = false,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = remember { mutableStateOf(false) }
    // Keyed on the remembered source, so collection starts once and restarts only if the source
    // changes. It is cancelled when the button leaves composition.
    LaunchedEffect(key1 = interactionSource) {
        interactionSource.interactions.collect(FloatingButtonVisibilityCollector(state = pressed))
    }

    // Reading pressed here makes a change recompose the button: a Press sets it true, and the
    // container shows fabPressedColor until a Release or Cancel arrives.
    val fabContainerColor: Color = if (disabled || pressed.value) {
        AppColors.fabPressedColor()
    } else {
        MaterialTheme.colorScheme.primary
    }

    FloatingActionButton(
        onClick = onClick,
        modifier = modifier
            .size(68.dp)
            .spaceAsEnter { onClick() }
            .semantics() {
                // The label lives on the button itself, and the inner icon passes a null
                // description, so screen readers announce the action once.
                testTag = "floating_action_button"
                testTagsAsResourceId = true
                contentDescription = fabContentDescription
            },
        shape = CircleShape,
        containerColor = fabContainerColor,
        interactionSource = interactionSource,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .padding(contentPadding)
                .scaleWithFontSize(30.dp),
            tint = iconColor,
        )
    }
}
