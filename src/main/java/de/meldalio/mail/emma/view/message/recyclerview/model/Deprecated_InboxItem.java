/*
 * Copies one row of a message cursor into public fields, so list code can read a message header
 * through getters without going back to the cursor. Both constructors call init, which reads only
 * the cursor's current row. It reads the sender, the To list merged with the CC list, subject,
 * date, id, folder, view type, the optional search path, the td_result flags and the seen,
 * answered, forwarded, attachment and priority columns. Most optional columns are first probed
 * with getColumnIndex, so a query without them leaves those fields at their defaults.
 */
package de.meldalio.mail.emma.view.message.recyclerview.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter;

import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Priority;
import mail.telekom.de.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Wrapper class for cursor values filled with the values of the a cursor input.<br>
 * Use getters to get the actual values.
 */

@Deprecated
public class Deprecated_InboxItem {

    public static final String TAG = Deprecated_InboxItem.class.getName();
    /**
     * Gson needs this token to parse a JSON array into List<MessageAddress>; passing List.class
     * instead would give untyped maps.
     */
    public static final Type TYPE_LIST_MESSAGE_ADDRESS = new TypeToken<List<MessageAddress>>() {
    }.getType();

    public String senderAddress;
    /**
     * Raw JSON text of the recipients column, kept exactly as read even when parsing it fails.
     */
    public String recipients;
    /**
     * To addresses parsed from recipients, with CC addresses appended when both lists parse; stays
     * null when the recipients column is absent or its JSON fails to parse.
     */
    public List<MessageAddress> recipientList;
    public String subject;
    public long messageDate;
    public String spicaMsgId;
    /**
     * Row index of the cursor when the item was built; it does not follow later moves of the
     * cursor.
     */
    public int position;
    /**
     * Text of the folder_id column, or of folder_path when the cursor has no folder_id column.
     */
    public String folderIndex;
    public boolean isSearch;
    /**
     * Only filled when the item was built with isSearch set to true.
     */
    public String keyPath;
    /**
     * This flag and the three below stay false unless the row carries a td_result check id other
     * than an empty string or the text "null".
     */
    public boolean bo;
    public boolean bi;
    public boolean ei;
    public boolean eo;
    public String tdCheckId;
    public String tdPathId;
    public boolean isSeen;
    public boolean isAnswered;
    public boolean isForwarded;
    public boolean hasAttachment;
    public Priority priority;
    /**
     * Starting value only; init replaces it with the result of getItemViewType whenever the cursor
     * is open.
     */
    public int viewType = 2;

    public Deprecated_InboxItem(Cursor cursor) {
        init(cursor);
    }

    public Deprecated_InboxItem(Cursor cursor, boolean isSearch) {
        // isSearch must be set before init runs, because init reads it to decide whether to load
        // the path column; the other order would leave keyPath null.
        this.isSearch = isSearch;
        init(cursor);
    }

    private void init(Cursor cursor) {
        // A null or closed cursor leaves every field at its default and viewType at its starting
        // value.
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        position = cursor.getPosition();
        senderAddress = cursor.getString(cursor.getColumnIndex("sender"));
        if (cursor.getColumnIndex("recipients") >= 0) {
            recipients = cursor.getString(cursor.getColumnIndex("recipients"));
            Gson gson = new Gson();
            try {
                // A JsonSyntaxException is logged and swallowed, so a bad value leaves
                // recipientList null while recipients still holds the raw text.
                recipientList = gson.fromJson(recipients, TYPE_LIST_MESSAGE_ADDRESS);
            } catch (JsonSyntaxException e) {
                Logger.log(TAG, e.getMessage());
            }
        }
        if (cursor.getColumnIndex("recipients_cc") >= 0) {
            String ccRecipients = cursor.getString(cursor.getColumnIndex("recipients_cc"));
            // The literal text "null" in the CC column is skipped rather than parsed.
            if (!ccRecipients.equals("null")) {
                Gson gson = new Gson();

                try {
                    List<MessageAddress> listCcRecipients = gson.fromJson(ccRecipients, TYPE_LIST_MESSAGE_ADDRESS);
                    // CC addresses are only appended to an existing To list, so a row whose To
                    // list is missing or failed to parse ends with no recipient list at all.
                    if (recipientList != null && listCcRecipients != null) {
                        recipientList.addAll(listCcRecipients);
                    }
                } catch (JsonSyntaxException e) {
                    Logger.log(TAG, e.getMessage());
                }
            }
        }
        subject = cursor.getString(cursor.getColumnIndex("subject"));
        // The column name comes from getDateFieldKey, so a subclass can point the same code at
        // another date column.
        messageDate = cursor.getLong(cursor.getColumnIndex(getDateFieldKey()));
        spicaMsgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        folderIndex = cursor.getString(getFolderIdentifierIndex(cursor));
        viewType = getItemViewType(cursor);

        if (isSearch) {
            keyPath = cursor.getString(cursor.getColumnIndex("path"));
        }

        // The td_result flags are only read when a check id is present.
        if (cursor.getColumnIndex("td_result_check_id") >= 0) {
            tdCheckId = cursor.getString(cursor.getColumnIndex("td_result_check_id"));
        }
        // Example: a check id of "" or "null" skips the block, while a non-empty value such as
        // "x1" reads the path id and all four flags.
        if (!TextUtils.isEmpty(tdCheckId) && !"null".equals(tdCheckId)) {
            tdPathId = cursor.getString(cursor.getColumnIndex("td_result_path_id"));
            // Only a stored 1 gives true; 0, 2 or any other value gives false.
            bo = (cursor.getInt(cursor.getColumnIndex("td_result_bo_flag")) == 1) ? true : false;
            bi = (cursor.getInt(cursor.getColumnIndex("td_result_bi_flag")) == 1) ? true : false;
            eo = (cursor.getInt(cursor.getColumnIndex("td_result_eo_flag")) == 1) ? true : false;
            ei = (cursor.getInt(cursor.getColumnIndex("td_result_ei_flag")) == 1) ? true : false;
        }
        // parsing values for isSeen, isAnswered, isForwarded, hasAttachment, priority
        if (cursor.getColumnIndex("seen") >= 0) {
            isSeen = cursor.getInt(cursor.getColumnIndex("seen")) == 1;
            Logger.log("isseencheck", "isseen " + isSeen + " subject " + subject);
        }
        if (cursor.getColumnIndex("answered") >= 0) {
            isAnswered = cursor.getInt(cursor.getColumnIndex("answered")) == 1;
        }
        if (cursor.getColumnIndex("forwarded") >= 0) {
            isForwarded = cursor.getInt(cursor.getColumnIndex("forwarded")) == 1;
        }
        if (cursor.getColumnIndex("has_attachments") >= 0) {
            hasAttachment = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1;
        }
        if (cursor.getColumnIndex("priority") >= 0) {
            priority = Priority.fromInternalValue(cursor.getInt(cursor.getColumnIndex("priority")));
        }
    }

    /**
     * init calls this during construction, so an override in a subclass already applies there but
     * runs before that subclass's own fields are set.
     */
    public String getDateFieldKey() {
        return "date_received";
    }

    /**
     * Method to get the index of the folder id or folder path.
     *
     * @param cursor cursor of the item
     * @return integer with index
     */
    private int getFolderIdentifierIndex(Cursor cursor) {
        int index = cursor.getColumnIndex("folder_id");
        // getColumnIndex gives -1 for a missing column, which triggers the fallback; if
        // folder_path is missing as well, -1 is returned unchanged.
        if (index == -1) {
            index = cursor.getColumnIndex("folder_path");
        }
        return index;
    }

    public int getItemViewType(Cursor cursor) {
        // Example: msg_id "Ad_12" gives AD, "News_3" gives NEWS, and "abc", a null id or a closed
        // cursor give MESSAGE; the result is the enum's ordinal.
        if (cursor.isClosed()) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
        } else {
            String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            if (msgId == null) {
                return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
            } else if (msgId.startsWith("Ad_")) {
                return InboxMessageHeaderRecycleViewAdapter.InboxItemType.AD.ordinal();
            } else if (msgId.startsWith("News_")) {
                return InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal();
            } else {
                return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
            }
        }
    }

    public int getViewType() {
        return viewType;
    }

    public String getFolderIndex() {
        return folderIndex;
    }

    public String getKeyPath() {
        return keyPath;
    }


    public String getSenderAddress() {
        return senderAddress;
    }

    public String getRecipients() {
        return recipients;
    }

    public String getSubject() {
        return subject;
    }

    public long getMessageDate() {
        return messageDate;
    }

    public String getSpicaMsgId() {
        return spicaMsgId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isBo() {
        return bo;
    }

    public boolean isBi() {
        return bi;
    }

    public boolean isEo() {
        return eo;
    }

    public boolean isEi() {
        return ei;
    }

    public String getTdCheckId() {
        return tdCheckId;
    }

    public String getTdPathId() {
        return tdPathId;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public boolean isForwarded() {
        return isForwarded;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * Example: one To address plus one merged CC address gives a size of 2 and returns true; a
     * null list counts as 0.
     */
    public boolean hasMultipleRecipents() {
        int count = 0;
        if (recipientList != null) {
            count = recipientList.size();
        }
        return count > 1;
    }

}
