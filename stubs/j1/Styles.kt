// Stand-in for Compose UI text styles under their short names (j1 = androidx.compose.ui.text.style):
// TextAlign, TextOverflow and Hyphens, as the decompiled callers reach them; each member hands on to the
// real one.
package j1

import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/** TextAlign under its short name. */
class j_2 private constructor() {
    /** TextAlign's companion under its short name: the alignments' values. */
    class a_2 internal constructor() {
        fun a(): Int = TextAlign.Center.value
        fun b(): Int = TextAlign.End.value
        fun c(): Int = TextAlign.Justify.value
        fun d(): Int = TextAlign.Left.value
        fun e(): Int = TextAlign.Right.value
        fun f(): Int = TextAlign.Start.value
        fun g(): Int = TextAlign.Unspecified.value
    }

    companion object {
        @JvmField
        val b = a_2()

        /** The alignment of [value], boxed. */
        @JvmStatic
        @JvmName("h")
        fun h(value: Int): TextAlign? = TextAlign(value)
    }
}

/** TextOverflow under its short name. */
class t_2 private constructor() {
    /** TextOverflow's companion under its short name: the overflows' values. */
    class Values internal constructor() {
        fun a(): Int = TextOverflow.Clip.value
        fun b(): Int = TextOverflow.Ellipsis.value
    }

    companion object {
        @JvmField
        val a = Values()
    }
}

/** Hyphens under its short name. */
class e_2 private constructor() {
    /** Hyphens' companion under its short name: the hyphenations' values. */
    class Values internal constructor() {
        fun a(): Int = Hyphens.Auto.value
        fun b(): Int = Hyphens.None.value
    }

    companion object {
        @JvmField
        val b = Values()
    }
}
