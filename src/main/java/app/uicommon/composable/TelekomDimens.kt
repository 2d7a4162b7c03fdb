/*
 * Shared maximum content width, unbounded size and font-scale constants, kept in the companion so
 * they are read without an instance.
 */
package app.uicommon.composable

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

abstract class TelekomDimens {
    companion object {
        val MaxContentWidth: Dp = 344.dp
        val Unbounded: Dp = 9999.dp
        val FontScaleDefault = 1.35f
        val FontScaleMedium = 1.5f
        val FontScaleLarge = 3f
        val FontScaleSmall = 1.25f
        val FontScaleTight = 0.6f
        val FontScaleXLarge = 2.75f
        val FontScaleNone = 1.0f
    }
}
