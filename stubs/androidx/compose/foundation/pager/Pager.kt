// Stand-in for Compose foundation (androidx.compose.foundation.pager): a horizontal pager. Nothing
// is laid out, so the pager shows its current page alone; scrolling moves the current page.
@file:JvmName("PagerKt")

package androidx.compose.foundation.pager

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/** The current page of a pager and how many pages it has. */
@Stable
class PagerState(initialPage: Int, val initialPageOffsetFraction: Float, private val count: () -> Int) {
    private val page = mutableIntStateOf(initialPage)

    val pageCount: Int get() = count()
    val currentPage: Int get() = page.intValue
    val settledPage: Int get() = page.intValue
    val targetPage: Int get() = page.intValue
    /**
     * Always 0 and never in progress here, whereas Compose reports the swipe offset and any scroll
     * that is running.
     */
    val currentPageOffsetFraction: Float get() = 0f
    val isScrollInProgress: Boolean get() = false

    suspend fun scrollToPage(page: Int, pageOffsetFraction: Float = 0f) {
        // The offset fraction is dropped; Compose applies it to the page position.
        this.page.intValue = page.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
    }

    suspend fun animateScrollToPage(page: Int, pageOffsetFraction: Float = 0f, animationSpec: Any? = null) {
        scrollToPage(page, pageOffsetFraction)
    }
}

/**
 * Plain remember, so the page is not kept when state is saved and restored, unlike Compose, whose
 * rememberPagerState uses rememberSaveable.
 */
@Composable
fun rememberPagerState(initialPage: Int = 0, initialPageOffsetFraction: Float = 0f, pageCount: () -> Int): PagerState =
    remember { PagerState(initialPage, initialPageOffsetFraction, pageCount) }

/** The receiver of a pager's page content. */
interface PagerScope

private object PagerScopeImpl : PagerScope

private val PagerPolicy = MeasurePolicy.named("HorizontalPager")

/** Shows the current page of [state]. */
@Composable
fun HorizontalPager(
    state: PagerState,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(Dp(0f)),
    pageSize: Any? = null,
    beyondViewportPageCount: Int = 0,
    pageSpacing: Dp = Dp(0f),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    reverseLayout: Boolean = false,
    key: ((index: Int) -> Any)? = null,
    pageNestedScrollConnection: Any? = null,
    snapPosition: Any? = null,
    pageContent: @Composable PagerScope.(page: Int) -> Unit
) {
    // beyondViewportPageCount, pageSpacing, contentPadding and swiping are ignored; Compose also
    // composes the pages it keeps beyond the viewport.
    val page = state.currentPage
    Layout(
        content = {
            if (page in 0 until state.pageCount) {
                key(key?.invoke(page) ?: page) { PagerScopeImpl.pageContent(page) }
            }
        },
        modifier = modifier,
        measurePolicy = PagerPolicy
    )
}

/** HorizontalPager in the shape the decompiled Java callers call it, with the page spacing as a plain float. */
@Composable
@JvmName("HorizontalPager")
fun horizontalPagerOfFloats(
    state: PagerState,
    modifier: Modifier? = null,
    contentPadding: PaddingValues? = null,
    pageSize: Any? = null,
    beyondViewportPageCount: Int = 0,
    pageSpacing: Float = 0f,
    verticalAlignment: Alignment.Vertical? = null,
    flingBehavior: Any? = null,
    userScrollEnabled: Boolean = true,
    reverseLayout: Boolean = false,
    key: ((index: Int) -> Any)? = null,
    pageNestedScrollConnection: Any? = null,
    snapPosition: Any? = null,
    pageContent: @Composable PagerScope.(page: Int) -> Unit
) {
    HorizontalPager(
        state, modifier ?: Modifier, contentPadding ?: PaddingValues(Dp(0f)), pageSize, beyondViewportPageCount, Dp(pageSpacing),
        verticalAlignment ?: Alignment.CenterVertically, flingBehavior, userScrollEnabled, reverseLayout, key,
        pageNestedScrollConnection, snapPosition, pageContent
    )
}
