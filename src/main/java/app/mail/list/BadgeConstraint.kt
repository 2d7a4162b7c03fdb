package app.mail.list

import app.mail.model.UiModel
import units.measure.h_2
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

class BadgeConstraint(
    private val isWide: Boolean,
    private val model: UiModel.MailUiModel
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start, Dp(h_2.l(6f)))
        constrainAs.top.linkTo(constrainAs.parent.top, Dp(h_2.l(10f)))
        // gone is true only in narrow layouts for mails with no sending process. Wide layouts
        // always take Visibility.Visible.
        val gone = !isWide && model.isInSendingProcess == null
        constrainAs.visibility = if (gone) Visibility.Gone else Visibility.Visible
    }
}
