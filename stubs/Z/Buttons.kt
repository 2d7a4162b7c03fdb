// Stand-in for Material 3 Compose under its short names (Z = androidx.compose.material3): the
// button's colours and the radio button, as the decompiled Java callers reach them; each hands on to the real stand-in.
package Z

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** ButtonDefaults under its short name: [a] is the instance, [o] its stability bits. */
class h_2 private constructor() {
    /** buttonColors, the colours as Color's long value. */
    @Composable
    fun b(
        containerColor: Long,
        contentColor: Long = Color.Unspecified.value.toLong(),
        disabledContainerColor: Long = Color.Unspecified.value.toLong(),
        disabledContentColor: Long = Color.Unspecified.value.toLong()
    ): ButtonColors = ButtonDefaults.buttonColors(
        Color(containerColor.toULong()), Color(contentColor.toULong()),
        Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong())
    )

    companion object {
        @JvmField
        val a = h_2()

        const val o: Int = 0
    }
}

/** RadioButtonKt under its short name. */
object u0_2 {
    /** RadioButton, in the shape of its default-arguments call. */
    @JvmStatic
    @Composable
    fun a(
        selected: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier? = null,
        enabled: Boolean = true,
        colors: RadioButtonColors? = null,
        interactionSource: MutableInteractionSource? = null
    ) {
        RadioButton(selected, onClick, modifier ?: Modifier, enabled, colors ?: RadioButtonDefaults.colors(), interactionSource)
    }
}
