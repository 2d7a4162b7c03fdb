@file:JvmName("ColorsKt")

package theme

import androidx.compose.ui.graphics.Color
import mail.uicommon.resources.AppColors

/** The border of an unchecked checkbox: the neutral border grey of the palette. */
@get:JvmName("getCheckboxUncheckedColor")
val checkboxUncheckedColor: Color
    get() = AppColors.borderDark()
