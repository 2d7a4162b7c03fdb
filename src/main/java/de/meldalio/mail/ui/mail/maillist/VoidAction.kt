/*
 * A stateless singleton callback. Invoking it has no effect.
 */
package de.meldalio.mail.ui.mail.maillist

internal object VoidAction : () -> Unit {
    override fun invoke() {}
}
