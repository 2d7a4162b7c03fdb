package mail.uicommon.resources

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily

/** The app's font family and the type styles that its theme hands to Material. */
object Typefaces {
    /** The font family of the theme's text styles. */
    @JvmStatic
    fun fontFamily(): FontFamily = appFontFamily

    /** The type styles of the theme: Material's, with no style of the app's own. */
    @JvmStatic
    fun typography(): Typography = Typography()
}
