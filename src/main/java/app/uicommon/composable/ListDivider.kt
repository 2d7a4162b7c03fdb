package app.uicommon.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/** The app's divider between the rows of a list, in its default colour and thickness. */
@Composable
fun ListDivider() {
    // Default flags 6 (colour and thickness) let BrandDivider pick its own values.
    BrandDividerKt.BrandDivider(Modifier, 0L, 0f, currentComposer, 0, 6)
}
