@file:JvmName("AppDividerKt")

package components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.isDarkThemeEnabled

/**
 * A horizontal line between items, in the divider colour of the current theme unless [color] is
 * given.
 */
@Composable
@JvmName("AppDivider")
fun AppDivider(
    modifier: Modifier = Modifier,
    color: Color = if (isDarkThemeEnabled()) AppColors.dividerDark() else AppColors.dividerLight(),
    thickness: Dp = 1.dp,
) {
    HorizontalDivider(modifier = modifier, thickness = thickness, color = color)
}
