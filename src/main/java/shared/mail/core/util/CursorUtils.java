package shared.mail.core.util;

import android.database.Cursor;

import java.nio.charset.StandardCharsets;

/**
 * Reads facts about cursor columns.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * The size of the value in a column of the cursor's row, in kilobytes (text counted as UTF-8);
     * 0 for a missing column, null or a number.
     */
    public static int getColumnSize(Cursor cursor, int columnIndex) {
        if (columnIndex < 0) {
            return 0;
        }
        long bytes;
        switch (cursor.getType(columnIndex)) {
            case Cursor.FIELD_TYPE_BLOB:
                bytes = cursor.getBlob(columnIndex).length;
                break;
            case Cursor.FIELD_TYPE_STRING:
                bytes = cursor.getString(columnIndex).getBytes(StandardCharsets.UTF_8).length;
                break;
            default:
                bytes = 0;
                break;
        }
        return (int) (bytes / 1024);
    }
}
