/*
 * Holds one row of the events table and converts it to column values for writing and back from a
 * cursor by position. Status and priority are stored as enum ordinals, and errorCount, nextTryAt
 * and ERROR_COUNT_MAX feed the sending and cleanup queries in EventGateway. Setters return the
 * entity for chaining.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.tracking.models.EventPriority;

public class EventEntity extends AbstractEntity {
    /**
     * Events with errorCount at or above this are no longer returned as sendable and, once in
     * status ERROR, are deleted by removeNotRetryableEvents.
     */
    public static final int ERROR_COUNT_MAX = 1000;
    public String mEventId;
    public int mErrorCount;
    public Status mStatus;
    public EventPriority mPriority;
    public int mNextTryAt;
    public int mCreatedAt;
    public int mUpdatedAt;
    public String mPayload;

    public String[] mAllFields = {
            "id",
            "eventId",
            "payload",
            "status",
            "priority",
            "errorCount",
            "nextTryAt",
            "createdAt",
            "updatedAt"
    };

    public String[] getAllFields() {
        return this.mAllFields;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        // An id of 0 or less leaves the id column out, as for a row not yet stored.
        if (0 < this.getId()) {
            cv.put("id", this.getId());
        }

        cv.put("eventId",        this.getEventId());
        cv.put("payload",        this.getPayload());
        // Status and priority must be set before this call, since ordinal() on a null field throws
        // NullPointerException.
        cv.put("status",         this.getStatus().ordinal());
        cv.put("priority",       this.getPriority().ordinal());
        cv.put("errorCount",     this.getErrorCount());
        cv.put("nextTryAt",      this.getNextTryAt());
        cv.put("createdAt",      this.getCreatedAt());
        cv.put("updatedAt",      this.getUpdatedAt());

        return cv;
    }

    public int getCreatedAt() {
        return mCreatedAt;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    public String getEventId() {
        return mEventId;
    }

    public int getNextTryAt() {
        return mNextTryAt;
    }

    public String getPayload() {
        return mPayload;
    }

    public EventPriority getPriority() {
        return mPriority;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * No upper bound is applied here; the count is only compared with ERROR_COUNT_MAX inside
     * EventGateway's queries.
     */
    public EventEntity incrementErrorCount() {
        this.mErrorCount = this.mErrorCount + 1;
        return this;
    }

    public EventEntity setAllFields(String[] allFields) {
        this.mAllFields = allFields;
        return this;
    }

    public EventEntity setCreatedAt(int createdAt) {
        this.mCreatedAt = createdAt;
        return this;
    }

    public EventEntity setErrorCount(int errorCount) {
        this.mErrorCount = errorCount;
        return this;
    }

    public EventEntity setEventId(String eventId) {
        this.mEventId = eventId;
        return this;
    }

    public EventEntity setNextTryAt(int nextTryAt) {
        this.mNextTryAt = nextTryAt;
        return this;
    }

    public EventEntity setPayload(String payload) {
        this.mPayload = payload;
        return this;
    }

    public EventEntity setPriority(EventPriority priority) {
        this.mPriority = priority;
        return this;
    }

    public EventEntity setStatus(Status status) {
        this.mStatus = status;
        return this;
    }

    public EventEntity setUpdatedAt(int updatedAt) {
        this.mUpdatedAt = updatedAt;
        return this;
    }

    // Columns are read by position, in the order of mAllFields
    @Override
    public EventEntity fillWithCursor(Cursor c) {
        if (null != c) {
            this.setId(c.getLong(0));
            this.setEventId(c.getString(1));
            this.setPayload(c.getString(2));
            // The stored ordinal indexes values(): a stored 3 becomes FAILED, and a number outside
            // the enum throws ArrayIndexOutOfBoundsException.
            this.setStatus(Status.values()[c.getInt(3)]);
            this.setPriority(EventPriority.values()[c.getInt(4)]);
            this.setErrorCount(c.getInt(5));
            this.setNextTryAt(c.getInt(6));
            this.setCreatedAt(c.getInt(7));
            this.setUpdatedAt(c.getInt(8));
        }
        return this;
    }

    /**
     * Rows keep ordinals, not names, so reordering or inserting constants changes what existing
     * rows mean; QUEUED is 0 and ERROR is 4.
     */
    public enum Status {
        QUEUED, SENDING, SUCCESS, FAILED, ERROR
    }
}
