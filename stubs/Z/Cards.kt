// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// card, its defaults and its elevation, as the decompiled Java callers reach them; each hands on
// to the real stand-in.
package Z

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** CardDefaults under its short name: [a] is the instance, [b] its stability bits. */
class l_2 private constructor() {
    /** cardElevation. */
    @Composable
    @JvmName("c")
    fun c(
        defaultElevation: Dp = Dp(1f),
        pressedElevation: Dp = Dp(1f),
        focusedElevation: Dp = Dp(1f),
        hoveredElevation: Dp = Dp(2f),
        draggedElevation: Dp = Dp(6f),
        disabledElevation: Dp = Dp(1f),
    ): m_2 = m_2(
        CardDefaults.cardElevation(
            defaultElevation, pressedElevation, focusedElevation, hoveredElevation, draggedElevation, disabledElevation,
        )
    )

    companion object {
        @JvmField
        val a: l_2 = l_2()

        @JvmField
        val b: Int = 0
    }
}

/** CardElevation under its short name. */
class m_2(val elevation: CardElevation)

/** The Card function under its short name. */
object n_2 {
    @JvmStatic
    @Composable
    fun a(
        modifier: Modifier = Modifier,
        shape: Shape = CardDefaults.shape,
        colors: CardColors? = null,
        elevation: m_2? = null,
        border: BorderStroke? = null,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        Card(
            modifier, shape, colors ?: CardDefaults.cardColors(),
            elevation?.elevation ?: CardDefaults.cardElevation(), border, content,
        )
    }
}
