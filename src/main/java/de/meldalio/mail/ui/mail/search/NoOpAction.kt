/*
 * Singleton callback whose invoke has no effect, usable wherever () -> Unit fits.
 */
package de.meldalio.mail.ui.mail.search

data object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
