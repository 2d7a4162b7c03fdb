// Stand-in for a short name of kotlin.math (Ec = kotlin.math.MathKt), as its decompiled Java caller
// reaches it; it hands on to the real library.
package Ec

import kotlin.math.roundToInt

/** MathKt under its short name. */
object c_2 {
    /** roundToInt. */
    @JvmStatic
    fun d(value: Float): Int = value.roundToInt()
}
