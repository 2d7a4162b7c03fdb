// Stand-in for Compose foundation (androidx.compose.foundation.lazy.grid): lazy grids; the stand-in
// composes every cell at once, in order, in one column.
@file:JvmName("LazyGridDslKt")

package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** How a grid divides its width into columns. */
@Stable
abstract class GridCells {
    /** A fixed number of columns. */
    class Fixed(val count: Int) : GridCells()

    /** As many columns as fit, each at least [minSize] wide. */
    class Adaptive(val minSize: Dp) : GridCells()
}

/** The span of a grid item: how many columns it takes. */
@JvmInline
value class GridItemSpan(val currentLineSpan: Int)

/** What a span callback reads. */
interface LazyGridItemSpanScope {
    val maxLineSpan: Int
}

/** The receiver of a grid cell's content. */
interface LazyGridItemScope {
    fun Modifier.animateItem(): Modifier = this
}

internal object LazyGridItemScopeInstance : LazyGridItemScope

/** The receiver of a grid's content: adds its cells. */
interface LazyGridScope {
    fun item(
        key: Any? = null,
        span: (LazyGridItemSpanScope.() -> GridItemSpan)? = null,
        contentType: Any? = null,
        content: @Composable LazyGridItemScope.() -> Unit
    )

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable LazyGridItemScope.(index: Int) -> Unit
    )

    /** [items] under the short name that the decompiled Java callers use. */
    fun c(
        count: Int,
        key: ((index: Int) -> Any)?,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyGridItemScope.(index: Int) -> Unit
    ) = items(count, key, span, contentType, itemContent)
}

internal class LazyGridScopeImpl : LazyGridScope {
    class Cell(val key: Any?, val content: @Composable LazyGridItemScope.() -> Unit)

    val cells = ArrayList<Cell>()

    override fun item(
        key: Any?,
        span: (LazyGridItemSpanScope.() -> GridItemSpan)?,
        contentType: Any?,
        content: @Composable LazyGridItemScope.() -> Unit
    ) {
        cells.add(Cell(key ?: Index(cells.size), content))
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyGridItemScope.(index: Int) -> Unit
    ) {
        for (i in 0 until count) cells.add(Cell(key?.invoke(i) ?: Index(cells.size)) { itemContent(i) })
    }

    data class Index(val index: Int)
}

@Composable
private fun LazyGridCells(state: LazyGridState, content: LazyGridScope.() -> Unit) {
    val scope = LazyGridScopeImpl().apply(content)
    state.count = scope.cells.size
    for (cell in scope.cells) {
        key(cell.key) {
            cell.content(LazyGridItemScopeInstance)
        }
    }
}

/** A grid that composes its cells lazily, column by column in rows. */
@Composable
fun LazyVerticalGrid(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit
) {
    Column(modifier) { LazyGridCells(state, content) }
}

/** [LazyVerticalGrid] under the short name that the decompiled Java callers use. */
@Composable
@JvmName("a")
fun LazyVerticalGridShort(
    columns: GridCells,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues? = null,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit
) = LazyVerticalGrid(
    columns, modifier, state, contentPadding ?: PaddingValues(Dp(0f)), reverseLayout, verticalArrangement,
    horizontalArrangement, flingBehavior, userScrollEnabled, content
)
