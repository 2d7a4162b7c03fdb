package de.meldalio.mail.emma.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import java.util.List;

import de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.util.MultiSelector;

/**
 * A RecyclerView with the checked-item bookkeeping of {@link ListViewCompat}: items are checked by
 * adapter position, a listener hears single and bulk changes, and one row can be selected by a
 * swipe (position and message id) without being checked. The checks and the swiped row are kept in
 * a {@link MultiSelector}, which a message header adapter set on this view reads as well. An empty
 * view takes the list's place while the list is empty.
 */
public class RecyclerViewCompat extends RecyclerView {

    public static final String TAG = RecyclerViewCompat.class.getCanonicalName();

    public MultiChoiceModeRecyclerViewCompatListener mMultiChoiceModeCompatCallback;

    private final MultiSelector multiSelector = new MultiSelector();
    private View emptyView;
    private View listView = this;

    public RecyclerViewCompat(Context context) {
        super(context);
    }

    public RecyclerViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A message header adapter gets this view's selection, so that its rows show their checks.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseMessageHeaderRecycleViewAdapter) {
            ((BaseMessageHeaderRecycleViewAdapter) adapter).setMultiSelector(multiSelector);
        }
    }

    public void setMultiChoiceModeListener(MultiChoiceModeRecyclerViewCompatListener multiChoiceModeListener) {
        mMultiChoiceModeCompatCallback = multiChoiceModeListener;
    }

    /**
     * The adapter's item count, 0 without an adapter.
     */
    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public boolean isItemChecked(int position) {
        return multiSelector.isItemChecked(position);
    }

    public void setItemChecked(int position, boolean value) {
        check(position, value);
        if (mMultiChoiceModeCompatCallback != null) {
            mMultiChoiceModeCompatCallback.onItemCheckedStateChanged(position, value);
        }
    }

    public void setItemsChecked(List<Integer> positions, boolean value) {
        for (Integer position : positions) {
            // One bulk notice follows instead of one notice per item.
            check(position, value);
        }
        notifyBulkCheckChanged();
    }

    /**
     * Checks or unchecks every position of the adapter (none without an adapter).
     */
    public void setAllItemsChecked(boolean value) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            check(position, value);
        }
        notifyBulkCheckChanged();
    }

    public void clearChoices() {
        multiSelector.getCheckedItemPositions().clear();
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The checked positions, as a copy.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        return multiSelector.getCheckedItemPositions().clone();
    }

    public int getCheckedItemCountCompat() {
        return multiSelector.getSelectedItemCount();
    }

    /**
     * The adapter's item ids of the checked positions that lie within the adapter.
     */
    public long[] getCheckedItemIds() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return new long[0];
        }
        int count = adapter.getItemCount();
        List<Integer> checked = multiSelector.getSelectedPositionsList();
        long[] ids = new long[checked.size()];
        int n = 0;
        for (int position : checked) {
            if (position >= 0 && position < count) {
                ids[n++] = adapter.getItemId(position);
            }
        }
        long[] result = new long[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }

    /**
     * Whether position -1 is checked: the marker that shows the check boxes before any row is
     * checked.
     */
    public boolean isMinusOneElement() {
        return isItemChecked(-1);
    }

    /**
     * Selects a row (as a swipe does) without checking it.
     */
    public void selectMessage(int position) {
        selectMessageUnchecked(position, null);
    }

    public void selectMessageUnchecked(int position, String messageId) {
        multiSelector.setSwipedItemPosition(position);
        multiSelector.setSwipedMessageId(messageId);
    }

    /**
     * Drops the selection when it is the given row.
     */
    public void deselectMessage(int position) {
        if (position == multiSelector.getSwipedItemPosition()) {
            resetSwipePosition();
        }
    }

    public void resetSwipePosition() {
        multiSelector.resetSwipePosition();
        multiSelector.setSwipedMessageId(null);
    }

    public int getSwipedItemPosition() {
        return multiSelector.getSwipedItemPosition();
    }

    public String getSwipedItemMessageID() {
        return multiSelector.getSwipedMessageId();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * The view that shows the list (this view unless another is set), hidden while the list is
     * empty.
     */
    public void setRecyclerView(View listView) {
        this.listView = listView == null ? this : listView;
    }

    /**
     * Shows the empty view instead of the list while empty, the list otherwise.
     */
    public void setEmpty(boolean isEmpty) {
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void check(int position, boolean value) {
        if (value) {
            multiSelector.setItemChecked(position, true);
        } else {
            multiSelector.getCheckedItemPositions().delete(position);
        }
        if (getAdapter() != null && position >= 0 && position < getAdapter().getItemCount()) {
            getAdapter().notifyItemChanged(position);
        }
    }

    private void notifyBulkCheckChanged() {
        if (mMultiChoiceModeCompatCallback != null) {
            mMultiChoiceModeCompatCallback.onBulkCheckedStateChanged();
        }
    }

    /**
     * Listener for check changes made through this class.
     */
    public interface MultiChoiceModeRecyclerViewCompatListener {

        /**
         * Called when an item checked state is changed via {@link #setItemChecked(int, boolean)}.
         */
        void onItemCheckedStateChanged(int position, boolean isChecked);

        /**
         * Called when a bulk checked state is changed via {@link #setItemsChecked} or
         * {@link #setAllItemsChecked}.
         */
        void onBulkCheckedStateChanged();
    }
}
