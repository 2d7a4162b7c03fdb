/*
 * Wraps a SuspendAction as a suspending function of a CoroutineScope that ignores the scope and
 * performs the action.
 */
package app.mail.ui

import kotlinx.coroutines.CoroutineScope
import state.SuspendAction

private class SuspendInvokeAction(private val action: SuspendAction) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        action.perform()
    }
}
