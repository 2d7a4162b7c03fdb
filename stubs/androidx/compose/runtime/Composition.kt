// Stand-in for the Compose runtime (androidx.compose.runtime): the composition, its groups and
// slots, the composer that walks them, and the recomposer that composes invalidated scopes again.
package androidx.compose.runtime

import androidx.compose.runtime.snapshots.Snapshot
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** One group of the slot table: its remembered values, its child groups and the node it emits. */
class Group internal constructor(val key: Int, val dataKey: Any?, var parent: Group?) {
    internal val slots = ArrayList<Any?>()
    val children = ArrayList<Group>()
    /** The node that this group emits, if it is a node group. */
    var node: Any? = null
        internal set
    internal var scope: RecomposeScopeImpl? = null
    internal var locals: CompositionLocalMap = CompositionLocalMap.Empty

    internal val depth: Int
        get() {
            var d = 0
            var g = parent
            while (g != null) {
                d++; g = g.parent
            }
            return d
        }
}

/** A restart group that can be composed again on its own. */
interface RecomposeScope {
    fun invalidate()
}

internal class RecomposeScopeImpl(val composition: CompositionImpl) : RecomposeScope, ScopeUpdateScope {
    var group: Group? = null
    var block: ((Composer, Int) -> Unit)? = null
    var invalid = false
    var forced = false
    var detached = false
    // States are told apart by identity: a state list's equality would read the list itself.
    val reads: MutableSet<Any> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())
    // The reads of the last run, kept for a run that is skipped: the scope still follows them.
    var lastReads: List<Any> = emptyList()

    override fun invalidate() {
        if (!detached) composition.invalidate(this)
    }

    override fun updateScope(block: (Composer, Int) -> Unit) {
        this.block = block
    }
}

/** What the parent of a sub-composition hands on to it. */
abstract class CompositionContext {
    internal abstract val effectCoroutineContext: CoroutineContext
    internal abstract fun invalidateAll()
}

/** A composition: a composable content, its slot table, and what it emits. */
interface Composition {
    fun setContent(content: @Composable () -> Unit)
    fun dispose()
    val isDisposed: Boolean
}

internal class CompositionImpl(
    val recomposer: Recomposer,
    val parentLocals: CompositionLocalMap = CompositionLocalMap.Empty
) : Composition {
    val root = Group(0, null, null)
    val composer = ComposerImpl(this)
    private var content: (@Composable () -> Unit)? = null
    private val invalid = LinkedHashSet<RecomposeScopeImpl>()
    private val readers = java.util.IdentityHashMap<Any, MutableSet<RecomposeScopeImpl>>()
    override var isDisposed = false
        private set

    override fun setContent(content: @Composable () -> Unit) {
        this.content = content
        recomposer.register(this)
        composeAll()
    }

    /** Composes the whole content again from the root. */
    fun composeAll() {
        val content = content ?: return
        synchronized(invalid) { invalid.clear() }
        composer.composeRoot(root, parentLocals) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(it, 1)
        }
        composer.applyChanges()
    }

    fun recordRead(scope: RecomposeScopeImpl, state: Any) {
        if (scope.reads.add(state)) {
            synchronized(readers) { readers.getOrPut(state) { HashSet() }.add(scope) }
        }
    }

    fun clearReads(scope: RecomposeScopeImpl) {
        synchronized(readers) {
            for (s in scope.reads) readers[s]?.let { it.remove(scope); if (it.isEmpty()) readers.remove(s) }
        }
        scope.reads.clear()
    }

    /** Invalidates the scopes that read any of [changed]; true when one was. */
    fun stateChanged(changed: Set<Any>): Boolean {
        val scopes = synchronized(readers) { changed.flatMap { readers[it] ?: emptySet<RecomposeScopeImpl>() } }
        scopes.forEach { invalidate(it) }
        return scopes.isNotEmpty()
    }

    fun invalidate(scope: RecomposeScopeImpl) {
        if (isDisposed || scope.detached) return
        synchronized(invalid) {
            scope.invalid = true
            invalid.add(scope)
        }
        recomposer.scheduleRecompose()
    }

    fun invalidateAllScopes() {
        fun walk(g: Group) {
            g.scope?.let { invalidate(it) }
            g.children.forEach { walk(it) }
        }
        walk(root)
    }

    val hasInvalidations: Boolean get() = synchronized(invalid) { invalid.isNotEmpty() }

    /** Composes the invalidated scopes again, outermost first, until none is left. */
    fun recompose() {
        if (isDisposed) return
        var rounds = 0
        while (rounds++ < 100) {
            val batch = synchronized(invalid) {
                val list = invalid.toList(); invalid.clear(); list
            }
            if (batch.isEmpty()) break
            for (scope in batch.sortedBy { it.group?.depth ?: 0 }) {
                if (scope.invalid && !scope.detached) composer.recomposeScope(scope)
            }
        }
        composer.applyChanges()
    }

    fun detach(scope: RecomposeScopeImpl) {
        scope.detached = true
        clearReads(scope)
        synchronized(invalid) { invalid.remove(scope) }
    }

    override fun dispose() {
        if (isDisposed) return
        composer.disposeGroup(root)
        composer.applyChanges()
        isDisposed = true
        recomposer.unregister(this)
    }
}

/** Composes the compositions again whose scopes were invalidated, on the main thread. */
class Recomposer(val effectCoroutineContext: CoroutineContext) {
    private val compositions = ArrayList<CompositionImpl>()
    /** The recomposition posted to the main looper and not yet run. */
    @Volatile
    private var scheduled: Runnable? = null
    private val observer = Snapshot.registerApplyObserver { changed, _ -> stateChanged(changed) }

    internal fun register(c: CompositionImpl) {
        synchronized(compositions) { if (c !in compositions) compositions.add(c) }
    }

    internal fun unregister(c: CompositionImpl) {
        synchronized(compositions) { compositions.remove(c) }
    }

    private fun stateChanged(changed: Set<Any>) {
        val list = synchronized(compositions) { compositions.toList() }
        list.forEach { it.stateChanged(changed) }
    }

    internal fun scheduleRecompose() {
        val handler = mainHandler()
        if (handler == null) {
            runRecomposeAndApplyChanges()
            return
        }
        // A post that a reset of the main looper dropped (as between tests) no longer counts.
        scheduled?.let { if (handler.hasCallbacks(it)) return }
        val post = Runnable {
            scheduled = null
            runRecomposeAndApplyChanges()
        }
        scheduled = post
        handler.post(post)
    }

    /** Composes every invalidated scope now; call it on the main thread. */
    fun runRecomposeAndApplyChanges() {
        var rounds = 0
        while (rounds++ < 100) {
            val list = synchronized(compositions) { compositions.filter { it.hasInvalidations } }
            if (list.isEmpty()) break
            list.forEach { it.recompose() }
        }
    }

    /** Whether a recomposition is waiting. */
    val hasPendingWork: Boolean
        get() = synchronized(compositions) { compositions.any { it.hasInvalidations } }

    companion object {
        /** The recomposer of the main thread that every stand-in composition uses. */
        val main: Recomposer by lazy { Recomposer(mainDispatcher()) }

        private fun mainDispatcher(): CoroutineContext =
            try {
                if (mainHandler() != null) Dispatchers.Main else Dispatchers.Unconfined
            } catch (e: Throwable) {
                Dispatchers.Unconfined
            }

        internal fun mainHandler(): android.os.Handler? =
            try {
                android.os.Looper.getMainLooper()?.let { android.os.Handler(it) }
            } catch (e: Throwable) {
                null
            }

        /** Makes a composition that composes in the main recomposer. */
        fun newComposition(parent: CompositionContext? = null): Composition =
            CompositionImpl(main, (parent as? ComposerContext)?.locals ?: CompositionLocalMap.Empty)
    }
}

/** The context of a place in a composition, for compositions started below it. */
internal class ComposerContext(val composition: CompositionImpl, val locals: CompositionLocalMap) :
    CompositionContext() {
    override val effectCoroutineContext: CoroutineContext
        get() = composition.recomposer.effectCoroutineContext

    override fun invalidateAll() = composition.invalidateAllScopes()
}

/** Makes a composition composing in the main recomposer, below [parent] when given. */
fun Composition(applier: Applier<*>? = null, parent: CompositionContext? = null): Composition =
    Recomposer.newComposition(parent)
