/*
 * Draws a thin progress bar for a page indicator whose fill either animates linearly to full over
 * a time budget or jumps to full or empty when the page changes. A single Animatable holds the
 * fill across recompositions. A LaunchedEffect keyed on the target page and the animate flag
 * drives it, and calls onFinish once a run reaches full. Focus, tracked through onFocusChanged,
 * switches the bar and track colours, and the bar's accessibility text gives the current page out
 * of pageCount.
 */
package syneren

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import app.resources.StringIds
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkThemeEnabled
import app.ui.modifiers.spaceAsEnter

@Composable
fun SyneRenPageIndicator(
    modifier: Modifier = Modifier,
    currentPage: Int,
    targetPage: Int,
    pageCount: Int,
    animate: Boolean,
    distance: Int,
    onClick: () -> Unit,
    onFinish: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    var isFocused by remember { mutableStateOf(false) }
    // The fill fraction runs from 0 to 1 and survives effect restarts, so a restarted animation
    // resumes from where the last one stopped.
    val animatableProgress = remember { Animatable(0F) }

    val isDarkTheme = isDarkThemeEnabled()

    val interactionSource = remember { MutableInteractionSource() }

    // Changing either targetPage or animate changes the key string, which cancels the running
    // block and starts a new one. A cancelled animateTo throws, so onFinish is skipped for an
    // interrupted run.
    LaunchedEffect(key1 = "$targetPage-$animate", block = {
        if (animate) {
            // Only the remaining part of the distance is animated
            val startProgress = animatableProgress.value / 1F
            // The duration scales with what is left: with distance 5000 and progress 0.4, the
            // tween lasts 3000 ms. toInt then truncates any fraction.
            val startDistance = distance * (1 - startProgress)
            animatableProgress.animateTo(
                targetValue = 1F,
                animationSpec = tween(
                    durationMillis = startDistance.toInt(),
                    easing = LinearEasing,
                )
            )
            // This is reached only when animateTo completes without cancellation.
            onFinish()
        } else {
            // When the pages are equal, the fill stays where it is.
            if (targetPage > currentPage) {
                animatableProgress.snapTo(targetValue = 1F)
            } else if (targetPage < currentPage) {
                animatableProgress.snapTo(targetValue = 0F)
            }
        }
    })

    // currentPage is zero-based, so page 0 of 3 reads as 1 of 3.
    val indicatorText = stringResource(StringIds.syneRenPageIndicator, currentPage + 1, pageCount)

    Box(
        modifier = modifier
            .padding(horizontal = 4.dp, vertical = 10.dp)
            .focusRequester(focusRequester = focusRequester)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                // Clicks show no ripple because indication is null.
                onClick()
            }
            .spaceAsEnter(onClick = { onClick() }),
        contentAlignment = Alignment.Center
    ) {
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clearAndSetSemantics {
                    // This replaces the bar's own progress semantics, so screen readers announce
                    // the page text rather than a percentage.
                    contentDescription = indicatorText
                },
            trackColor = if (isFocused) {
                // The focused track colour follows the dark or light theme. Unfocused, it uses
                // surfaceVariant.
                if (isDarkTheme) AppColors.indicatorDark() else AppColors.indicatorLight()
            } else MaterialTheme.colorScheme.surfaceVariant,
            color = if (isFocused) AppColors.focusedIndicator() else MaterialTheme.colorScheme.primary,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
            drawStopIndicator = {},
            progress = { animatableProgress.value },
        )
    }
}
