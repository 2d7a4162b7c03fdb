// Stand-in for the Compose runtime (androidx.compose.runtime): values handed down the composition
// without parameters.
@file:JvmName("CompositionLocalKt")

package androidx.compose.runtime

/** A value looked up by composables below where it is provided. */
@Stable
abstract class CompositionLocal<T> internal constructor(defaultFactory: () -> T) {
    internal val defaultValue: T by lazy(defaultFactory)

    /** The value provided nearest above the caller, or the default. */
    val current: T
        @Composable @ReadOnlyComposable get() = currentComposer.consume(this)
}

/** A [CompositionLocal] that can be provided. */
@Stable
open class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) :
    CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value)

    infix fun providesDefault(value: T): ProvidedValue<T> = ProvidedValue(this, value)

    /** [provides] under the short name that the decompiled Java callers use. */
    fun d(value: T): ProvidedValue<T> = provides(value)
}

/** A [CompositionLocal] whose change recomposes its readers. */
class DynamicProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) :
    ProvidableCompositionLocal<T>(defaultFactory)

/** A [CompositionLocal] that rarely changes. */
class StaticProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) :
    ProvidableCompositionLocal<T>(defaultFactory)

/** A value given to a [CompositionLocal]. */
class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

/** The values that the CompositionLocals have at a place in the composition. */
interface CompositionLocalMap {
    operator fun <T> get(key: CompositionLocal<T>): T

    companion object {
        val Empty: CompositionLocalMap = PersistentCompositionLocalMap(emptyMap())
    }
}

/** An unchanging [CompositionLocalMap]; each value is kept in a state so readers follow changes. */
class PersistentCompositionLocalMap internal constructor(internal val values: Map<CompositionLocal<*>, State<Any?>>) :
    CompositionLocalMap {
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CompositionLocal<T>): T = getOrDefault(key)

    internal fun plus(key: CompositionLocal<*>, state: State<Any?>) = PersistentCompositionLocalMap(values + (key to state))
}

@Suppress("UNCHECKED_CAST")
internal fun <T> CompositionLocalMap.getOrDefault(key: CompositionLocal<T>): T {
    val state = (this as? PersistentCompositionLocalMap)?.let { it.stateOf(key) }
    return if (state != null) state.value as T else key.defaultValue
}

internal fun PersistentCompositionLocalMap.stateOf(key: CompositionLocal<*>): State<Any?>? = values[key]

internal fun CompositionLocalMap.plus(key: CompositionLocal<*>, state: State<Any?>): CompositionLocalMap =
    (this as PersistentCompositionLocalMap).plus(key, state)

fun <T> compositionLocalOf(policy: SnapshotMutationPolicy<T>, defaultFactory: () -> T):
    ProvidableCompositionLocal<T> = DynamicProvidableCompositionLocal(defaultFactory)

fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    compositionLocalOf(structuralEqualityPolicy(), defaultFactory)

/** [compositionLocalOf] in the shape of its default-arguments call. */
@JvmName("compositionLocalOf\$default")
fun <T> compositionLocalOfDefault(policy: SnapshotMutationPolicy<T>?, defaultFactory: () -> T, mask: Int, marker: Any?):
    ProvidableCompositionLocal<T> = DynamicProvidableCompositionLocal(defaultFactory)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    StaticProvidableCompositionLocal(defaultFactory)

/** [staticCompositionLocalOf] under the short name that the decompiled Java callers use. */
fun <T> f(defaultFactory: () -> T): ProvidableCompositionLocal<T> = staticCompositionLocalOf(defaultFactory)

/** Provides [values] to [content] and everything it composes. */
@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    currentComposer.startProviders(values)
    content()
    currentComposer.endProviders()
}

@Composable
fun CompositionLocalProvider(value: ProvidedValue<*>, content: @Composable () -> Unit) {
    currentComposer.startProviders(arrayOf(value))
    content()
    currentComposer.endProviders()
}

/** CompositionLocalProvider of one value under its short name, as the decompiled Java callers call it. */
@Composable
@JvmName("a")
fun compositionLocalProviderShort(value: ProvidedValue<*>, content: @Composable () -> Unit) {
    CompositionLocalProvider(value, content)
}
