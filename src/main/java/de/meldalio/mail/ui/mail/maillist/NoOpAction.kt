/*
 * A stateless singleton () -> Unit whose invoke has an empty body.
 */
package de.meldalio.mail.ui.mail.maillist

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
