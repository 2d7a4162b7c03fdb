/*
 * Zero-argument action whose invoke does nothing, usable wherever a () -> Unit is required.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.Lambda

object NoOpUnitAction2 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {}
}
