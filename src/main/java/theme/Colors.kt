@file:JvmName("ColorsKt")

package theme

import androidx.compose.ui.graphics.Color
import mail.uicommon.resources.AppColors

/** The border of an unchecked checkbox: the neutral border grey of the palette. */
@get:JvmName("getCheckboxUncheckedColor")
val checkboxUncheckedColor: Color
    get() = AppColors.borderDark()

/** Text and icons that report an error, such as the storage details without data. */
@get:JvmName("getColorError")
val ColorError: Color
    get() = Color(0xFFD90000)

/** The track of a progress bar or spinner in the light and the dark theme. */
@get:JvmName("getColorProgressLight")
val ColorProgressLight: Color
    get() = AppColors.getProgressTrack()

@get:JvmName("getColorProgressDark")
val ColorProgressDark: Color
    get() = AppColors.dividerDark
