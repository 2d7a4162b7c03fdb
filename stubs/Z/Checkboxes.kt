// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// checkbox, its defaults and its colours, as the decompiled Java callers reach them; each hands on
// to the real stand-in.
package Z

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** CheckboxColors under its short name. */
class p_2(val colors: CheckboxColors)

/** CheckboxDefaults under its short name: [a] is the instance, [b] its stability bits. */
class q_2 private constructor() {
    /** colors. */
    @Composable
    @JvmName("b")
    fun b(
        checkedColor: Color = Color.Unspecified,
        uncheckedColor: Color = Color.Unspecified,
        checkmarkColor: Color = Color.Unspecified,
        disabledCheckedColor: Color = Color.Unspecified,
        disabledUncheckedColor: Color = Color.Unspecified,
        disabledIndeterminateColor: Color = Color.Unspecified,
    ): p_2 = p_2(
        CheckboxDefaults.colors(
            checkedColor, uncheckedColor, checkmarkColor,
            disabledCheckedColor, disabledUncheckedColor, disabledIndeterminateColor,
        )
    )

    companion object {
        @JvmField
        val a: q_2 = q_2()

        @JvmField
        val b: Int = 0
    }
}

/** The Checkbox function under its short name. */
object r_2 {
    @JvmStatic
    @Composable
    fun a(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        colors: p_2? = null,
        interactionSource: MutableInteractionSource? = null,
    ) {
        if (colors == null) {
            Checkbox(checked, onCheckedChange, modifier, enabled, interactionSource = interactionSource)
        } else {
            Checkbox(checked, onCheckedChange, modifier, enabled, colors.colors, interactionSource)
        }
    }
}
