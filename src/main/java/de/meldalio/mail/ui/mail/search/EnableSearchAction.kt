/*
 * When invoked, calls setMoveDialogVisible on the captured flag with true.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

class EnableSearchAction(
    val selectionFlag: f1_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        setMoveDialogVisible(selectionFlag, true)
    }
}
