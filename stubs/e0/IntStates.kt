// Stand-in for the Compose runtime under its short names (e0 = androidx.compose.runtime): the int
// state builder of SnapshotIntStateKt, as the decompiled Java callers reach it; it hands on to the
// real function.
package e0

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** SnapshotIntStateKt: the int state builder. */
object X0_2 {
    /** mutableIntStateOf. */
    @JvmStatic
    fun a(value: Int): MutableIntState = mutableIntStateOf(value)
}
