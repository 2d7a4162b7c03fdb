// Stand-in for the Compose runtime (androidx.compose.runtime): state that composables read and
// that recomposes its readers when written, with the state builders and flow adapters.
@file:JvmName("SnapshotStateKt")

package androidx.compose.runtime

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KProperty
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/** A value that composables read; reading it subscribes the reader. */
@Stable
interface State<out T> {
    val value: T
}

/** A [State] that can be written. */
@Stable
interface MutableState<T> : State<T> {
    override var value: T
    operator fun component1(): T
    operator fun component2(): (T) -> Unit
}

/** Decides whether a written value counts as a change. */
interface SnapshotMutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}

private object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a == b
}

private object ReferentialEqualityPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = a === b
}

private object NeverEqualPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = false
}

@Suppress("UNCHECKED_CAST")
fun <T> structuralEqualityPolicy(): SnapshotMutationPolicy<T> = StructuralEqualityPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> referentialEqualityPolicy(): SnapshotMutationPolicy<T> = ReferentialEqualityPolicy as SnapshotMutationPolicy<T>

@Suppress("UNCHECKED_CAST")
fun <T> neverEqualPolicy(): SnapshotMutationPolicy<T> = NeverEqualPolicy as SnapshotMutationPolicy<T>

/** [neverEqualPolicy] under the short name that the decompiled Java callers use. */
fun <T> k(): SnapshotMutationPolicy<T> = neverEqualPolicy()

/** The state that [mutableStateOf] makes. */
open class SnapshotMutableStateImpl<T>(value: T, val policy: SnapshotMutationPolicy<T>) : MutableState<T> {
    @Volatile
    private var current: T = value

    override var value: T
        get() {
            Snapshot.recordRead(this)
            return current
        }
        set(value) {
            if (policy.equivalent(current, value)) return
            // The value lives in one field shared by all threads, with no per-snapshot copies, so
            // a write is seen everywhere at once; in the real runtime, a write made inside a
            // mutable snapshot stays hidden from other snapshots until that snapshot is applied.
            current = value
            // The write is announced at once, on the writing thread, to every apply observer; the
            // real runtime announces writes to global state only when snapshot changes are applied
            // or sendApplyNotifications runs.
            Snapshot.recordWrite(this)
        }

    override fun component1(): T = value
    override fun component2(): (T) -> Unit = { value = it }
    override fun toString() = "MutableState(value=$current)"
}

fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>): MutableState<T> =
    AccessorState(value, policy)

fun <T> mutableStateOf(value: T): MutableState<T> = mutableStateOf(value, structuralEqualityPolicy())

/** [mutableStateOf] in the shape of its default-arguments call. */
@JvmName("mutableStateOf\$default")
fun <T> mutableStateOfDefault(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
    AccessorState(value, policy ?: structuralEqualityPolicy())

/** [mutableStateOf] in the shape of its default-arguments call that the decompiled Java callers use. */
fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
    AccessorState(value, policy ?: structuralEqualityPolicy())

/** [mutableStateOf] under the short name that the decompiled Java callers use. */
fun <T> j(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
    mutableStateOf(value, policy, mask, marker)

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

@Suppress("NOTHING_TO_INLINE")
inline operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

/** A state of an Int. */
interface IntState : State<Int> {
    val intValue: Int
    override val value: Int get() = intValue
}

interface MutableIntState : IntState, MutableState<Int> {
    override var intValue: Int

    /** [intValue] under its short name, as the decompiled Java callers read it. */
    fun h(): Int = intValue

    /** Sets [intValue], under its short name. */
    fun k(value: Int) {
        intValue = value
    }
    override var value: Int
        get() = intValue
        set(value) {
            intValue = value
        }
}

/** A state of a Float. */
interface FloatState : State<Float> {
    val floatValue: Float
    override val value: Float get() = floatValue
}

interface MutableFloatState : FloatState, MutableState<Float> {
    override var floatValue: Float
    override var value: Float
        get() = floatValue
        set(value) {
            floatValue = value
        }
}

/** A state of a Long. */
interface LongState : State<Long> {
    val longValue: Long
    override val value: Long get() = longValue
}

interface MutableLongState : LongState, MutableState<Long> {
    override var longValue: Long
    override var value: Long
        get() = longValue
        set(value) {
            longValue = value
        }
}

private class IntStateImpl(value: Int) : SnapshotMutableStateImpl<Int>(value, structuralEqualityPolicy()), MutableIntState {
    override var intValue: Int
        get() = super<SnapshotMutableStateImpl>.value
        set(v) {
            super<SnapshotMutableStateImpl>.value = v
        }
    override var value: Int
        get() = intValue
        set(v) {
            intValue = v
        }
}

private class FloatStateImpl(value: Float) : SnapshotMutableStateImpl<Float>(value, structuralEqualityPolicy()), MutableFloatState {
    override var floatValue: Float
        get() = super<SnapshotMutableStateImpl>.value
        set(v) {
            super<SnapshotMutableStateImpl>.value = v
        }
    override var value: Float
        get() = floatValue
        set(v) {
            floatValue = v
        }
}

private class LongStateImpl(value: Long) : SnapshotMutableStateImpl<Long>(value, structuralEqualityPolicy()), MutableLongState {
    override var longValue: Long
        get() = super<SnapshotMutableStateImpl>.value
        set(v) {
            super<SnapshotMutableStateImpl>.value = v
        }
    override var value: Long
        get() = longValue
        set(v) {
            longValue = v
        }
}

fun mutableIntStateOf(value: Int): MutableIntState = IntStateImpl(value)

fun mutableFloatStateOf(value: Float): MutableFloatState = FloatStateImpl(value)

fun mutableLongStateOf(value: Long): MutableLongState = LongStateImpl(value)

@Suppress("NOTHING_TO_INLINE")
inline operator fun IntState.getValue(thisObj: Any?, property: KProperty<*>): Int = intValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableIntState.setValue(thisObj: Any?, property: KProperty<*>, value: Int) {
    intValue = value
}

@Suppress("NOTHING_TO_INLINE")
inline operator fun FloatState.getValue(thisObj: Any?, property: KProperty<*>): Float = floatValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableFloatState.setValue(thisObj: Any?, property: KProperty<*>, value: Float) {
    floatValue = value
}

@Suppress("NOTHING_TO_INLINE")
inline operator fun LongState.getValue(thisObj: Any?, property: KProperty<*>): Long = longValue

@Suppress("NOTHING_TO_INLINE")
inline operator fun MutableLongState.setValue(thisObj: Any?, property: KProperty<*>, value: Long) {
    longValue = value
}

fun <T> mutableStateListOf(): SnapshotStateList<T> = SnapshotStateList()

fun <T> mutableStateListOf(vararg elements: T): SnapshotStateList<T> =
    SnapshotStateList<T>().also { it.addAll(elements) }

fun <T> Collection<T>.toMutableStateList(): SnapshotStateList<T> = SnapshotStateList<T>().also { it.addAll(this) }

fun <K, V> mutableStateMapOf(): SnapshotStateMap<K, V> = SnapshotStateMap()

fun <K, V> mutableStateMapOf(vararg pairs: Pair<K, V>): SnapshotStateMap<K, V> =
    SnapshotStateMap<K, V>().also { it.putAll(pairs) }

/** A state computed from other states; its readers subscribe to what the calculation reads. */
private class DerivedState<T>(private val calculation: () -> T) : State<T> {
    /**
     * Runs the calculation on every read and caches nothing, so readers subscribe to whatever
     * states it reads and recompose on any write to them; the real derivedStateOf caches its
     * result and invalidates readers only when that result changes.
     */
    override val value: T get() = calculation()
}

fun <T> derivedStateOf(calculation: () -> T): State<T> = DerivedState(calculation)

/**
 * The policy is ignored in this stub, unlike the real runtime, which uses it to decide whether a
 * recalculated result counts as a change.
 */
fun <T> derivedStateOf(policy: SnapshotMutationPolicy<T>, calculation: () -> T): State<T> = DerivedState(calculation)

/** A flow of what [block] returns, anew each time a state that it read is written. */
fun <T> snapshotFlow(block: () -> T): Flow<T> = flow {
    var last: Any? = Composer.Empty
    while (true) {
        val read: MutableSet<Any> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())
        val signal = Channel<Unit>(Channel.CONFLATED)
        val handle = Snapshot.registerApplyObserver { changed, _ ->
            if (changed.any { synchronized(read) { it in read } }) signal.trySend(Unit)
        }
        try {
            val value = Snapshot.observeReads({ synchronized(read) { read.add(it) } }) { block() }
            if (value != last) {
                last = value
                emit(value)
            }
            signal.receive()
        } finally {
            handle.dispose()
        }
    }
}

/** The latest value of this flow as a state, collected while the caller is composed. */
@Composable
fun <T : R, R> Flow<T>.collectAsState(initial: R, context: CoroutineContext = EmptyCoroutineContext): State<R> =
    produceState(initial, this, context) {
        if (context == EmptyCoroutineContext) collect { value = it }
        else withContext(context) { collect { value = it } }
    }

@Composable
fun <T> StateFlow<T>.collectAsState(context: CoroutineContext = EmptyCoroutineContext): State<T> =
    collectAsState(value, context)

/** The receiver of [produceState]'s producer. */
interface ProduceStateScope<T> : MutableState<T>, kotlinx.coroutines.CoroutineScope

private class ProduceStateScopeImpl<T>(state: MutableState<T>, override val coroutineContext: CoroutineContext) :
    ProduceStateScope<T>, MutableState<T> by state

/** A state whose value [producer] sets, started again when [key1] or [key2] changes. */
@Composable
fun <T> produceState(initialValue: T, key1: Any?, key2: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(key1, key2) {
        ProduceStateScopeImpl(result, coroutineContext).producer()
    }
    return result
}

@Composable
fun <T> produceState(initialValue: T, key1: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(key1) {
        ProduceStateScopeImpl(result, coroutineContext).producer()
    }
    return result
}

/** A state holding the latest [newValue]. */
@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> =
    remember { mutableStateOf(newValue) }.apply { value = newValue }
