package de.meldalio.mail.database;

import android.content.ContentValues;

/**
 * Interface defining to/fromContentValues() methods for convenient conversion of objects to and from ContentValues.
 */
public interface ContentValueConvertable {

    /**
     * Counterpart of toContentValues, filling this object from cv.
     */
    void fromContentValues(ContentValues cv);

    ContentValues toContentValues();
}
