// Stand-in for Compose UI (androidx.compose.ui.focus): focus requests and focus state. The stand-in
// keeps which node asked for focus last; it moves no keyboard focus.
@file:JvmName("FocusModifierKt")

package androidx.compose.ui.focus

import androidx.compose.ui.Modifier

/** Moves and clears focus. */
interface FocusManager {
    fun clearFocus(force: Boolean = false)
    fun moveFocus(focusDirection: FocusDirection): Boolean

    /** moveFocus under its short name, with the direction as its plain value. */
    fun e(focusDirection: Int): Boolean = moveFocus(FocusDirection(focusDirection))

    companion object {
        internal val None: FocusManager = object : FocusManager {
            override fun clearFocus(force: Boolean) {
                FocusRequester.focused = null
            }

            override fun moveFocus(focusDirection: FocusDirection) = false
        }
    }
}

@JvmInline
value class FocusDirection(val value: Int) {
    companion object {
        val Next = FocusDirection(1)
        val Previous = FocusDirection(2)
        val Left = FocusDirection(3)
        val Right = FocusDirection(4)
        val Up = FocusDirection(5)
        val Down = FocusDirection(6)
        val Enter = FocusDirection(7)
        val Exit = FocusDirection(8)

        /** Previous under its short name, as its plain value. */
        fun f(): Int = Previous.value
    }
}

/** Asks for focus for the node it is attached to. */
/** The requesters of [FocusRequester.createRefs]: each component is a new requester. */
object FocusRequesterFactory {
    operator fun component1() = FocusRequester()
    operator fun component2() = FocusRequester()
    operator fun component3() = FocusRequester()
    operator fun component4() = FocusRequester()
}

open class FocusRequester {
    fun requestFocus() {
        focused = this
    }

    /** [requestFocus] under the short name that the decompiled Kotlin callers use. */
    fun e() = requestFocus()

    /** [requestFocus] under the short name that the decompiled Java callers use. */
    fun f() = requestFocus()

    fun freeFocus(): Boolean {
        if (focused === this) focused = null
        return true
    }

    fun captureFocus(): Boolean = true

    companion object {
        /** The requester that asked for focus last. */
        @Volatile
        internal var focused: FocusRequester? = null
        val Default = FocusRequester()
        val Cancel = FocusRequester()

        /** The companion, under the short name that the decompiled Java callers read. */
        @JvmField
        val b_5: Companion = this

        /** Requesters made in one go, taken apart as (a, b, ...). */
        fun createRefs(): FocusRequesterFactory = FocusRequesterFactory

        /** [Cancel] under its short name. */
        fun a(): FocusRequester = Cancel

        /** [Default] under its short name. */
        fun b(): FocusRequester = Default
    }
}

/** The focus state of a node. */
interface FocusState {
    val isFocused: Boolean
    val hasFocus: Boolean
    val isCaptured: Boolean

    /** isFocused under its short name. */
    fun a(): Boolean = isFocused
}

/** The properties of a focusable node. */
interface FocusProperties : h_2 {
    var canFocus: Boolean
    var next: FocusRequester
    var previous: FocusRequester
    var up: FocusRequester
    var down: FocusRequester
    var left: FocusRequester
    var right: FocusRequester
    var start: FocusRequester
    var end: FocusRequester

    /** Sets [canFocus], under its short name. */
    override fun h(canFocus: Boolean) {
        this.canFocus = canFocus
    }

    /** Sets [next], under its short name. */
    override fun j(next: FocusRequester) {
        this.next = next
    }
}

/** A modifier element attaching a [FocusRequester]. */
class FocusRequesterElement(val focusRequester: FocusRequester) : Modifier.Element

/** A modifier element told of focus changes. */
class FocusChangedElement(val onFocusChanged: (FocusState) -> Unit) : Modifier.Element

fun Modifier.focusRequester(focusRequester: FocusRequester): Modifier = this.then(FocusRequesterElement(focusRequester))

fun Modifier.onFocusChanged(onFocusChanged: (FocusState) -> Unit): Modifier = this.then(FocusChangedElement(onFocusChanged))

fun Modifier.onFocusEvent(onFocusEvent: (FocusState) -> Unit): Modifier = this.then(FocusChangedElement(onFocusEvent))

fun Modifier.focusTarget(): Modifier = this

/** FocusProperties under its short name: the setters that the decompiled callers call. */
interface h_2 {
    fun h(canFocus: Boolean)
    fun j(next: FocusRequester)
}

/** A focus requester under the short name that the decompiled Java callers use. */
class k_2 : FocusRequester()
