// Stand-in for Compose UI semantics under its short names (W0 = androidx.compose.ui.semantics):
// the semantics modifier in the shape of its default-arguments call, Role and LiveRegionMode, as
// the decompiled callers reach them; each member hands on to the real one.
package W0

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

/** SemanticsModifierKt under its short name. */
object m_2 {
    /** semantics, in the shape of its default-arguments call. */
    @JvmStatic
    fun d(modifier: Modifier, mergeDescendants: Boolean, properties: Function1<SemanticsPropertyReceiver, Unit>, mask: Int, marker: Any?): Modifier =
        modifier.semantics(if (mask and 1 != 0) false else mergeDescendants, properties)
}

/** Role under its short name: the role's value, boxed. */
class g_2 private constructor(val value: Int) {
    /** The real role. */
    fun toRole(): Role = Role.valueOf(value)

    override fun equals(other: Any?) = other is g_2 && other.value == value
    override fun hashCode() = value
    override fun toString() = toRole().toString()

    /** Role's companion under its short name: the roles' values. */
    class Values internal constructor() {
        fun a(): Int = Role.Button.value
        fun b(): Int = Role.Checkbox.value
        fun c(): Int = Role.DropdownList.value
        fun d(): Int = Role.Image.value
        fun e(): Int = Role.RadioButton.value
        fun f(): Int = Role.Switch.value
        fun g(): Int = Role.Tab.value
    }

    companion object {
        @JvmField
        val b = Values()

        /** The role of [value], boxed. */
        @JvmStatic
        fun h(value: Int): g_2 = g_2(value)
    }
}

/** LiveRegionMode under its short name. */
class e_2 private constructor() {
    /** LiveRegionMode's companion under its short name: the modes' values. */
    class Values internal constructor() {
        fun a(): Int = LiveRegionMode.Assertive.value
        fun b(): Int = LiveRegionMode.Polite.value
    }

    companion object {
        @JvmField
        val b = Values()
    }
}
