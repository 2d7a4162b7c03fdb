package de.meldalio.mail.uicommon.resources

import androidx.compose.ui.graphics.Color
import mail.uicommon.resources.AppColors

/** The status bar's colour, the same in light and dark mode: the app's background. */
val statusBarColor: Color
    get() = AppColors.background
