// Stand-in for Material 3 window size classes under their short names
// (d0 = androidx.compose.material3.windowsizeclass): the size class as the decompiled callers hold
// it, with the width and height classes as their Int values.
package d0

import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass

/** WindowSizeClass under its short name; the real class implements it. */
interface c_2 {
    /** heightSizeClass, as its Int value. */
    fun a(): Int

    /** widthSizeClass, as its Int value. */
    fun b(): Int
}

/** WindowHeightSizeClass: equality and the companion's classes, as Int values. */
class b_2 private constructor() {
    /** Companion: Compact, Medium and Expanded, and equality. */
    companion object b {
        fun d(): Int = WindowHeightSizeClass.Compact.value
        fun e(): Int = WindowHeightSizeClass.Medium.value
        fun f(): Int = WindowHeightSizeClass.Expanded.value

        /** equals of two height classes. */
        @JvmStatic
        fun s(first: Int, second: Int): Boolean = first == second
    }
}

/** WindowWidthSizeClass: equality and the companion's classes, as Int values. */
class d_2 private constructor() {
    /** Companion: Compact, Medium and Expanded, and equality. */
    companion object b {
        fun d(): Int = WindowWidthSizeClass.Compact.value
        fun e(): Int = WindowWidthSizeClass.Medium.value
        fun f(): Int = WindowWidthSizeClass.Expanded.value

        /** equals of two width classes. */
        @JvmStatic
        fun t(first: Int, second: Int): Boolean = first == second
    }
}
