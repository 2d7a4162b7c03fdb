// Stand-in for Compose foundation (androidx.compose.foundation.layout): how children are spaced
// along a row or column.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp

/** Spacing of children along an axis. */
@Immutable
object Arrangement {
    interface Horizontal {
        val spacing: Dp get() = Dp(0f)
    }

    interface Vertical {
        val spacing: Dp get() = Dp(0f)
    }

    interface HorizontalOrVertical : Horizontal, Vertical {
        override val spacing: Dp get() = Dp(0f)
    }

    /** HorizontalOrVertical under its short name, as the decompiled Java callers type it. */
    interface f_2 : c_2.f_2

    private data class Named(val name: String, override val spacing: Dp = Dp(0f)) : f_2

    val Start: Horizontal = Named("Start")
    val End: Horizontal = Named("End")
    val Top: Vertical = Named("Top")
    val Bottom: Vertical = Named("Bottom")
    val Center: HorizontalOrVertical = Named("Center")
    val SpaceEvenly: HorizontalOrVertical = Named("SpaceEvenly")
    val SpaceBetween: HorizontalOrVertical = Named("SpaceBetween")
    val SpaceAround: HorizontalOrVertical = Named("SpaceAround")

    fun spacedBy(space: Dp): HorizontalOrVertical = Named("SpacedBy", space)
    fun spacedBy(space: Dp, alignment: Alignment.Horizontal): Horizontal = Named("SpacedBy", space)
    fun spacedBy(space: Dp, alignment: Alignment.Vertical): Vertical = Named("SpacedBy", space)

    /** The instance, under the short name that the decompiled Java callers read. */
    @JvmField
    val a: Arrangement = this

    // The arrangements under their short names, as the decompiled Java callers call them.
    fun a(): Vertical = Bottom
    fun b(): f_2 = Center as f_2
    fun c(): Horizontal = End
    fun d(): f_2 = SpaceBetween as f_2
    fun e(): f_2 = SpaceEvenly as f_2
    fun f(): Horizontal = Start
    fun g(): c_2.m_2 = Top as c_2.m_2

    /** spacedBy under its short name. */
    fun n(space: Float): f_2 = spacedBy(Dp(space)) as f_2

    object Absolute {
        val Left: Horizontal = Named("Left")
        val Right: Horizontal = Named("Right")
        val Center: Horizontal = Named("Center")
        val SpaceBetween: Horizontal = Named("SpaceBetween")
        fun spacedBy(space: Dp): HorizontalOrVertical = Named("SpacedBy", space)
    }
}

/** Arrangement under its short name; each member hands on to [Arrangement]. */
class c_2 private constructor() {
    /** Arrangement.Vertical under its short name. */
    interface m_2 : Arrangement.Vertical

    /** Arrangement.HorizontalOrVertical under its short name. */
    interface f_2 : Arrangement.HorizontalOrVertical, m_2

    fun a(): Arrangement.Vertical = Arrangement.a()
    fun b(): f_2 = Arrangement.b()
    fun c(): Arrangement.Horizontal = Arrangement.c()
    fun d(): f_2 = Arrangement.d()
    fun e(): f_2 = Arrangement.e()
    fun f(): Arrangement.Horizontal = Arrangement.f()
    fun g(): m_2 = Arrangement.g()
    fun n(space: Float): f_2 = Arrangement.n(space)

    companion object {
        @JvmField
        val a = c_2()
    }
}
