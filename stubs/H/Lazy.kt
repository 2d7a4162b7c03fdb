// Stand-in for Compose lazy lists under their short names (H = androidx.compose.foundation.lazy):
// LazyColumn as the decompiled Java callers reach it, with null for each argument left at its
// default; it hands on to the real one.
package H

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** LazyDslKt under its short name. */
object b_2 {
    /** LazyColumn. */
    @JvmStatic
    @Composable
    fun a(
        modifier: Modifier?,
        state: LazyListState? = null,
        contentPadding: PaddingValues? = null,
        reverseLayout: Boolean = false,
        verticalArrangement: Arrangement.Vertical? = null,
        horizontalAlignment: Alignment.Horizontal? = null,
        flingBehavior: Any? = null,
        userScrollEnabled: Boolean = true,
        content: (LazyListScope) -> Unit
    ) {
        LazyColumn(
            modifier ?: Modifier,
            state ?: rememberLazyListState(),
            contentPadding ?: PaddingValues(Dp(0f)),
            reverseLayout,
            verticalArrangement ?: if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
            horizontalAlignment ?: Alignment.Start,
            flingBehavior,
            userScrollEnabled
        ) { content(this) }
    }
}
