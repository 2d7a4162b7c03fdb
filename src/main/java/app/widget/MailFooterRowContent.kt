/*
 * Draws one centered, bold, underlined sans-serif footer line across the full width of a Glance
 * row, using the localized footer string and the color passed in at construction.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxWidth
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.resources.Strings

/**
 * Holds the Context that resolves the footer string and the single color applied to it, both fixed
 * for the instance's lifetime.
 */
internal class MailFooterRowContent(
    private val context: Context,
    private val textColor: ColorProvider
) {
    @Composable
    fun drawRowContent(row: RowScope) {
        // The RowScope argument goes unused; the text fills the row width, so the Center alignment
        // puts the label in the middle of the row.
        Text(
            context.getString(Strings.footerText),
            GlanceModifier.fillMaxWidth(),
            TextStyle(
                color = textColor,
                fontSize = TextUnit(k1.w_2.g(13)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                textDecoration = TextDecoration.Underline,
                fontFamily = FontFamily.SansSerif
            )
        )
    }
}
