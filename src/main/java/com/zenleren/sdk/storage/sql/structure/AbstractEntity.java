/*
 * Base for a row that AbstractGateway maps: subclasses turn themselves into ContentValues for
 * writes and fill themselves from a Cursor for reads, while the row id lives here.
 */
package com.zenleren.sdk.storage.sql.structure;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class AbstractEntity {

    public long mId = 0L;

    public abstract AbstractEntity fillWithCursor (Cursor cursor);

    public abstract ContentValues getContentValues ();

    public long getId() {
        return mId;
    }

    public AbstractEntity setId(long id) {
        mId = id;

        return this;
    }
}
