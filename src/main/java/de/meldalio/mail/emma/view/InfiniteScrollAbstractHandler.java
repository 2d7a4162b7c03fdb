/*
 * Decides when a ListView has scrolled far enough to fetch the next page and hands that decision
 * to has-more and load-more methods that subclasses supply. onScroll loads when the first visible
 * position has advanced and the remaining rows fall within the threshold. onScrollStateChanged
 * loads when a touch scroll starts while the list already shows its footer. Each load passes a
 * page number that starts at 0 and rises by one per request.
 */
package de.meldalio.mail.emma.view;

import android.widget.AbsListView;
import android.widget.ListView;

public abstract class InfiniteScrollAbstractHandler implements AbsListView.OnScrollListener, InfiniteListViewLoadCallback {

    /**
     * A value of -1 selects a threshold of three quarters of the visible item count instead of a
     * fixed number of rows.
     */
    public static final int DEFAULT_VISIBLE_THRESHOLD = -1;

    public final int visibleThreshold;
    public int currentPage;
    public int previousFirstVisibleItem;
    public boolean loadingByTouchScrollEnabled;
    public boolean loadMoreDisabled;

    public InfiniteScrollAbstractHandler() {
        this(DEFAULT_VISIBLE_THRESHOLD);
    }

    public InfiniteScrollAbstractHandler(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
        this.currentPage = 0;
        // Starting at -1 makes the first onScroll at position 0 count as moving forward.
        this.previousFirstVisibleItem = -1;
        setLoadingByTouchScrollEnabled(false);
        setLoadMoreDisabled(false);
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        // The view must be a ListView, or the cast throws.
        final ListView listView = (ListView) view;
        final int footerViewsCount = listView.getFooterViewsCount();

        if (loadMoreDisabled) {
            // While loading is disabled, nothing loads and the page counter stays as it is.
        } else {
            // Skipped entirely while touch-scroll loading is enabled, which leaves
            // onScrollStateChanged as the only trigger.
            if (isScrollUp(firstVisibleItem) && !loadingByTouchScrollEnabled && onInfiniteListHasMore()) {
                if (isLoadingThresholdReached(firstVisibleItem, visibleItemCount, totalItemCount, footerViewsCount)) {
                    startLoadingMoreMessages(visibleItemCount, totalItemCount);
                }
            }
        }
        // Recorded even while loading is disabled, so movement is always measured from the
        // previous callback.
        previousFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            ListView listView = (ListView) view;
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int visibleItemCount = listView.getLastVisiblePosition() - firstVisibleItem + 1;
            int totalItemCount = listView.getCount();

            // Example: 21 rows with one footer put the footer at position 20, so end of list means
            // the last visible position is that footer (21 - 1 = 20).
            boolean isEndOfList = totalItemCount - listView.getFooterViewsCount() == listView.getLastVisiblePosition();

            if (!loadMoreDisabled && isEndOfList && onInfiniteListHasMore()) {
                startLoadingMoreMessages(visibleItemCount, totalItemCount);
            }
        }
    }

    private boolean isLoadingThresholdReached(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount, final int footerViewsCount) {
        if (visibleThreshold == DEFAULT_VISIBLE_THRESHOLD) {
            // Example: first 10, visible 8, total 25 and one footer give 10 + 8 + 6 = 24 >= 24, so
            // loading starts; a fixed threshold of 3 would give 21 and not load.
            return firstVisibleItem + visibleItemCount + visibleItemCount * 0.75 >= (totalItemCount - footerViewsCount);
        } else {
            return firstVisibleItem + visibleItemCount + visibleThreshold >= (totalItemCount - footerViewsCount);
        }
    }

    private boolean isScrollUp(final int firstVisibleItem) {
        return previousFirstVisibleItem < firstVisibleItem;
    }

    private void startLoadingMoreMessages(final int visibleItemCount, final int totalItemCount) {
        onInfiniteListLoadMore(currentPage++, totalItemCount, visibleItemCount);
    }

    @Override
    public void setLoadingByTouchScrollEnabled(boolean loadingByTouchScrollEnabled) {
        this.loadingByTouchScrollEnabled = loadingByTouchScrollEnabled;
    }

    @Override
    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
    }
}
