// Stand-in for Compose foundation text under its short names (O = androidx.compose.foundation.text):
// inline content and its placeholder in a text, as the decompiled callers reach them; each hands on
// to the real stand-in.
package O

import Y0.x_2
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.AnnotatedString

/** InlineTextContent under its short name: [children] is the composable lambda as Java holds it. */
class p_2(placeholder: x_2, children: Function3<String, Composer, Int, Unit>) :
    InlineTextContent(placeholder.toPlaceholder(), { id -> children.invoke(id, currentComposer, 0) })

/** InlineTextContentKt under its short name. */
object q_2 {
    /** appendInlineContent with default arguments: bit 1 of [mask] leaves the alternate text at its default. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun b(builder: AnnotatedString.Builder, id: String, alternateText: String?, mask: Int, marker: Any?) =
        if (mask and 2 != 0 || alternateText == null) builder.appendInlineContent(id) else builder.appendInlineContent(id, alternateText)
}
