// Stand-in for the Compose runtime (androidx.compose.runtime): the composer that walks the groups
// of a composition, keeping their remembered values and the nodes they emit.
package androidx.compose.runtime

import androidx.compose.runtime.snapshots.Snapshot
import kotlin.coroutines.CoroutineContext

/** The root of every stand-in composition; nodes are kept in their groups. */
object RootApplier : Applier<Any> {
    /**
     * The applier is its own current node and never receives nodes, since createNode only stores
     * each node on its group; the library inserts nodes into the applier's tree.
     */
    override val current: Any get() = this
}

internal class ComposerImpl(val composition: CompositionImpl) : Composer {
    private class Frame(val group: Group, val inserting: Boolean) {
        var child = 0
        var slot = 0
    }

    private val frames = ArrayList<Frame>()
    private val scopes = ArrayList<RecomposeScopeImpl>()
    private var locals: CompositionLocalMap = CompositionLocalMap.Empty
    private val localsStack = ArrayList<CompositionLocalMap>()
    private val remembered = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<Any, Boolean>())
    private val toRemember = ArrayList<RememberObserver>()
    private val toForget = ArrayList<RememberObserver>()
    private val sideEffects = ArrayList<() -> Unit>()

    private val top: Frame get() = frames[frames.size - 1]

    override val applier: Applier<*> get() = RootApplier
    override val inserting: Boolean get() = frames.isNotEmpty() && top.inserting
    override val skipping: Boolean
        get() = !inserting && scopes.lastOrNull()?.forced != true
    /**
     * This is always true here, so generated code re-evaluates every default argument; the library
     * reports true only when providers or the scope invalidate defaults.
     */
    override val defaultsInvalid: Boolean get() = true
    override val recomposeScope: RecomposeScope? get() = scopes.lastOrNull()
    override val compoundKeyHash: Int
        get() = frames.fold(0) { h, f -> (h * 31) xor f.group.key xor (f.group.dataKey?.hashCode() ?: 0) }
    override val currentCompositionLocalMap: CompositionLocalMap get() = locals
    override val applyCoroutineContext: CoroutineContext
        get() = composition.recomposer.effectCoroutineContext

    /** Composes [content] into [root] from the start. */
    fun composeRoot(root: Group, rootLocals: CompositionLocalMap, content: (Composer) -> Unit) {
        frames.clear(); scopes.clear(); localsStack.clear()
        locals = rootLocals
        frames.add(Frame(root, root.children.isEmpty() && root.slots.isEmpty()))
        composing { content(this) }
        endFrame()
    }

    /** Composes [scope] again in place. */
    fun recomposeScope(scope: RecomposeScopeImpl) {
        val group = scope.group ?: return
        val parent = group.parent ?: return
        val index = parent.children.indexOf(group)
        val block = scope.block
        if (index < 0 || block == null) return
        frames.clear(); scopes.clear(); localsStack.clear()
        locals = group.locals
        frames.add(Frame(parent, false).also { it.child = index; it.slot = parent.slots.size })
        composing { block(this, 1) }
        frames.clear()
    }

    private fun composing(block: () -> Unit) {
        Snapshot.observeReads({ state -> scopes.lastOrNull()?.let { composition.recordRead(it, state) } }) {
            block()
        }
    }

    private fun startGroup(key: Int, dataKey: Any?): Group {
        val f = top
        val children = f.group.children
        var group: Group? = null
        if (!f.inserting) {
            for (i in f.child until children.size) {
                val c = children[i]
                if (c.key == key && c.dataKey == dataKey) {
                    if (i != f.child) {
                        children.removeAt(i); children.add(f.child, c)
                    }
                    group = c
                    break
                }
            }
        }
        val inserting = group == null
        if (group == null) {
            group = Group(key, dataKey, f.group)
            children.add(f.child, group)
        }
        f.child++
        frames.add(Frame(group, inserting))
        return group
    }

    private fun endFrame() {
        val f = frames.removeAt(frames.size - 1)
        val g = f.group
        while (g.children.size > f.child) disposeGroup(g.children.removeAt(g.children.size - 1))
        while (g.slots.size > f.slot) forgetSlot(g.slots.removeAt(g.slots.size - 1))
    }

    private fun endGroup() = endFrame()

    internal fun disposeGroup(g: Group) {
        g.children.toList().asReversed().forEach { disposeGroup(it) }
        g.children.clear()
        g.slots.asReversed().forEach { forgetSlot(it) }
        g.slots.clear()
        g.scope?.let { composition.detach(it) }
    }

    private fun forgetSlot(value: Any?) {
        if (value != null && remembered.remove(value) && value is RememberObserver) toForget.add(value)
    }

    override fun startReplaceGroup(key: Int) {
        startGroup(key, null)
    }

    override fun endReplaceGroup() = endGroup()

    override fun startMovableGroup(key: Int, dataKey: Any?) {
        startGroup(key, dataKey)
    }

    override fun endMovableGroup() = endGroup()

    override fun startDefaults() {
        startGroup(-127, null)
    }

    override fun endDefaults() = endGroup()

    override fun startRestartGroup(key: Int): Composer {
        val g = startGroup(key, null)
        val scope = g.scope ?: RecomposeScopeImpl(composition).also { g.scope = it }
        scope.group = g
        scope.detached = false
        g.locals = locals
        scope.forced = scope.invalid
        scope.invalid = false
        scope.lastReads = scope.reads.toList()
        composition.clearReads(scope)
        scopes.add(scope)
        return this
    }

    override fun endRestartGroup(): ScopeUpdateScope? {
        val scope = scopes.removeAt(scopes.size - 1)
        scope.forced = false
        endGroup()
        return scope
    }

    override fun skipToGroupEnd() {
        val f = top
        // A skipped restart group keeps following what its last run read.
        scopes.lastOrNull()?.takeIf { it.group === f.group }?.let { s -> s.lastReads.forEach { composition.recordRead(s, it) } }
        f.child = f.group.children.size
        f.slot = f.group.slots.size
    }

    override fun skipCurrentGroup() {
        val f = top
        if (f.child < f.group.children.size) f.child++
    }

    override fun startNode() {
        startGroup(125, null)
    }

    override fun <T> createNode(factory: () -> T) {
        top.group.node = factory()
    }

    /**
     * This does nothing here because the node already lives on its group; the library makes the
     * reused node current in the applier.
     */
    override fun useNode() {}

    override fun endNode() = endGroup()

    @Suppress("UNCHECKED_CAST")
    override fun <V, T> apply(value: V, block: T.(V) -> Unit) {
        val node = top.group.node ?: return
        (node as T).block(value)
    }

    private fun nextSlot(): Any? {
        val f = top
        if (f.inserting) return Composer.Empty
        val slots = f.group.slots
        val value = if (f.slot < slots.size) slots[f.slot] else Composer.Empty.also { slots.add(it) }
        f.slot++
        return value
    }

    private fun setSlot(value: Any?): Any? {
        val f = top
        if (f.inserting) {
            f.group.slots.add(value)
            f.slot++
            return Composer.Empty
        }
        val old = f.group.slots[f.slot - 1]
        f.group.slots[f.slot - 1] = value
        return old
    }

    override fun rememberedValue(): Any? = nextSlot()

    override fun updateRememberedValue(value: Any?) {
        val old = setSlot(value)
        if (old !== value) forgetSlot(old)
        if (value is RememberObserver && remembered.add(value)) toRemember.add(value)
    }

    override fun changed(value: Any?): Boolean {
        val old = nextSlot()
        if (old != value || old === Composer.Empty) {
            setSlot(value)
            return true
        }
        return false
    }

    override fun changedInstance(value: Any?): Boolean {
        val old = nextSlot()
        if (old !== value) {
            setSlot(value)
            return true
        }
        return false
    }

    override fun recordSideEffect(effect: () -> Unit) {
        sideEffects.add(effect)
    }

    override fun <T> consume(key: CompositionLocal<T>): T = locals.getOrDefault(key)

    override fun startProviders(values: Array<out ProvidedValue<*>>) {
        startGroup(201, null)
        var map = locals
        // Each provided value, static locals included, is held in remembered mutable state
        // rewritten on every pass; the library keeps static values without state.
        for (p in values) {
            @Suppress("UNCHECKED_CAST")
            val state = cache(false) { mutableStateOf<Any?>(p.value) } as MutableState<Any?>
            state.value = p.value
            map = map.plus(p.compositionLocal, state)
        }
        localsStack.add(locals)
        locals = map
    }

    override fun endProviders() {
        locals = localsStack.removeAt(localsStack.size - 1)
        endGroup()
    }

    override fun buildContext(): CompositionContext = ComposerContext(composition, locals)

    /** Runs the remembered observers, forgotten ones and side effects of the last composition. */
    fun applyChanges() {
        val forget = toForget.toList(); toForget.clear()
        forget.asReversed().forEach { it.onForgotten() }
        val remember = toRemember.toList(); toRemember.clear()
        remember.forEach { it.onRemembered() }
        val effects = sideEffects.toList(); sideEffects.clear()
        effects.forEach { it() }
    }
}
