/*
 * Shared string callback that discards its argument and does nothing.
 */
package de.meldalio.mail.ui.mail.folderlist

private object IgnoreStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
