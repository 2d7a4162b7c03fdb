/*
 * Forwards the semantics receiver, together with designInfo, to b0_2.a each time the semantics
 * block runs.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import x2.b0_2
import x2.z_2

class SemanticsLambda(val designInfo: z_2) : (SemanticsPropertyReceiver) -> Unit{
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        b0_2.a(semantics, designInfo)
    }
}
