/*
 * Reads a message row through the superclass, then loads the td_result check id and path columns
 * into its own fields. These fields hide the inherited ones, and the two getter overrides return
 * them.
 */
package de.meldalio.mail.emma.view.message.recyclerview.model;

import android.database.Cursor;

public class InboxMessageItem extends InboxItem {

    public String keyPath;
    public String tdCheckId;

    public InboxMessageItem(Cursor cursor) {
        super(cursor);
        tdCheckId = cursor.getString(cursor.getColumnIndex("td_result_check_id"));
        keyPath = cursor.getString(cursor.getColumnIndex("path"));
    }

    @Override
    public String getKeyPath() {
        return keyPath;
    }

    @Override
    public String getTdCheckId() {
        return tdCheckId;
    }

}
