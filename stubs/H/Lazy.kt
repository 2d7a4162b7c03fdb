// Stand-in for Compose lazy lists under their short names (H = androidx.compose.foundation.lazy), as
// the decompiled callers reach them; the real types implement the short ones, and each member hands
// on to the real one.
package H

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** LazyListState under its short name. */
interface A_2

/** LazyItemScope under its short name. */
interface c_2

/** LazyListScope under its short name. */
interface x_2 {
    /** items of [count] entries. */
    fun d(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: @Composable LazyItemScope.(Int) -> Unit) =
        (this as LazyListScope).items(count, key, contentType, itemContent)

    companion object {
        /** item, in the shape of its default-arguments call. */
        @JvmStatic
        fun b(scope: x_2, key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit, mask: Int, marker: Any?) =
            (scope as LazyListScope).item(
                if (mask and 1 != 0) null else key,
                if (mask and 2 != 0) null else contentType,
                content
            )
    }
}

/** LazyListStateKt under its short name. */
object B_2 {
    /** rememberLazyListState. */
    @JvmStatic
    @Composable
    fun c(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyListState =
        rememberLazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset)
}

/** LazyDslKt under its short name. */
object b_2 {
    /** LazyColumn. */
    @JvmStatic
    @Composable
    fun a(
        modifier: Modifier?,
        state: A_2? = null,
        contentPadding: PaddingValues? = null,
        reverseLayout: Boolean = false,
        verticalArrangement: Arrangement.Vertical? = null,
        horizontalAlignment: Alignment.Horizontal? = null,
        flingBehavior: Any? = null,
        userScrollEnabled: Boolean = true,
        content: (x_2) -> Unit
    ) {
        LazyColumn(
            modifier ?: Modifier,
            (state as LazyListState?) ?: rememberLazyListState(),
            contentPadding ?: PaddingValues(Dp(0f)),
            reverseLayout,
            verticalArrangement ?: if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
            horizontalAlignment ?: Alignment.Start,
            flingBehavior,
            userScrollEnabled
        ) { content(this) }
    }
}
