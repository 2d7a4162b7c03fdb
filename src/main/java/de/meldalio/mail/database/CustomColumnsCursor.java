package de.meldalio.mail.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor wrapper with an original column names list independent of database aliases.
 *
 * Example: we select "SELECT t._id, subject AS s FROM t" with the original projection
 * "t._id", "subject". Although in the resulting cursor the columns are named "_id" and "s"
 * respectively, the {@link #getColumnNames} method returns "t._id" and "subject".
 */
final class CustomColumnsCursor extends CursorWrapper {

    private final String[] originalProjection;

    public CustomColumnsCursor(Cursor cursor, String[] originalProjection) {
        super(cursor);

        // A null projection gives no names, so every lookup returns -1.
        if (originalProjection == null) {
            this.originalProjection = new String[0];
        } else {
            // Copied so later changes to the caller's array do not alter the reported names.
            String[] column = new String[originalProjection.length];
            System.arraycopy(originalProjection, 0, column, 0, column.length);
            this.originalProjection = column;
        }
    }

    @Override
    public String[] getColumnNames() {
        return originalProjection;
    }

    @Override
    /**
     * Looks up the column in the original projection, ignoring any table prefix.
     */
    public int getColumnIndex(String columnName) {
        // try to match ignoring the table alias, if any was provided
        int tokPos = columnName.lastIndexOf('.');

        // Only the argument loses its prefix: "messages_inbox.subject" is looked up as "subject".
        // It is compared case-insensitively with the stored names, also stripped of any prefix,
        // and the first match wins.
        columnName = (tokPos == -1) ? columnName : columnName.substring(tokPos + 1);
        String[] columnNames = getColumnNames();
        for (int i = 0, n = columnNames.length; i < n; i++) {
            String storedName = columnNames[i].substring(columnNames[i].lastIndexOf('.') + 1);
            if (storedName.equalsIgnoreCase(columnName)) return i;
        }
        return -1;
    }

    @Override
    /**
     * For consistency
     */
    public int getColumnIndexOrThrow(String columnName) {
        // Uses the overridden getColumnIndex, so both lookups resolve against the original
        // projection.
        int ix = getColumnIndex(columnName);
        if (ix < 0) {
            throw new IllegalArgumentException("column '" + columnName + "' does not exist");
        }
        return ix;
    }
}
