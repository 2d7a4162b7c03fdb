/*
 * Places an element below startRef in wide layouts or below endRef otherwise, aligned to that
 * reference's start, and shows it only for mails with attachments while showIndicator is true.
 */
package app.mail.list

import app.mail.model.UiModel
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Visibility

class IndicatorConstraint(
    private val isWide: Boolean,
    private val startRef: ConstrainedLayoutReference,
    private val endRef: ConstrainedLayoutReference,
    private val model: UiModel.MailUiModel,
    private val showIndicator: Boolean
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val ref = if (isWide) startRef else endRef
        constrainAs.top.linkTo(ref.bottom, Dp(k1.h_2.l(10f)))
        val endAnchor = if (isWide) startRef.start else endRef.start
        constrainAs.start.linkTo(endAnchor)
        val attachments = model.attachments as Collection<*>?
        val visible = attachments?.isNotEmpty() == true && showIndicator
        constrainAs.visibility = if (visible) Visibility.Visible else Visibility.Gone
    }
}
