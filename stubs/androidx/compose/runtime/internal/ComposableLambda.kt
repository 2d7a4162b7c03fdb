// Stand-in for the Compose runtime (androidx.compose.runtime.internal): a composable lambda, the
// object that the Compose compiler plugin makes for each lambda marked @Composable.
@file:JvmName("ComposableLambdaKt")

package androidx.compose.runtime.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.RecomposeScope

/** A composable lambda of up to three parameters besides the composer and its flags. */
interface ComposableLambda :
    Function2<Composer, Int, Unit>,
    Function3<Any?, Composer, Int, Unit>,
    Function4<Any?, Any?, Composer, Int, Unit>,
    Function5<Any?, Any?, Any?, Composer, Int, Unit>

/**
 * Holds the lambda's body and hands each call on to it in a restart group of its own; when the
 * body changes, the places that called it are composed again.
 */
class ComposableLambdaImpl(val key: Int, private val tracked: Boolean, private var block: Any) :
    ComposableLambda {
    private val callers = ArrayList<RecomposeScope>()

    fun update(block: Any) {
        if (this.block === block) return
        val changed = this.block != block
        this.block = block
        if (changed) {
            callers.forEach { it.invalidate() }
        }
    }

    private fun track(c: Composer) {
        val scope = c.recomposeScope ?: return
        if (callers.none { it === scope }) callers.add(scope)
        if (callers.size > 64) callers.removeAt(0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, changed: Int) {
        val composer = c.startRestartGroup(key)
        track(composer)
        (block as (Composer, Int) -> Any?)(composer, changed)
        composer.endRestartGroup()?.updateScope { nc, _ -> this(nc, changed or 1) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, c: Composer, changed: Int) {
        val composer = c.startRestartGroup(key)
        track(composer)
        (block as (Any?, Composer, Int) -> Any?)(p1, composer, changed)
        composer.endRestartGroup()?.updateScope { nc, _ -> this(p1, nc, changed or 1) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, c: Composer, changed: Int) {
        val composer = c.startRestartGroup(key)
        track(composer)
        (block as (Any?, Any?, Composer, Int) -> Any?)(p1, p2, composer, changed)
        composer.endRestartGroup()?.updateScope { nc, _ -> this(p1, p2, nc, changed or 1) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, c: Composer, changed: Int) {
        val composer = c.startRestartGroup(key)
        track(composer)
        (block as (Any?, Any?, Any?, Composer, Int) -> Any?)(p1, p2, p3, composer, changed)
        composer.endRestartGroup()?.updateScope { nc, _ -> this(p1, p2, p3, nc, changed or 1) }
    }
}

/** The composable lambda remembered at this place in [composer], its body updated. */
fun composableLambda(composer: Composer, key: Int, tracked: Boolean, block: Any): ComposableLambda {
    composer.startReplaceGroup(key)
    val slot = composer.rememberedValue()
    val result = if (slot === Composer.Empty) {
        ComposableLambdaImpl(key, tracked, block).also { composer.updateRememberedValue(it) }
    } else {
        (slot as ComposableLambdaImpl).also { it.update(block) }
    }
    composer.endReplaceGroup()
    return result
}

/** A composable lambda made outside a composition. */
fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    ComposableLambdaImpl(key, tracked, block)

/** The same as [composableLambda], under the name that newer plugins call. */
@Composable
fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    composableLambda(currentComposer, key, tracked, block)

// The names that the decompiled Java callers use.

/** [composableLambdaInstance] under the name that the decompiled Java callers use. */
fun instance(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

/** [rememberComposableLambda] under the names that the decompiled Java callers use. */
@Composable
@JvmName("c")
fun shortRememberComposableLambdaC(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    rememberComposableLambda(key, tracked, block)

@Composable
@JvmName("e")
fun shortRememberComposableLambdaE(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    rememberComposableLambda(key, tracked, block)

@Composable
@JvmName("remember")
fun shortRememberComposableLambda(key: Int, tracked: Boolean, block: Any): ComposableLambda =
    rememberComposableLambda(key, tracked, block)

/** [composableLambdaInstance] under the short name that the decompiled Java callers use outside a composition. */
@JvmName("c")
fun shortComposableLambdaInstanceC(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)
