// Stand-in for Compose foundation (androidx.compose.foundation.interaction): the interactions of a
// node (press, hover, focus), as a flow.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Something that happened to a node. */
interface Interaction

/** The interactions of a node. */
@Stable
interface InteractionSource {
    val interactions: Flow<Interaction>
}

@Stable
interface MutableInteractionSource : InteractionSource {
    suspend fun emit(interaction: Interaction)
    fun tryEmit(interaction: Interaction): Boolean
}

private class MutableInteractionSourceImpl : MutableInteractionSource {
    override val interactions = MutableSharedFlow<Interaction>(extraBufferCapacity = 16)
    override suspend fun emit(interaction: Interaction) = interactions.emit(interaction)
    override fun tryEmit(interaction: Interaction) = interactions.tryEmit(interaction)
}

fun MutableInteractionSource(): MutableInteractionSource = MutableInteractionSourceImpl()

object PressInteraction {
    class Press(val pressPosition: androidx.compose.ui.geometry.Offset) : Interaction
    class Release(val press: Press) : Interaction
    class Cancel(val press: Press) : Interaction
}

object HoverInteraction {
    class Enter : Interaction
    class Exit(val enter: Enter) : Interaction
}

object FocusInteraction {
    class Focus : Interaction
    class Unfocus(val focus: Focus) : Interaction
}

/**
 * This state and the focused one below stay false and never read the interactions, unlike Compose,
 * which collects them to track presses and focus.
 */
@Composable
fun InteractionSource.collectIsPressedAsState(): State<Boolean> = remember { mutableStateOf(false) }

@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> = remember { mutableStateOf(false) }
