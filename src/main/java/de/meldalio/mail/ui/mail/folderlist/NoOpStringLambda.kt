/*
 * String callback that ignores its argument, just as IgnoreStringLambda does.
 */
package de.meldalio.mail.ui.mail.folderlist

object NoOpStringLambda : (String) -> Unit {
    override fun invoke(value: String) {}
}
