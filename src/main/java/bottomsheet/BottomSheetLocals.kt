package bottomsheet

import androidx.compose.runtime.staticCompositionLocalOf

/** The link sheet of the screen; MainActivity provides it around the nav host. */
val LocalBottomSheetController = staticCompositionLocalOf { BottomSheetController() }
