package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import model.MailItem
import resources.Drawables

/**
 * Draws one mail entry. Every text style picks unreadColor or readColor from mailItem.isUnread, so
 * read and unread items differ only through these constructor values.
 */
internal class MailSenderSemanticsContent(
    private val context: Context,
    private val contentDescription: String,
    private val mailItem: MailItem,
    private val unreadColor: G2.a_2,
    private val readColor: G2.a_2,
    private val iconSpacing: Float,
    private val accentColor: G2.a_2,
    private val mutedColor: G2.a_2
) {
    /**
     * The parameter shadows the property of the same name; drawColumnContent passes the
     * constructor's value.
     */
    fun applyContentDescription(contentDescription: String, semantics: C2.g_2) {
        C2.e_2.a(semantics, contentDescription)
    }

    @Composable
    fun drawColumnContent(column: A2.d_2) {
        val item = r2.r_2.a_5
        // Divider image depends on the connection state
        drawToggle(
            MailStatus.isConnected(context),
            r2.v_2.b(Drawables.dividerConnected),
            r2.v_2.b(Drawables.dividerDisconnected),
            null,
            A2.s_2.d(A2.s_2.c(item), k1.h_2.l(1f)),
            A2.f_2.b.b()
        )
        // The content description goes on this row's semantics, so it covers the title, icons,
        // subject and date drawn inside it.
        A2.p_2.a(
            C2.c_2.a(A2.s_2.g(A2.s_2.c(item))) { applyContentDescription(contentDescription, this) },
            A2.a_2.c.c()
        ) { drawTopRow(this) }
    }

    @Composable
    private fun drawTopRow(row: A2.q_2) {
        val item = r2.r_2.a_5
        val modifier = row.a(item)
        // The marker image is drawn only for read items; unread items take the else branch and get
        // no image.
        if (!mailItem.isUnread) {
            r2.v_2.a(
                r2.v_2.b(Drawables.itemMarker),
                null,
                A2.n_2.e(A2.s_2.a(item), 0.0f, k1.h_2.l(4f), 0.0f, k1.h_2.l(4f)),
                A2.f_2.b.c()
            )
        } else A2.t_2.a(A2.s_2.f(A2.s_2.a(item), k1.h_2.l(4f)))
        A2.t_2.a(A2.s_2.f(item, k1.h_2.l(9f)))
        A2.c_2.a(
            A2.n_2.e(A2.s_2.g(modifier), 0.0f, k1.h_2.l(5f), 0.0f, k1.h_2.l(5f))
        ) { drawItemColumn(this) }
    }

    @Composable
    private fun drawItemColumn(column: A2.d_2) {
        val item = r2.r_2.a_5
        A2.p_2.a(
            A2.s_2.c(item),
            verticalAlignment = A2.a_2.c_2.b.b()
        ) { drawTitleRow(this) }
        A2.p_2.a(A2.s_2.c(item), verticalAlignment = A2.a_2.c_2.b.b()) {
            // The subject row gets the same unread and read colors, so its text state matches the
            // title.
            MailSubjectRowContent(mailItem, context, unreadColor, readColor).drawRowContent(this)
        }
    }

    @Composable
    private fun drawTitleRow(row: A2.q_2) {
        val modifier = row.a(r2.r_2.a_5)
        A2.c_2.a(modifier) { drawTitle(this) }
        A2.p_2.a(A2.s_2.f(modifier, k1.h_2.l(50f)), A2.a_2.b_2.b.b()) { drawItemRow(this) }
    }

    @Composable
    private fun drawTitle(column: A2.d_2) {
        // Title text is 17, subject 14 and date 12, so the title stays largest; the weight also
        // follows isUnread.
        F2.h_2.a(
            mailItem.title,
            A2.s_2.c(r2.r_2.a_5),
            F2.i_2(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = k1.w_2.g(17),
                fontWeight = if (mailItem.isUnread) F2.d_2.b.b() else F2.d_2.b.a(),
                fontFamily = F2.b_2.b.a()
            ),
            1
        )
    }

    @Composable
    private fun drawItemRow(row: A2.q_2) {
        // Icon size follows the widget's scale factor
        val modifier = A2.n_2.e(
            A2.s_2.e(r2.r_2.a_5, k1.h_2.l(k1.h_2.l(14f) * iconSpacing)),
            k1.h_2.l(2f),
            0.0f,
            0.0f,
            0.0f
        )
        // The combined case must come first: otherwise isReplied would match before it and
        // iconRepliedForwarded would never be drawn. At most one of these three icons appears.
        when {
            mailItem.isReplied && mailItem.isForwarded ->
                r2.v_2.a(r2.v_2.b(Drawables.iconRepliedForwarded), null, modifier, colorFilter = r2.g_2.b.a(accentColor))
            mailItem.isReplied ->
                r2.v_2.a(r2.v_2.b(Drawables.iconReplied), null, modifier, colorFilter = r2.g_2.b.a(accentColor))
            mailItem.isForwarded ->
                r2.v_2.a(r2.v_2.b(Drawables.iconForwarded), null, modifier, colorFilter = r2.g_2.b.a(accentColor))
        }
        // Attachment and flag icons do not depend on the reply state, so up to three icons share
        // one modifier; with iconSpacing 1.5 each is sized from 14 * 1.5 = 21.
        if (mailItem.hasAttachment) {
            r2.v_2.a(r2.v_2.b(Drawables.iconAttachment), null, modifier, colorFilter = r2.g_2.b.a(accentColor))
        }
        if (mailItem.isFlagged) {
            // The flag uses mutedColor; every other icon uses accentColor.
            r2.v_2.a(r2.v_2.b(Drawables.iconFlag), null, modifier, colorFilter = r2.g_2.b.a(mutedColor))
        }
    }
}
