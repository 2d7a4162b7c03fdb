/*
 * A stateless singleton callback whose invoke does nothing, usable wherever a () -> Unit is
 * required.
 */
package de.meldalio.mail.ui.mail.maillist

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
