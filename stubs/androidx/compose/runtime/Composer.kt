// Stand-in for the Compose runtime (androidx.compose.runtime): the composer that composable
// functions are handed, with the members that the Compose compiler plugin's output calls and the
// short names that the decompiled Java callers use for them.
package androidx.compose.runtime

import kotlin.coroutines.CoroutineContext

/** Lets a restart group be run again when what it read changes. */
interface ScopeUpdateScope {
    fun updateScope(block: (Composer, Int) -> Unit)

    /** [updateScope] under the short name that the decompiled Java callers use. */
    fun a(block: (Composer, Int) -> Unit) = updateScope(block)
}

/** Applies the emitted nodes; the stand-in keeps its nodes in the groups, so it only has a root. */
interface Applier<N> {
    val current: N
}

/** The composer that runs composable functions and keeps their remembered values. */
interface Composer {
    val applier: Applier<*>
    val inserting: Boolean
    val skipping: Boolean
    val defaultsInvalid: Boolean
    val recomposeScope: RecomposeScope?
    val compoundKeyHash: Int
    val currentCompositionLocalMap: CompositionLocalMap
    val applyCoroutineContext: CoroutineContext

    fun changed(value: Any?): Boolean
    fun changed(value: Boolean): Boolean = changed(value as Any?)
    fun changed(value: Char): Boolean = changed(value as Any?)
    fun changed(value: Byte): Boolean = changed(value as Any?)
    fun changed(value: Short): Boolean = changed(value as Any?)
    fun changed(value: Int): Boolean = changed(value as Any?)
    fun changed(value: Float): Boolean = changed(value as Any?)
    fun changed(value: Long): Boolean = changed(value as Any?)
    fun changed(value: Double): Boolean = changed(value as Any?)
    fun changedInstance(value: Any?): Boolean

    fun skipToGroupEnd()
    fun skipCurrentGroup()
    fun startRestartGroup(key: Int): Composer
    fun endRestartGroup(): ScopeUpdateScope?
    fun startReplaceGroup(key: Int)
    fun endReplaceGroup()
    fun startReplaceableGroup(key: Int) = startReplaceGroup(key)
    fun endReplaceableGroup() = endReplaceGroup()
    fun startMovableGroup(key: Int, dataKey: Any?)
    fun endMovableGroup()
    fun startReusableGroup(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
    fun endReusableGroup() = endMovableGroup()
    fun startDefaults()
    fun endDefaults()
    fun joinKey(left: Any?, right: Any?): Any = JoinedKey(left, right)

    fun startNode()
    fun startReusableNode() = startNode()
    fun <T> createNode(factory: () -> T)
    fun useNode()
    fun endNode()
    fun <V, T> apply(value: V, block: T.(V) -> Unit)

    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
    fun recordSideEffect(effect: () -> Unit)

    fun <T> consume(key: CompositionLocal<T>): T
    fun startProviders(values: Array<out ProvidedValue<*>>)
    fun endProviders()
    fun startProvider(value: ProvidedValue<*>) = startProviders(arrayOf(value))
    fun endProvider() = endProviders()
    fun buildContext(): CompositionContext

    fun sourceInformation(sourceInformation: String) {}
    fun sourceInformationMarkerStart(key: Int, sourceInformation: String) {}
    fun sourceInformationMarkerEnd() {}
    fun disableReusing() {}
    fun enableReusing() {}
    fun collectParameterInformation() {}

    // The short names that the decompiled Java callers use.
    fun S(key: Int) = startReplaceGroup(key)
    fun M() = endReplaceGroup()
    fun A(): Any? = rememberedValue()
    fun q(value: Any?) = updateRememberedValue(value)
    fun R(value: Any?): Boolean = changed(value)
    fun C(value: Any?): Boolean = changedInstance(value)
    fun a(value: Boolean): Boolean = changed(value)
    fun b(value: Float): Boolean = changed(value)
    fun c(value: Int): Boolean = changed(value)
    fun d(value: Long): Boolean = changed(value)
    fun changedBoolean(value: Boolean): Boolean = changed(value)
    fun changedLong(value: Long): Boolean = changed(value)
    fun i(): Boolean = skipping
    fun isSkipping(): Boolean = skipping
    fun J() = skipToGroupEnd()
    fun h(key: Int): Composer = startRestartGroup(key)
    fun k(): ScopeUpdateScope? = endRestartGroup()
    fun f(): Boolean = inserting
    fun G() = startReusableNode()
    fun <T> I(factory: () -> T) = createNode(factory)
    fun p() = useNode()
    fun s() = endNode()
    fun j(): Applier<*>? = applier
    fun o(): CompositionLocalMap = currentCompositionLocalMap
    fun <T> t(key: CompositionLocal<T>): T = consume(key)
    fun E() = startDefaults()
    fun u() = endDefaults()
    fun L(): Boolean = defaultsInvalid
    fun F(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
    fun P() = endMovableGroup()
    fun <V, T> m(value: V, block: T.(V) -> Unit) = apply(value, block)
    fun P(value: Any?): Boolean = changed(value)
    fun getCurrentContext(): CompositionContext = buildContext()

    companion object {
        /** The value of a remembered slot that holds nothing yet. */
        @JvmField
        val Empty: Any = object {
            override fun toString() = "Empty"
        }

        /** [Empty] for the Java callers, which read it through its getter. */
        fun getEmpty(): Any = Empty

        /** [Empty] under the short name that the decompiled Java callers use. */
        fun a(): Any = Empty

        /** The companion under the short name that the decompiled Java callers use. */
        @JvmField
        val a: Companion = this
    }
}

/** The key that [Composer.joinKey] makes of two keys. */
data class JoinedKey(val left: Any?, val right: Any?)

/** Remembers the value that [block] makes, making it anew when [invalid]. */
inline fun <T> Composer.cache(invalid: Boolean, block: () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return rememberedValue().let {
        if (invalid || it === Composer.Empty) {
            val value = block()
            updateRememberedValue(value)
            value
        } else it as T
    }
}

/** The composer of the composable function that reads it; the compiler plugin puts it in. */
val currentComposer: Composer
    @Composable @ReadOnlyComposable get() = throw NotImplementedError("Implemented as an intrinsic")

/** Whether a trace is being recorded; none is here. */
fun isTraceInProgress(): Boolean = false

fun traceEventStart(key: Int, dirty1: Int, dirty2: Int, info: String) {}

fun traceEventEnd() {}

/** [isTraceInProgress] under the short name that the decompiled Java callers use. */
fun H(): Boolean = false

/** [traceEventStart] under the short name that the decompiled Java callers use. */
fun Q(key: Int, dirty1: Int, dirty2: Int, info: String) {}

/** [traceEventEnd] under the short name that the decompiled Java callers use. */
fun P() {}
