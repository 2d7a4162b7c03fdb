/*
 * The same contract as the list callback, but for a RecyclerView: ask whether more exists, request
 * a page along with the view, and toggle loading.
 */
package de.meldalio.mail.emma.view;

import android.support.v7.widget.RecyclerView;

public interface InfiniteRecyclerViewLoadCallback {

    boolean onInfiniteRecyclerViewHasMore();

    void onInfiniteRecyclerViewLoadMore(int page, int totalItemsCount, RecyclerView view);

    void setLoadingByTouchScrollEnabled(boolean scrollEnabled);

    void setLoadMoreDisabled(boolean loadMoreDisabled);
}
