@file:JvmName("TextSizesKt")

package mail.uicommon.typography

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The text sizes of the app's own texts that Material's typography has no style for. */
class TextSizes(
    @get:JvmName("getTabTitle") val tabTitle: TextUnit = 16.sp
)

private val appTextSizes = TextSizes()

/** The app's text sizes, read through the theme. */
val MaterialTheme.textSizes: TextSizes
    @Composable get() = appTextSizes
