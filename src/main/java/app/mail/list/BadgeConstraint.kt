package app.mail.list

import app.mail.model.UiModel
import units.measure.h_2
import q1.H_2
import q1.I_2
import q1.g_2
import q1.x_2

class BadgeConstraint(
    private val isWide: Boolean,
    private val model: UiModel.MailUiModel
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        H_2.a(constrainAs.h(), constrainAs.g().e(), h_2.l(6f), 0.0f, 4, null)
        x_2.b(constrainAs.i(), constrainAs.g().f(), h_2.l(10f), 0.0f, 4, null)
        // gone is true only in narrow layouts for mails with no sending process. Wide layouts
        // always take I_2.b.b().
        val gone = !isWide && model.isInSendingProcess == null
        constrainAs.o(if (gone) I_2.b.a() else I_2.b.b())
    }
}
