/*
 * Binds outbox message rows, showing the recipients where other lists show the sender, by
 * overriding hooks of BaseMessageHeaderAdapter. bindSenderAddress reads the row's JSON
 * "recipients" column with Gson and joins the display names into the sender view. It also sets the
 * attachment, progress, checkbox, error and read-state views from the same cursor row. bindExtras
 * uses the constructor's showStatusIcon flag to show or hide the time view.
 */
package de.meldalio.mail.emma.view.message;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.List;

public class OutboxMessageHeaderAdapter extends BaseMessageHeaderAdapter {

    /**
     * Show status icon. FALSE by default.
     */
    boolean showStatusIcon = false;

    /**
     * Hands out an OutboxHolder, which adds nothing to ViewHolder.
     */
    @Override
    protected ViewHolder createViewHolder() {
        return createHolder();
    }

    public OutboxMessageHeaderAdapter(Context context, int layout, boolean showStatusIcon) {
        super(context, layout);
        this.showStatusIcon = showStatusIcon;

    }

    protected OutboxHolder createHolder() {
        return new OutboxHolder();
    }

    @Override
    protected void bindSenderAddress(ViewHolder holder, Cursor cursor, int position, String id) {
        // A null or closed cursor leaves every holder view as it was.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // Recipients
        String recipients = cursor.getString(cursor.getColumnIndexOrThrow("recipients"));

        // json to MessageAddress
        List<MessageAddress> addresses = new ArrayList<>();
        // An empty or null column skips parsing, so addresses stays an empty list.
        if (!TextUtils.isEmpty(recipients)) {
            Gson gson = new Gson();
            addresses = gson.fromJson(recipients, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }

        String recipientsName = "";
        // Gson returns null for the JSON literal "null", so the list may be null here.
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i) != null) {
                    // The separator goes only between names, and null entries are skipped. For
                    // example, [A, null, B] gives "A; B".
                    if (!recipientsName.isEmpty()) {
                        recipientsName += "; ";
                    }
                    recipientsName += addresses.get(i).getDisplayName();
                }
            }
        }
        setRecipients(holder, recipientsName);

        // attachment icon
        boolean hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1;
        if (hasAttachments) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.INVISIBLE);
        }

        holder.progressBar.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);

        // errorStatus
        holder.errorIcon.setVisibility(View.GONE);

        // seen state
        boolean seen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;
        setReadState(holder, seen);
    }

    @Override
    protected void bindExtras(ViewHolder holder) {
        if (showStatusIcon) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
        }
    }

    private void setRecipients(ViewHolder holder, String recipients) {
        // A null or empty string clears the view, so a recycled row never keeps old text.
        if (TextUtils.isEmpty(recipients)) {
            holder.senderView.setText("");
        } else {
            holder.senderView.setText(recipients);
        }
    }

    private static class OutboxHolder extends ViewHolder {
        // empty content holder instance
    }
}
