@file:JvmName("FontScaleContents")

package app.uicommon.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * FontScaleContentKt's FontScaleContent as Kotlin callers call it: shows largeFontContent when the
 * font scale is at least threshold, else normalFontContent.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
@Composable
fun FontScaleContent(threshold: Float, largeFontContent: @Composable () -> Unit, normalFontContent: @Composable () -> Unit) {
    FontScaleContentKt.fontScaleContent(
        threshold,
        largeFontContent as Function2<Composer, Int, Unit>,
        normalFontContent as Function2<Composer, Int, Unit>,
        currentComposer, 0, 0,
    )
}
