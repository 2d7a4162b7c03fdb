/*
 * Shared singleton no-argument action that does nothing when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
