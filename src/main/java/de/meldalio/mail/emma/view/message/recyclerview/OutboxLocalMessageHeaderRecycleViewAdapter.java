/*
 * Adds sending-state display to outbox list rows. After the superclass binds recipients and the
 * attachment icon, bindDisplayName picks which of the checkbox, status and error views show from
 * the item's sending status and try count. It then paints the row grey when the row is the
 * selected item or is checked in the multi-selector. Selection is tracked by item id, with
 * Long.MIN_VALUE meaning none, which deselect restores.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.message.recyclerview.model.DraftItem;

import de.meldalio.mail.database.DatabaseOpener;

import javax.inject.Inject;

/**
 * Extends {@link OutboxMessageHeaderRecycleViewAdapter} to show the sending status
 * of local outbox messages.
 */
public class OutboxLocalMessageHeaderRecycleViewAdapter extends OutboxMessageHeaderRecycleViewAdapter {

    /**
     * Hides the superclass field of the same name; injection fills both, and the superclass's list
     * building reads its own.
     */
    @Inject
    public DatabaseOpener dbOpener;

    public OutboxLocalMessageHeaderRecycleViewAdapter(Context context, int layout, boolean showDate, boolean showPreviews) {
        super(context, layout, showDate, showPreviews);

        this.showDate = showDate;
    }

    @Override
    public void bindDisplayName(BaseMessageHeaderViewHolder holder, DraftItem item, int position) {
        super.bindDisplayName(holder, item, position);

        if ("cleanstatus".equals(item.getSendingStatus())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            holder.error.setVisibility(View.GONE);
        } else {
            // Three or more tries while not currently sending count as failed: status "x" with 3
            // tries shows checkbox and error, while 2 tries, or any count while sending, shows
            // only the status view.
            if (!"status_sending".equals(item.getSendingStatus())
                    && item.getTriesCount() >= 3) {
                holder.status.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.error.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.error.setVisibility(View.GONE);
            }
        }

        long itemId = getItemId(position);
        boolean selected = ((selectedItemId != Long.MIN_VALUE) && (selectedItemId == itemId));
        boolean checked = false;
        // With no multi-selector the row counts as unchecked and the checkbox keeps whatever state
        // it had.
        if (mMultiSelector != null) {
            checked = mMultiSelector.isItemChecked(position);
            holder.checkBox.setChecked(mMultiSelector.isItemChecked(position));
        }

        int backgroundColor;
        if (selected || checked) {
            backgroundColor = ContextCompat.getColor(mContext, R.color.bright_grey_telekom);
        } else {
            backgroundColor = Color.TRANSPARENT;
        }
        holder.itemView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void deselect() {
        selectedItemId = Long.MIN_VALUE;
    }

    /**
     * A no-op, so for this adapter only the DraftItem overload binds names.
     */
    @Override
    public void bindDisplayName(BaseMessageHeaderViewHolder holder, Cursor cursor, int position, String accountType) {
        // do nothing
    }
}
