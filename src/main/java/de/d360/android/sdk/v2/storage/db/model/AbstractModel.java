package de.d360.android.sdk.v2.storage.db.model;

/**
 * Base of the table models: every row has a numeric id, the table's primary key.
 */
public abstract class AbstractModel {
    /** Row id, 0 until the row is read back from the database. */
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
