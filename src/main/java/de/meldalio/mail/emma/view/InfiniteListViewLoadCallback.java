/*
 * Lets a scroll handler ask whether more items exist, request a page, and toggle loading modes.
 */
package de.meldalio.mail.emma.view;

public interface InfiniteListViewLoadCallback {

    boolean onInfiniteListHasMore();

    void onInfiniteListLoadMore(int page, int totalItemCount, int visibleItemCount);

    void setLoadingByTouchScrollEnabled(boolean scrollEnabled);

    void setLoadMoreDisabled(boolean loadMoreDisabled);
}
