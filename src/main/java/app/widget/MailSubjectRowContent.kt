/*
 * Draws the second line of a mail entry: the subject on the left and the date text on the right.
 * drawRowContent builds two sibling columns in the caller's row. The subject column's modifier
 * comes from the row, and the date column wraps to its text. Both texts are single-line, and the
 * item's isUnread flag selects the color and weight for both.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.wrapContentWidth
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import model.MailItem
import app.resources.Strings
import app.util.orFallback

/**
 * Created by MailSenderSemanticsContent for each composition of an entry, receiving the same read
 * and unread colors that entry uses for its title.
 */
internal class MailSubjectRowContent(
    private val mailItem: MailItem,
    private val context: Context,
    private val unreadColor: ColorProvider,
    private val readColor: ColorProvider
) {
    @Composable
    fun drawRowContent(row: RowScope) {
        val item = GlanceModifier
        Column(
            row.a(item)
        ) { drawSubject(this) }
        // The date column only wraps its content, so its width follows the date string's length.
        Column(item.wrapContentWidth()) { drawSubtitle(this) }
    }

    @Composable
    private fun drawSubject(column: ColumnScope) {
        // The shown text is what orFallback returns for the item's subtitle and the localized
        // fallback string. The end padding keeps the one-line subject apart from the date column.
        Text(
            orFallback(mailItem.subtitle, context.getString(Strings.subtitleFallback)),
            GlanceModifier.fillMaxWidth().padding(Dp(0.0f), Dp(0.0f), Dp(k1.h_2.l(1f)), Dp(0.0f)),
            TextStyle(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = TextUnit(k1.w_2.g(14)),
                fontWeight = if (mailItem.isUnread) FontWeight.Bold else FontWeight.Normal,
                fontFamily = FontFamily.SansSerif
            ),
            1
        )
    }

    @Composable
    private fun drawSubtitle(column: ColumnScope) {
        // A small spacer above the date adjusts its vertical position relative to the subject
        // beside it.
        Spacer(GlanceModifier.height(Dp(k1.h_2.l(1f))))
        // The date is right-aligned and passes 12 to the font-size helper, where the subject
        // passes 14 and the title 17. It keeps the same read/unread color and weight switch.
        Text(
            mailItem.dateText,
            style = TextStyle(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = TextUnit(k1.w_2.g(12)),
                fontWeight = if (mailItem.isUnread) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.End,
                fontFamily = FontFamily.SansSerif
            ),
            maxLines = 1
        )
    }
}
