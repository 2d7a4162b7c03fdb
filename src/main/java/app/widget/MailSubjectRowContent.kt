package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import model.MailItem
import app.resources.Strings
import app.util.orFallback

/**
 * Draws the subject and the date of a mail item. Text color and weight follow isUnread, matching
 * the title row.
 */
internal class MailSubjectRowContent(
    private val mailItem: MailItem,
    private val context: Context,
    private val unreadColor: G2.a_2,
    private val readColor: G2.a_2
) {
    @Composable
    fun drawRowContent(row: A2.q_2) {
        val item = r2.r_2.a_5
        A2.c_2.a(
            row.a(item)
        ) { drawSubject(this) }
        A2.c_2.a(A2.s_2.i(item)) { drawSubtitle(this) }
    }

    @Composable
    private fun drawSubject(column: A2.d_2) {
        F2.h_2.a(
            orFallback(mailItem.subtitle, context.getString(Strings.subtitleFallback)),
            A2.n_2.e(A2.s_2.c(r2.r_2.a_5), 0.0f, 0.0f, k1.h_2.l(1f), 0.0f),
            F2.i_2(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = k1.w_2.g(14),
                fontWeight = if (mailItem.isUnread) F2.d_2.b.b() else F2.d_2.b.a(),
                fontFamily = F2.b_2.b.a()
            ),
            1
        )
    }

    @Composable
    private fun drawSubtitle(column: A2.d_2) {
        A2.t_2.a(A2.s_2.d(r2.r_2.a_5, k1.h_2.l(1f)))
        // The date text is limited to one line.
        F2.h_2.a(
            mailItem.dateText,
            style = F2.i_2(
                color = if (mailItem.isUnread) unreadColor else readColor,
                fontSize = k1.w_2.g(12),
                fontWeight = if (mailItem.isUnread) F2.d_2.b.b() else F2.d_2.b.a(),
                textAlign = F2.e_2.b.d(),
                fontFamily = F2.b_2.b.a()
            ),
            maxLines = 1
        )
    }
}
