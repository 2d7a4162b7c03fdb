/*
 * Sets the flag state to true before wrapping the query in a d_2 for inputService.c, so the flag
 * is already true when c runs.
 */
package de.meldalio.mail.ui.mail.composemail

import androidx.compose.ui.platform.o0_2
import g2.d_2
import t0.f1_2

class QueryChangedLambda(
    private val inputService: o0_2,
    private val sendingFlag: f1_2<Boolean>
) : (String) -> Unit {
    override fun invoke(query: String) {
        setSendingFlag(sendingFlag, true)
        inputService.c(d_2(query, null, null, 6, null))
    }
}
