/*
 * Single-string callback that ignores its argument: invoke only forwards to acceptText, which
 * returns Unit.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.Lambda

object EmptyStringConsumer : Lambda<Unit>(1), (String) -> Unit {
    fun acceptText(text: String) = Unit

    override fun invoke(value: String) {
        acceptText(value)
    }
}
