/*
 * Forwards each received a_2 action to handler.h together with the fixed items list and lookup
 * map.
 */
package app.mail.list

import N0.W_2.a_2
import q1.C_2

class ResultDispatcher(
    private val handler: C_2,
    private val items: List<*>,
    private val lookup: Map<*, *>
) : (a_2) -> Unit {
    fun dispatchAction(action: a_2) {
        handler.h(action, items, lookup)
    }

    override fun invoke(action: a_2) {
        dispatchAction(action)
    }
}
