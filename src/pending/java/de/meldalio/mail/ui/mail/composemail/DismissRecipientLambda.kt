/*
 * Pointer handler that sets the selected contact state to null each time its j1.f_2 callback fires
 * through d0_2.j. It passes the same null and 7 arguments as ActionRowLambda's handler.
 */
package de.meldalio.mail.ui.mail.composemail

import contact.RecipientSuggestion
import t0.f1_2
import u1.i0_2
import z.d0_2

class DismissRecipientLambda(private val selectedContact: f1_2<RecipientSuggestion?>) :
    Function2<i0_2, zj.d_2<in Unit>, Any?> {

    override fun invoke(input: i0_2, continuation: zj.d_2<in Unit>): Any? {
        return d0_2.j(
            input,
            null,
            null,
            null,
            { _: j1.f_2 ->
                setSelectedContact(selectedContact, null)
            }, continuation, 7, null
        )
    }
}
