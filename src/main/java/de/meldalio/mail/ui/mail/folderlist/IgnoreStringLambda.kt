/*
 * String callback that discards its argument and does nothing.
 */
package de.meldalio.mail.ui.mail.folderlist

object IgnoreStringLambda : (String) -> Unit {
    override fun invoke(value: String) {}
}
