/*
 * Sets the given flag to true through setMoveDialogVisible when invoked.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class EnableFlagAction(
    private val flag: f1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setMoveDialogVisible(flag, true)
    }
}
