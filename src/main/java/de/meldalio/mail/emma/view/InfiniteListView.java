/*
 * Extends a ListView so it loads further pages as the user nears the end of the list. One fixed
 * handler watches scrolling, and it is installed only when a load callback is set; any other
 * scroll listener is refused. The handler asks the callback whether more data exists and, once the
 * threshold is reached, asks it to load the next page. A footer holds a loader that callers show
 * and hide around each load, and initLoadingView must run before either of those calls.
 */
package de.meldalio.mail.emma.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import de.meldalio.mail.R;

public class InfiniteListView extends ListViewCompat {

    /**
     * Receives the handler's has-more and load-more requests; while it is null nothing is ever
     * loaded, because has-more then reads as false.
     */
    public InfiniteListViewLoadCallback mInfiniteListViewLoadCallback;

    public View mLoadingView;

    public InfiniteListView(Context context) {
        super(context);
    }

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hideLoadingView() {
        mLoadingView.findViewById(R.id.msgListMore_loader).setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    public void initLoadingView() {
        // Inflates and adds the footer only once, so repeated calls keep a single footer; the
        // loader inside starts hidden.
        if (mLoadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mLoadingView = inflater.inflate(R.layout.loading_more_layout, null, false);
            mLoadingView.findViewById(R.id.msgListMore_loader).setVisibility(View.GONE);
            addFooterView(mLoadingView);
        }
    }

    public void setInfiniteListViewLoadCallback(InfiniteListViewLoadCallback callback) {
        mInfiniteListViewLoadCallback = callback;
        // Goes through super because this class's own setOnScrollListener always throws.
        super.setOnScrollListener(infiniteScrollAbstractHandler);
    }

    public void setLoadingByTouchScrollEnabled(boolean scrollEnabled) {
        infiniteScrollAbstractHandler.setLoadingByTouchScrollEnabled(scrollEnabled);
    }

    /**
     * Prevents any messages from being downloaded
     *
     * @param loadMoreDisabled
     */
    public void setLoadingStateEnabled(boolean loadMoreDisabled) {
        infiniteScrollAbstractHandler.setLoadMoreDisabled(loadMoreDisabled);
    }

    public void showLoadingView() {
        mLoadingView.findViewById(R.id.msgListMore_loader).setVisibility(View.VISIBLE);
    }

    @Override
    @Deprecated
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        throw new UnsupportedOperationException("An OnScrollListener cannot be set on this ListView implementation.");
    }

    /**
     * Bridges scroll events to the callback and reads the field on each call, so replacing the
     * callback later takes effect at once.
     */
    public final InfiniteScrollAbstractHandler infiniteScrollAbstractHandler = new InfiniteScrollAbstractHandler() {

        @Override
        public boolean onInfiniteListHasMore() {
            return mInfiniteListViewLoadCallback != null && mInfiniteListViewLoadCallback.onInfiniteListHasMore();
        }

        @Override
        public void onInfiniteListLoadMore(int page, int firstVisibleItem, int visibleItemCount) {
            if (mInfiniteListViewLoadCallback != null) {
                mInfiniteListViewLoadCallback.onInfiniteListLoadMore(page, firstVisibleItem, visibleItemCount);
            }
        }
    };
}
