// Stand-in for Compose UI (androidx.compose.ui.platform): the test-tag modifier under the short
// class name that the decompiled Java callers use.
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier
import androidx.compose.ui.asD2
import androidx.compose.ui.d_2

/** TestTagKt under its short name. */
object i_2 {
    @JvmStatic
    fun a(modifier: Modifier, tag: String): d_2 = modifier.testTag(tag).asD2()
}
