/*
 * Reads a draft or outgoing message row. The superclass reads the inbox fields with search off,
 * and takes the date from date_sent through the getDateFieldKey override. The constructor then
 * adds the sending status, the source table and the retry count.
 */
package de.meldalio.mail.emma.view.message.recyclerview.model;

import android.database.Cursor;

public class DraftItem extends InboxItem {

    public String sendingStatus;
    public String table;
    public int triesCount;

    public DraftItem(Cursor cursor, Cursor previewCursor) {
        super(cursor, previewCursor, false);

        // Reads the raw recipients text again, and throws IllegalArgumentException if the column
        // is missing; recipientList was already parsed from this column by the superclass.
        recipients = cursor.getString(cursor.getColumnIndexOrThrow("recipients"));
        if (cursor.getColumnIndex("error_sending_from_spica") >= 0) {
            sendingStatus = cursor.getString(cursor.getColumnIndex("error_sending_from_spica"));
            // for the cleanstatus status the source table is read as well
            if ("cleanstatus".equals(sendingStatus) && cursor.getColumnIndex("source_table") >= 0) {
                table = cursor.getString(cursor.getColumnIndex("source_table"));
            }
        }
        if (cursor.getColumnIndex("sending_tries_counter") >= 0) {
            triesCount = cursor.getInt(cursor.getColumnIndex("sending_tries_counter"));
        }
    }

    @Override
    public String getDateFieldKey() {
        return "date_sent";
    }

    public String getSendingStatus() {
        return sendingStatus;
    }

    public String getDateSentAsString() {
        // Decimal text of messageDate, which for drafts was read from date_sent; for example 1500
        // gives "1500".
        return Long.toString(super.getMessageDate());
    }

    public String getTable() {
        return table;
    }

    public int getTriesCount() {
        return triesCount;
    }

}
