package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import app.resources.Strings

/**
 * The footer text color is fixed by textColor and never depends on read state.
 */
internal class MailFooterRowContent(
    private val context: Context,
    private val textColor: G2.a_2
) {
    @Composable
    fun drawRowContent(row: A2.q_2) {
        F2.h_2.a(
            context.getString(Strings.footerText),
            A2.s_2.c(r2.r_2.a_5),
            F2.i_2(
                color = textColor,
                fontSize = k1.w_2.g(13),
                fontWeight = F2.d_2.b.b(),
                textAlign = F2.e_2.b.a(),
                textDecoration = F2.f_2.b.b(),
                fontFamily = F2.b_2.b.a()
            )
        )
    }
}
