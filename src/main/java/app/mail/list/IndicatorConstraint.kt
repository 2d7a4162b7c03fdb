package app.mail.list

import app.mail.model.UiModel
import q1.H_2
import q1.I_2
import q1.g_2
import q1.h_2
import q1.x_2

class IndicatorConstraint(
    private val isWide: Boolean,
    private val startRef: h_2,
    private val endRef: h_2,
    private val model: UiModel.MailUiModel,
    private val showIndicator: Boolean
) : (g_2) -> Unit {
    override fun invoke(constrainAs: g_2) {
        // When isWide is true, both anchors come from startRef. Otherwise both come from endRef.
        val ref = if (isWide) startRef else endRef
        x_2.b(constrainAs.i(), ref.c(), k1.h_2.l(10f), 0.0f, 4, null)
        val endAnchor = if (isWide) startRef.e() else endRef.e()
        H_2.a(constrainAs.h(), endAnchor, 0.0f, 0.0f, 6, null)
        // A null or empty attachment list counts as no attachments. showIndicator alone never
        // makes visible true.
        val attachments = model.attachments as Collection<*>?
        val visible = attachments?.isNotEmpty() == true && showIndicator
        constrainAs.o(if (visible) I_2.b.b() else I_2.b.a())
    }
}
