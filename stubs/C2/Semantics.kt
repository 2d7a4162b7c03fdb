// Stand-in for Glance semantics under its short names (C2 = androidx.glance.semantics), as the
// decompiled Kotlin callers reach them; each hands on to the real stand-in.
package C2

import androidx.glance.GlanceModifier
import androidx.glance.semantics.SemanticsPropertyReceiver
import androidx.glance.semantics.contentDescription
import androidx.glance.semantics.semantics

/** SemanticsPropertyReceiver under its short name. */
typealias g_2 = SemanticsPropertyReceiver

/** SemanticsModifierKt under its short name. */
object c_2 {
    /** semantics. */
    fun a(modifier: GlanceModifier, properties: SemanticsPropertyReceiver.() -> Unit): GlanceModifier = modifier.semantics(properties)
}

/** SemanticsPropertiesKt under its short name. */
object e_2 {
    /** Sets the content description. */
    fun a(receiver: SemanticsPropertyReceiver, contentDescription: String) {
        receiver.contentDescription = contentDescription
    }
}
