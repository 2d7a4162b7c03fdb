// Stand-in for Compose foundation (androidx.compose.foundation.lazy): LazyListStateKt, the file of
// the list state's remember function, under the name its Java callers use; it hands on to the
// stand-in's rememberLazyListState.
package androidx.compose.foundation.lazy;

import androidx.compose.runtime.Composer;

public final class LazyListStateKt {
    private LazyListStateKt() {
    }

    /** rememberLazyListState, with the composer, change flags and defaults mask the Compose compiler passes. */
    public static LazyListState rememberLazyListState(int initialFirstVisibleItemIndex, int initialFirstVisibleItemScrollOffset,
            Composer composer, int changed, int defaults) {
        return LazyDslKt.rememberLazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset, composer, changed,
                defaults);
    }
}
