/*
 * Sets the given flag to true through setDiscardDialogVisible when invoked.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class EnableFlagCallback(
    private val flag: f1_2<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setDiscardDialogVisible(flag, true)
    }
}
