/*
 * Extends ListView with bulk check helpers and a listener that hears about check changes made
 * through its own setters. A single-item change reports the position and its new state. Bulk
 * changes set each position quietly through the parent class and then send one bulk notice.
 * Notices go out only while a listener is set and the choice mode is multiple or multiple modal.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class ListViewCompat extends ListView {

    public static final String TAG = ListViewCompat.class.getCanonicalName();

    public MultiChoiceModeCompatListener mMultiChoiceModeCompatCallback;
    
    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public int getCheckedItemCountCompat() {
        return getCheckedItemCount();
    }
    
    @Override
    public int getCheckedItemCount() {
        return super.getCheckedItemCount();
    }

    @Override
    public boolean removeHeaderView(View v) {
        // Removal is attempted only when the adapter is a HeaderViewListAdapter; otherwise false
        // is returned and the list is left untouched.
        if (getAdapter() instanceof HeaderViewListAdapter) {
            return super.removeHeaderView(v);
        }
        else {
            return false;
        }
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean removeFooterView(View v) {
        if (getAdapter() instanceof HeaderViewListAdapter) {
            return super.removeFooterView(v);
        }
        else {
            return false;
        }
    }
    
    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        // Runs after the parent records the state, so the listener sees the updated checked set.
        notifyItemCheckChanged(position, value);
    }

    public void setItemsChecked(List<Integer> positions, boolean value) {
        for (Integer position : positions) {
            // Calling super skips the per-item notice from the override above.
            super.setItemChecked(position, value);
        }
        notifyBulkCheckChanged();
    }

    public void setAllItemsChecked(boolean value) {
        final int from = getHeaderViewsCount();
        // Needs an adapter to be set. The adapter count includes headers and footers: one header,
        // ten rows and one footer give a count of 12, so positions 1 to 10 change.
        final int to = getAdapter().getCount() - getFooterViewsCount();
        for (int position = from; position < to; position++) {
            super.setItemChecked(position, value);
        }
        notifyBulkCheckChanged();
    }

    private void notifyBulkCheckChanged() {
        if (mMultiChoiceModeCompatCallback != null) {
            int choiceMode = getChoiceMode();
            if (choiceMode == ListView.CHOICE_MODE_MULTIPLE || choiceMode == ListView.CHOICE_MODE_MULTIPLE_MODAL) {
                mMultiChoiceModeCompatCallback.onBulkCheckedStateChanged();
            }
        }
    }

    private void notifyItemCheckChanged(int position, boolean checked) {
        if (mMultiChoiceModeCompatCallback != null) {
            int choiceMode = getChoiceMode();
            if (choiceMode == ListView.CHOICE_MODE_MULTIPLE || choiceMode == ListView.CHOICE_MODE_MULTIPLE_MODAL) {
                mMultiChoiceModeCompatCallback.onItemCheckedStateChanged(position, checked);
            }
        }
    }

    public void setMultiChoiceModeListener(MultiChoiceModeCompatListener multiChoiceModeListener) {
        mMultiChoiceModeCompatCallback = multiChoiceModeListener;
    }
    
    public static interface MultiChoiceModeCompatListener {

        /**
         * Called when an item checked state is changed via {@link ListView#setItemChecked(int, boolean)}
         *
         * @param position Index of the item in adapter's data set
         * @param isChecked boolean value for item checked status
         */
        void onItemCheckedStateChanged(int position, boolean isChecked);

        /**
         * Called when a bulk checked state is changed via {@link ListViewCompat#setItemsChecked} or {@link ListViewCompat#setAllItemsChecked}
         */
        void onBulkCheckedStateChanged();
    }
}
