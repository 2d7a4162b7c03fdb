/*
 * When invoked, calls setSelectionMode on the captured flag with false.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

class HideSearchBarAction(
    val selectionFlag: f1_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectionMode(selectionFlag, false)
    }
}
