/*
 * Each call passes true to setSheetShown on the held showSheet object.
 */
package de.meldalio.mail.ui.mail.folderlist

import t0.f1_2

internal class SetFlagTrueAction(
    private val showSheet: f1_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSheet.setSheetShown(true)
    }
}
