/*
 * Binds locally stored outbox messages and shows each row's recipients where the sender would
 * normally appear. It overrides the base class bindSenderAddress hook: recipients come from a JSON
 * list in the row, and the checkbox, progress bar and error icon are switched from the row's
 * status and try-counter columns.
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

/**
 * Outbox message adapter for local messages
 */
public class OutboxLocalMessageHeaderAdapter extends OutboxMessageHeaderAdapter {

    public OutboxLocalMessageHeaderAdapter(Context context, int flags, boolean showStatusIcon) {
        super(context, flags, showStatusIcon);
        this.showStatusIcon = showStatusIcon;
    }

    @Override
    protected void bindSenderAddress(ViewHolder holder, Cursor cursor, int position, String trustedIdCheck) {
        // A null or closed cursor leaves the view unchanged.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        String recipientsJson = cursor.getString(cursor.getColumnIndexOrThrow("recipients"));
        List<MessageAddress> messageAddressList = new ArrayList<MessageAddress>();
        // Empty JSON leaves the list empty, which gives an empty sender text.
        if (!TextUtils.isEmpty(recipientsJson)) {
            Gson gson = new Gson();
            messageAddressList = gson.fromJson(recipientsJson, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }
        String recipientsAsString = "";
        boolean firstRecipient = true;
        // Null entries are skipped and no separator is added for them. The list [A, null, B] gives
        // "A; B".
        for (int i = 0; i < messageAddressList.size(); i++) {
            MessageAddress messageAddress = messageAddressList.get(i);
            if (messageAddress != null) {
                if (!firstRecipient) {
                    recipientsAsString += "; ";
                }
                recipientsAsString += messageAddress.getDisplayName();
                firstRecipient = false;
            }
        }

        setRecipients(holder, recipientsAsString);

        boolean hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1;
        if (hasAttachments) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.INVISIBLE);
        }
        holder.progressBar.setVisibility(View.GONE);

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.errorIcon.setVisibility(View.GONE);

        String statusSendingFromSpica = cursor.getString(cursor.getColumnIndex("error_sending_from_spica"));
        int sendingTriesCounter = cursor.getInt(cursor.getColumnIndex("sending_tries_counter"));
        // The status value must not be null. "cleanstatus" shows only the checkbox.
        // "status_sending", or fewer than 3 tries, shows the progress bar. Anything else shows the
        // checkbox and the error icon. For example, status "x" with 2 tries shows progress, and
        // with 3 tries shows the error.
        if (statusSendingFromSpica.equals("cleanstatus")) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.errorIcon.setVisibility(View.GONE);
        } else if (statusSendingFromSpica.equals("status_sending") || sendingTriesCounter < 3) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            holder.errorIcon.setVisibility(View.GONE);
        } else { // sending tries counter is too big
            holder.progressBar.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.errorIcon.setVisibility(View.VISIBLE);
        }

        // The seen column is optional. When it is missing, the read state is left as it was.
        if (cursor.getColumnIndex("seen") >= 0) {
            boolean seen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;
            setReadState(holder, seen);
        }
    }

    /**
     * Empty or null recipients give empty text, so a recycled row does not keep earlier names.
     */
    private void setRecipients(BaseMessageHeaderAdapter.ViewHolder holder, String recipients) {
        if (TextUtils.isEmpty(recipients)) {
            holder.senderView.setText("");
        } else {
            holder.senderView.setText(recipients);
        }
    }
}
