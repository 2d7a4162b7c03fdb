// Stand-in for Compose UI (androidx.compose.ui.semantics): what a node means to a reader of the
// screen: its texts, descriptions, tags, state and actions.
@file:JvmName("SemanticsPropertiesKt")

package androidx.compose.ui.semantics

import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString

/** A key of a semantics property. */
class SemanticsPropertyKey<T>(val name: String, val mergePolicy: (T?, T) -> T? = { parent, _ -> parent }) {
    // Gives the bare name, where Compose adds "AccessibilityKey: " in front of it; the default
    // merge policy above also differs, keeping only the parent's value (null when the parent has
    // none) where Compose falls back to the child's.
    override fun toString() = name
}

/** Takes the semantics properties that a modifier sets. */
interface SemanticsPropertyReceiver {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}

/** The semantics properties of one node. */
class SemanticsConfiguration : SemanticsPropertyReceiver, Iterable<Map.Entry<SemanticsPropertyKey<*>, Any?>> {
    private val props = LinkedHashMap<SemanticsPropertyKey<*>, Any?>()
    var isMergingSemanticsOfDescendants = false
    var isClearingSemantics = false

    /**
     * Always replaces the earlier value, unlike Compose, which keeps the earlier label or action
     * wherever a new AccessibilityAction for a key that is already set has null there.
     */
    override fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        props[key] = value
    }

    /**
     * Returns null for a key that was never set, where Compose's get throws IllegalStateException;
     * in Compose it is getOrNull that gives null.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: SemanticsPropertyKey<T>): T? = props[key] as T?

    operator fun contains(key: SemanticsPropertyKey<*>): Boolean = key in props

    override fun iterator() = props.entries.iterator()
}

/** An action a reader can take on a node. */
class AccessibilityAction<T : Function<Boolean>>(val label: String?, val action: T?) {
    /**
     * Leaves out the action, which Compose's toString also prints.
     */
    override fun toString() = "AccessibilityAction(label=$label)"
}

/** The role a node plays. */
@JvmInline
value class Role private constructor(val value: Int) {
    override fun toString() = when (this) {
        Button -> "Button"
        Checkbox -> "Checkbox"
        Switch -> "Switch"
        RadioButton -> "RadioButton"
        Tab -> "Tab"
        Image -> "Image"
        DropdownList -> "DropdownList"
        else -> "Unknown"
    }

    companion object {
        val Button = Role(0)
        val Checkbox = Role(1)
        val Switch = Role(2)
        val RadioButton = Role(3)
        val Tab = Role(4)
        val Image = Role(5)
        val DropdownList = Role(6)

        /** The role of [value]. */
        fun valueOf(value: Int): Role = Role(value)

        /** Button's value, read by Java callers through its plain getter name. */
        @JvmName("getButton")
        fun buttonValue(): Int = Button.value

        /** The role of a toggle (a switch), read by Java callers through its plain getter name. */
        @JvmName("getToggle")
        fun toggleValue(): Int = Switch.value

        /** The role of [value], boxed for Java callers. */
        @JvmStatic
        @JvmName("box")
        fun boxed(value: Int): Role? = Role(value)

        /** The role that a decompiled caller passes: a Role, its boxed short form or its value. */
        fun of(role: Any?): Role? = when (role) {
            is Role -> role
            is W0.g_2 -> role.toRole()
            is Int -> Role(role)
            else -> null
        }
    }
}

/** How a reader announces changes of a node. */
@JvmInline
value class LiveRegionMode private constructor(val value: Int) {
    override fun toString() = if (this == Polite) "Polite" else "Assertive"

    companion object {
        val Polite = LiveRegionMode(0)
        val Assertive = LiveRegionMode(1)
    }
}

/** The properties that nodes have. */
object SemanticsProperties {
    /**
     * Uses the default merge policy, so merging never adds a child's descriptions to its parent's
     * list as Compose does; the same holds for Text.
     */
    val ContentDescription = SemanticsPropertyKey<List<String>>("ContentDescription")
    val StateDescription = SemanticsPropertyKey<String>("StateDescription")
    val Text = SemanticsPropertyKey<List<AnnotatedString>>("Text")
    val EditableText = SemanticsPropertyKey<AnnotatedString>("EditableText")
    val TestTag = SemanticsPropertyKey<String>("TestTag")
    val Role = SemanticsPropertyKey<androidx.compose.ui.semantics.Role>("Role")
    val Selected = SemanticsPropertyKey<Boolean>("Selected")
    val ToggleableState = SemanticsPropertyKey<androidx.compose.ui.state.ToggleableState>("ToggleableState")
    val Disabled = SemanticsPropertyKey<Unit>("Disabled")
    val Heading = SemanticsPropertyKey<Unit>("Heading")
    val LiveRegion = SemanticsPropertyKey<LiveRegionMode>("LiveRegion")
    val Focused = SemanticsPropertyKey<Boolean>("Focused")
    val IsTraversalGroup = SemanticsPropertyKey<Boolean>("IsTraversalGroup")
    val TraversalIndex = SemanticsPropertyKey<Float>("TraversalIndex")
    val InvisibleToUser = SemanticsPropertyKey<Unit>("InvisibleToUser")
    val Password = SemanticsPropertyKey<Unit>("Password")
    val IsDialog = SemanticsPropertyKey<Unit>("IsDialog")
    val TestTagsAsResourceId = SemanticsPropertyKey<Boolean>("TestTagsAsResourceId")
}

/** The actions that nodes offer. */
object SemanticsActions {
    val OnClick = SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>("OnClick")
    val OnLongClick = SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>("OnLongClick")
    val SetText = SemanticsPropertyKey<AccessibilityAction<(AnnotatedString) -> Boolean>>("SetText")
    val Dismiss = SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>("Dismiss")
    val CustomActions = SemanticsPropertyKey<List<CustomAccessibilityAction>>("CustomActions")
}

/** An action a reader of the screen can run on a node besides a click, such as a swipe's. */
class CustomAccessibilityAction(val label: String, val action: () -> Boolean) {
    /**
     * Leaves out the action, which Compose's toString also prints.
     */
    override fun toString() = "CustomAccessibilityAction(label=$label)"
}

var SemanticsPropertyReceiver.customActions: List<CustomAccessibilityAction>
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsActions.CustomActions, value)
    }

var SemanticsPropertyReceiver.contentDescription: String
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.ContentDescription, listOf(value))
    }

var SemanticsPropertyReceiver.stateDescription: String
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.StateDescription, value)
    }

var SemanticsPropertyReceiver.testTag: String
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.TestTag, value)
    }

var SemanticsPropertyReceiver.role: Role
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.Role, value)
    }

var SemanticsPropertyReceiver.liveRegion: LiveRegionMode
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.LiveRegion, value)
    }

var SemanticsPropertyReceiver.selected: Boolean
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.Selected, value)
    }

var SemanticsPropertyReceiver.toggleableState: ToggleableState
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.ToggleableState, value)
    }

var SemanticsPropertyReceiver.focused: Boolean
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.Focused, value)
    }

var SemanticsPropertyReceiver.isTraversalGroup: Boolean
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.IsTraversalGroup, value)
    }

var SemanticsPropertyReceiver.traversalIndex: Float
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.TraversalIndex, value)
    }

var SemanticsPropertyReceiver.text: AnnotatedString
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.Text, listOf(value))
    }

var SemanticsPropertyReceiver.editableText: AnnotatedString
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.EditableText, value)
    }

var SemanticsPropertyReceiver.testTagsAsResourceId: Boolean
    get() = throw UnsupportedOperationException()
    set(value) {
        set(SemanticsProperties.TestTagsAsResourceId, value)
    }

fun SemanticsPropertyReceiver.heading() = set(SemanticsProperties.Heading, Unit)

fun SemanticsPropertyReceiver.disabled() = set(SemanticsProperties.Disabled, Unit)

fun SemanticsPropertyReceiver.invisibleToUser() = set(SemanticsProperties.InvisibleToUser, Unit)

fun SemanticsPropertyReceiver.password() = set(SemanticsProperties.Password, Unit)

fun SemanticsPropertyReceiver.dialog() = set(SemanticsProperties.IsDialog, Unit)

fun SemanticsPropertyReceiver.onClick(label: String? = null, action: (() -> Boolean)?) =
    set(SemanticsActions.OnClick, AccessibilityAction(label, action))

fun SemanticsPropertyReceiver.onLongClick(label: String? = null, action: (() -> Boolean)?) =
    set(SemanticsActions.OnLongClick, AccessibilityAction(label, action))

fun SemanticsPropertyReceiver.setText(label: String? = null, action: ((AnnotatedString) -> Boolean)?) =
    set(SemanticsActions.SetText, AccessibilityAction(label, action))

// The setters under the short names that the decompiled Java callers use.

@JvmName("a0")
fun SemanticsPropertyReceiver.shortContentDescription(value: String) {
    contentDescription = value
}

@JvmName("n0")
fun SemanticsPropertyReceiver.shortTestTag(value: String) {
    testTag = value
}

@JvmName("v0")
fun SemanticsPropertyReceiver.shortToggleableState(value: ToggleableState) {
    toggleableState = value
}

@JvmName("i0")
fun SemanticsPropertyReceiver.shortRole(value: Role) {
    role = value
}

@JvmName("f0")
fun SemanticsPropertyReceiver.shortLiveRegion(value: LiveRegionMode) {
    liveRegion = value
}

@JvmName("t")
fun SemanticsPropertyReceiver.shortHeading() = heading()
