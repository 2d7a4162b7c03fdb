/*
 * Builds one mail entry of a Glance widget list, starting at drawColumnContent: a full-width
 * divider image chosen by MailStatus.isConnected, then a row carrying the entry's content
 * description. Inside that row come a read marker or spacer, a gap, and a column holding a title
 * row and a subject row. The title row pairs the title with a fixed-width area of reply, forward,
 * attachment and flag icons. The subject row is delegated to MailSubjectRowContent. The MailItem's
 * isUnread flag picks the text color and weight throughout, so title and subject stay styled
 * alike.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.layout.wrapContentHeight
import androidx.glance.semantics.SemanticsPropertyReceiver
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics
import androidx.glance.text.FontFamily
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import model.MailItem
import resources.Drawables

/**
 * The two text colors are passed on unchanged to MailSubjectRowContent. iconSpacing multiplies the
 * icon size, accentColor tints reply, forward and attachment icons, and mutedColor tints only the
 * flag.
 */
internal class MailSenderSemanticsContent(
    private val context: Context,
    private val contentDescription: String,
    private val mailItem: MailItem,
    private val unreadColor: ColorProvider,
    private val readColor: ColorProvider,
    private val iconSpacing: Float,
    private val accentColor: ColorProvider,
    private val mutedColor: ColorProvider
) {
    /**
     * The parameter shadows the field of the same name, so callers must pass the description
     * explicitly; drawColumnContent passes the field.
     */
    fun applyContentDescription(contentDescription: String, semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = contentDescription
    }

    @Composable
    fun drawColumnContent(column: ColumnScope) {
        // Every modifier chain in these methods starts from the empty GlanceModifier companion, so
        // no sizing leaks from one element to the next.
        val item = GlanceModifier
        // Divider image depends on the connection state
        drawToggle(
            MailStatus.isConnected(context),
            ImageProvider(Drawables.dividerConnected),
            ImageProvider(Drawables.dividerDisconnected),
            null,
            item.fillMaxWidth().height(Dp(k1.h_2.l(1f))),
            ContentScale.Fit
        )
        // The semantics sit on the whole row, so accessibility services read one description
        // covering the marker, title, icons, subject and date together.
        Row(
            item.fillMaxWidth().wrapContentHeight().semantics { applyContentDescription(this@MailSenderSemanticsContent.contentDescription, this) },
            Alignment.Start
        ) { drawTopRow(this) }
    }

    @Composable
    private fun drawTopRow(row: RowScope) {
        val item = GlanceModifier
        val modifier = row.a(item)
        // Read entries show the marker stretched to the row height with equal top and bottom
        // padding. Unread entries get an empty spacer in its place.
        if (!mailItem.isUnread) {
            Image(
                ImageProvider(Drawables.itemMarker),
                null,
                item.fillMaxHeight().padding(Dp(0.0f), Dp(k1.h_2.l(4f)), Dp(0.0f), Dp(k1.h_2.l(4f))),
                ContentScale.FillBounds
            )
        } else Spacer(item.fillMaxHeight().width(Dp(k1.h_2.l(4f))))
        // A fixed gap separates the marker slot from the text column whichever branch above ran.
        Spacer(item.width(Dp(k1.h_2.l(9f))))
        Column(
            modifier.wrapContentHeight().padding(Dp(0.0f), Dp(k1.h_2.l(5f)), Dp(0.0f), Dp(k1.h_2.l(5f)))
        ) { drawItemColumn(this) }
    }

    @Composable
    private fun drawItemColumn(column: ColumnScope) {
        val item = GlanceModifier
        // The first row holds the title and status icons. The second row holds the subject and
        // date, and both rows centre their children vertically.
        Row(
            item.fillMaxWidth(),
            verticalAlignment = Alignment.Vertical.CenterVertically
        ) { drawTitleRow(this) }
        Row(item.fillMaxWidth(), verticalAlignment = Alignment.Vertical.CenterVertically) {
            // A new MailSubjectRowContent is created on each composition with the same colors, so
            // subject and date follow the title's read/unread styling.
            MailSubjectRowContent(mailItem, context, unreadColor, readColor).drawRowContent(this)
        }
    }

    @Composable
    private fun drawTitleRow(row: RowScope) {
        val modifier = row.a(GlanceModifier)
        Column(modifier) { drawTitle(this) }
        // The icon area gets a fixed width and End alignment, so the icons sit against the right
        // edge next to the single-line title.
        Row(modifier.width(Dp(k1.h_2.l(50f))), Alignment.Horizontal.End) { drawItemRow(this) }
    }

    @Composable
    private fun drawTitle(column: ColumnScope) {
        // The title is limited to one line. Unread items get unreadColor and Bold, read items
        // readColor and Normal.
        Text(
            mailItem.title,
            GlanceModifier.fillMaxWidth(),
            TextStyle(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = TextUnit(k1.w_2.g(17)),
                fontWeight = if (mailItem.isUnread) FontWeight.Bold else FontWeight.Normal,
                fontFamily = FontFamily.SansSerif
            ),
            1
        )
    }

    @Composable
    private fun drawItemRow(row: RowScope) {
        // Icon size follows the widget's scale factor
        val modifier = GlanceModifier.size(Dp(k1.h_2.l(k1.h_2.l(14f) * iconSpacing))).padding(Dp(k1.h_2.l(2f)), Dp(0.0f), Dp(0.0f), Dp(0.0f))
        // At most one reply/forward icon is drawn. Replied and forwarded together gives the
        // combined icon, while replied alone gives iconReplied. Neither flag draws nothing.
        when {
            mailItem.isReplied && mailItem.isForwarded ->
                Image(ImageProvider(Drawables.iconRepliedForwarded), null, modifier, colorFilter = ColorFilter.tint(accentColor))
            mailItem.isReplied ->
                Image(ImageProvider(Drawables.iconReplied), null, modifier, colorFilter = ColorFilter.tint(accentColor))
            mailItem.isForwarded ->
                Image(ImageProvider(Drawables.iconForwarded), null, modifier, colorFilter = ColorFilter.tint(accentColor))
        }
        // The attachment and flag icons are independent of the branch above, so up to three icons
        // of the same size can share the fixed-width area.
        if (mailItem.hasAttachment) {
            Image(ImageProvider(Drawables.iconAttachment), null, modifier, colorFilter = ColorFilter.tint(accentColor))
        }
        // The flag is the only icon tinted with mutedColor instead of accentColor.
        if (mailItem.isFlagged) {
            Image(ImageProvider(Drawables.iconFlag), null, modifier, colorFilter = ColorFilter.tint(mutedColor))
        }
    }
}
