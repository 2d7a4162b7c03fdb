/*
 * A function object that takes no arguments and does nothing when called.
 */
package de.meldalio.mail.ui.mail.maillist

object DoNothingAction : () -> Unit {
    override fun invoke() {
    }
}
