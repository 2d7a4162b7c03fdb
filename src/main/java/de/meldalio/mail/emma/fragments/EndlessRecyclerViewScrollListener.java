/*
 * Pages more data into a RecyclerView as the user scrolls near the end. Each onScrolled call reads
 * the item count and the last visible position from the layout manager and compares them with the
 * count remembered from the previous load. When the remaining items fall below the threshold and
 * the subclass's hasMore() agrees, it advances the page and calls onLoadMore. The loading flag
 * then blocks further requests until the item count grows. resetState() returns the paging fields
 * to their start values.
 */
package de.meldalio.mail.emma.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    public static final int DEFAULT_VISIBLE_THRESHOLD = -1;

    public int visibleThreshold = 5;
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    public boolean loading = true;
    public boolean loadMoreDisabled;
    public boolean loadingByTouchScrollEnabled;
    public int startingPageIndex = 0;
    public int previousFirstVisibleItem;

    public RecyclerView.LayoutManager mLayoutManager;

    /**
     * Returns the largest of the per-span positions, e.g. {7, 9, 8} gives 9; an empty array gives
     * 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    public boolean isLoadMoreDisabled() {
        return loadMoreDisabled;
    }

    public abstract boolean hasMore();

    public EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // Scales the threshold by the number of columns, so with 3 spans the threshold becomes 5 *
        // 3 = 15 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();

        int lastVisibleItem = 0;

        // GridLayoutManager extends LinearLayoutManager, so it is tested first; any other layout
        // manager leaves lastVisibleItem at 0.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();

        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // A smaller count means the list was replaced or cleared, so paging restarts; an empty
        // list also re-arms loading so the next growth is taken as a finished load.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // The count has grown since the request, so the pending load is treated as done and the
        // new count becomes the baseline.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With 20 items, threshold 5 and last visible position 15, 15 + 5 = 20 is not above 20, so
        // nothing loads; at position 16, 21 > 20 triggers onLoadMore(1, 20, view).
        if (!loading && (lastVisibleItem + visibleThreshold) > totalItemCount) {
            if (!hasMore())
                return;

            // load more
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * Call this when the data set is replaced, so that the next growth in the count is seen as a
     * completed load.
     */
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
    }

    public void setLoadingByTouchScrollEnabled(boolean loadingByTouchScrollEnabled) {
        this.loadingByTouchScrollEnabled = loadingByTouchScrollEnabled;
    }
}
