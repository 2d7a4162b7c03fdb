// Stand-in for Glance (androidx.glance.semantics): the semantics of a widget element, of which the
// content description is kept.
package androidx.glance.semantics

import androidx.glance.GlanceModifier

/** Receives the semantic properties of an element. */
class SemanticsPropertyReceiver internal constructor() {
    internal var description: String? = null
}

/** The content description of the element. */
var SemanticsPropertyReceiver.contentDescription: String
    get() = description ?: ""
    set(value) {
        description = value
    }

/** The semantics element: what [semantics] set. */
class SemanticsModifier internal constructor(val contentDescription: String?) : GlanceModifier.Element

/** Sets the element's semantic properties. */
fun GlanceModifier.semantics(properties: SemanticsPropertyReceiver.() -> Unit): GlanceModifier =
    this.then(SemanticsModifier(SemanticsPropertyReceiver().apply(properties).description))
