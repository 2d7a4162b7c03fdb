/*
 * Positions a recipient row. Its start follows the end of the label reference that matches
 * recipientType, which is read again on every run. The compact flag picks either a fixed-width
 * layout anchored at the top or a wrap-content layout held between the top and bottom margins.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class RecipientRowConstraintsLambda(val toRef: ConstrainedLayoutReference, val ccRef: ConstrainedLayoutReference, val bccRef: ConstrainedLayoutReference, val otherRef: ConstrainedLayoutReference, val compact: Boolean, val recipientType: MutableState<RecipientType?>) : (ConstrainScope) -> Unit{
    override fun invoke(constrainAs: ConstrainScope) {
        // Null, or any type not listed, falls back to otherRef.
        when(recipientType.value){
            RecipientType.TO -> constrainAs.start.linkTo(toRef.end, 0.dp)
            RecipientType.CC -> constrainAs.start.linkTo(ccRef.end, 0.dp)
            RecipientType.BCC -> constrainAs.start.linkTo(bccRef.end, 0.dp)
            else -> constrainAs.start.linkTo(otherRef.end, 0.dp)
        }
        constrainAs.top.linkTo(constrainAs.parent.top, margin = if(compact) 52.dp else 22.dp)
        if(compact){
            // Compact mode sets no bottom link, so only the 52 dp top margin places it vertically.
            constrainAs.width = Dimension.value(316.dp)
        }else{
            constrainAs.bottom.linkTo(constrainAs.parent.bottom, margin = 22.dp)
            constrainAs.width = Dimension.wrapContent
        }

    }
}
