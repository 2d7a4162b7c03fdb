package mail.uicommon.resources

import androidx.compose.ui.graphics.Color

/*
 * Single colours that the Kotlin screens read by name, beside the palette in AppColors.
 */

/** Links in the light and the dark theme. */
val LinkColorLight: Color = AppColors.addressLight
val LinkColorDark: Color = AppColors.addressDark

/** Secondary text in the dark theme. */
val TextSecondaryDark: Color = AppColors.secondaryTextDark

/** Text in the dark theme. */
val darkThemeTextColor: Color = AppColors.labelDark

/** Icons in the light and the dark theme. */
val iconColorLight: Color = AppColors.iconTintLight()
val iconColorDark: Color = AppColors.iconTintDark()

/** The outline of a focused element in the light and the dark theme. */
val focusColorLight: Color = AppColors.focusedIndicator()
val focusColorDark: Color = AppColors.focusedIndicator()

/** A dialog's text buttons sit on the dialog itself, with no container of their own. */
val dialogButtonContainerColor: Color = Color.Transparent
