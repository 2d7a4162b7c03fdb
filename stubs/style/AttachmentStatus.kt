// Stand-in for Compose UI text styles (androidx.compose.ui.text.style) under a made-up name that
// some decompiled Java callers use for TextAlign; it hands on to the real one.
package style

import androidx.compose.ui.text.style.TextAlign

/** TextAlign under its made-up name, as the decompiled Java callers reach it. */
class AttachmentStatus private constructor() {
    companion object {
        /** The alignment the callers ask for by default: centred. */
        fun defaultValue(): Int = TextAlign.Center.value

        /** The boxed alignment of [value], for a nullable parameter. */
        @JvmStatic
        @JvmName("box")
        fun box(value: Int): TextAlign? = TextAlign(value)
    }
}
