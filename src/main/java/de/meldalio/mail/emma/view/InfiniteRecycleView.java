/*
 * Extends a RecyclerView so it requests further pages through a load callback when an endless
 * scroll listener decides the end is near. Setting the callback builds that listener around the
 * current layout manager and registers it, and direct addOnScrollListener calls are refused.
 * showLoadingView and hideLoadingView pass the loader state on to the adapter when it is a
 * BaseMessageHeaderRecycleViewAdapter, and they keep the public isLoading flag in step.
 */
package de.meldalio.mail.emma.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.EndlessRecyclerViewScrollListener;
import de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter;

public class InfiniteRecycleView extends RecyclerViewCompat {

    public InfiniteRecyclerViewLoadCallback mInfiniteRecyclerViewLoadCallback;

    public EndlessRecyclerViewScrollListener mEndlessRecyclerViewScrollListener;

    public View mLoadingView;

    /**
     * True from a showLoadingView call made while more data exists until the next hideLoadingView.
     */
    public boolean isLoading = false;

    public InfiniteRecycleView(Context context) {
        super(context);
    }

    public InfiniteRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initEndlessScrollListener() {
        // Captures getLayoutManager() when it is created, so the layout manager has to be set
        // before the callback is.
        mEndlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(getLayoutManager()) {

            @Override
            public boolean hasMore() {
                return mInfiniteRecyclerViewLoadCallback != null && mInfiniteRecyclerViewLoadCallback.onInfiniteRecyclerViewHasMore();
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (mInfiniteRecyclerViewLoadCallback != null) {
                    mInfiniteRecyclerViewLoadCallback.onInfiniteRecyclerViewLoadMore(page, totalItemsCount, view);
                }
            }
        };
    }

    public void hideLoadingView() {
        if (getAdapter() instanceof BaseMessageHeaderRecycleViewAdapter) {
            ((BaseMessageHeaderRecycleViewAdapter)getAdapter()).hideLoadingView();
        }
        isLoading = false;
    }

    @SuppressLint("InflateParams")
    public void initLoadingView() {
        // Inflates only once; the loader inside starts hidden.
        if (mLoadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mLoadingView = inflater.inflate(R.layout.loading_more_layout, null, false);
            mLoadingView.findViewById(R.id.msgListMore_loader).setVisibility(View.GONE);
        }
    }

    public void setInfiniteListViewLoadCallback(InfiniteRecyclerViewLoadCallback callback) {
        mInfiniteRecyclerViewLoadCallback = callback;
        // Each call builds and registers a new listener; setLoadingByTouchScrollEnabled,
        // setLoadingStateEnabled and showLoadingView need this to have run first, otherwise they
        // dereference null.
        initEndlessScrollListener();
        // Uses super because the override below always throws.
        super.addOnScrollListener(mEndlessRecyclerViewScrollListener);
    }

    public void setLoadingByTouchScrollEnabled(boolean scrollEnabled) {
        mEndlessRecyclerViewScrollListener.setLoadingByTouchScrollEnabled(scrollEnabled);
    }

    /**
     * Prevents any messages from being downloaded
     * @param loadMoreDisabled
     */
    public void setLoadingStateEnabled(boolean loadMoreDisabled) {
        mEndlessRecyclerViewScrollListener.setLoadMoreDisabled(loadMoreDisabled);
    }

    public void showLoadingView() {
        // Does nothing, and leaves isLoading unchanged, when the callback is absent or reports no
        // more data.
        if (!mEndlessRecyclerViewScrollListener.hasMore()) {
            return;
        }
        isLoading = true;
        if (getAdapter() instanceof BaseMessageHeaderRecycleViewAdapter) {
            ((BaseMessageHeaderRecycleViewAdapter)getAdapter()).showLoadingView();
        }
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        throw new UnsupportedOperationException("An OnScrollListener cannot be set on this ListView implementation.");
    }
}
