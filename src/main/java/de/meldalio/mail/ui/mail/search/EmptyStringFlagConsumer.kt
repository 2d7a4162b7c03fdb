/*
 * Two-argument callback taking a string and a flag that discards both; invoke only delegates to
 * acceptFlagged.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.Lambda

object EmptyStringFlagConsumer : Lambda<Unit>(2), (String, Boolean) -> Unit {
    fun acceptFlagged(text: String, flagged: Boolean) = Unit

    override fun invoke(text: String, flagged: Boolean) {
        acceptFlagged(text, flagged)
    }
}
