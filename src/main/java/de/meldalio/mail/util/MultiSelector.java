/*
 * Holds selection state for a list: a sparse map from position to checked flag, a selectable-mode
 * flag, and the position and message id of one swiped item. Unchecked positions can stay in the
 * map with false, so counts and lists filter for true values instead of using the map's size.
 */
package de.meldalio.mail.util;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to handle multiSelection of Items
 *
 */
public class MultiSelector {

    public static final int NONE = -1;
    /**
     * Index of swiped item
     */
    public int mSwipedItemPosition = NONE;
    public String swipedMessageId = "nomessageid";
    public boolean mIsSelectable = false;

    public SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /**
     * Clears the checks and the swipe position but keeps the swiped message id and the selectable
     * flag.
     */
    public void clearChoices() {
        mSelectedPositions.clear();
        mSwipedItemPosition = NONE;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return mSelectedPositions;
    }

    public int getSelectedItemCount() {
        return getSelectedPositionsList().size();
    }

    public long[] getSelectedPositions() {
        List<Integer> selectedPositionsList = getSelectedPositionsList();
        long[] selectedPositions = new long[selectedPositionsList.size()];

        for (int i = 0; i < selectedPositionsList.size(); i++) {
            selectedPositions[i] = selectedPositionsList.get(i);
        }
        return selectedPositions;
    }

    /**
     * Keys come out ascending because SparseBooleanArray keeps them sorted; for example, {2:true,
     * 5:false, 7:true} gives [2, 7].
     */
    public List<Integer> getSelectedPositionsList() {
        List<Integer> positionsList = new ArrayList<>();
        for (int i = 0; i < mSelectedPositions.size(); i++) {
            if (mSelectedPositions.valueAt(i)) {
                positionsList.add(mSelectedPositions.keyAt(i));
            }
        }
        return positionsList;
    }

    public int getSwipedItemPosition() {
        return mSwipedItemPosition;
    }

    public String getSwipedMessageId() {
        return swipedMessageId;
    }

    public boolean isItemChecked(int position) {
        // A position that was never set reads as false.
        return mSelectedPositions.get(position);
    }

    /*
     * check if the first selected position is -1
     */
    public boolean isMinusOneElement() {
        // The list is ascending, so the first entry is the smallest checked position; when nothing
        // below -1 is checked, this is true whenever -1 is checked.
        return !getSelectedPositionsList().isEmpty() && getSelectedPositionsList().get(0) == -1;
    }

    public boolean isSelectable() {
        return mIsSelectable;
    }

    /**
     * Resets swiped item position
     *
     */
    public void resetSwipePosition() {
        mSwipedItemPosition = NONE;
    }

    public void setItemChecked(int position, boolean value) {
        mSelectedPositions.put(position, value);
    }

    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    /**
     * Sets current swipe item index
     *
     * @param swipedItemPosition current swiped item index
     */
    public void setSwipedItemPosition(int swipedItemPosition) {
        mSwipedItemPosition = swipedItemPosition;
    }

    public void setSwipedMessageId(String messageId) {
        this.swipedMessageId = messageId;
    }
}
