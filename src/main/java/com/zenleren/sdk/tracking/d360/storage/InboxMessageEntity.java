/*
 * Maps an inbox message to a row with pushId, state, payload and timestamps, and reads such a row
 * back by column position. New entities start with createdAt and updatedAt from one
 * DateUtil.dbTimestamp() call, and fillWithCursor overwrites both with stored values. The
 * InboxMessage constructor serializes the whole message into payload as JSON and stores its state
 * as the state's integer value.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.tracking.d360.inbox.InboxMessage;
import com.zenleren.sdk.utils.DateUtil;

public class InboxMessageEntity extends AbstractEntity {
    public int mCreatedAt;
    public int mUpdatedAt;
    public String mPushId;
    public int mState;
    public String mPayload;

    public InboxMessageEntity() {
        // Both timestamps come from a single dbTimestamp call, so a new entity starts with equal
        // values.
        this.mCreatedAt = DateUtil.dbTimestamp();
        this.mUpdatedAt = this.mCreatedAt;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        // Id 0 or less means not yet stored, so the id column is left out.
        if (0 < this.getId()) {
            cv.put("id", this.getId());
        }
        cv.put("pushId",    this.getPushId());
        cv.put("state",     this.getState());
        cv.put("payload",   this.getPayload());
        cv.put("createdAt", this.getCreatedAt());
        cv.put("updatedAt", this.getUpdatedAt());

        return cv;
    }

    public int getCreatedAt() {
        return mCreatedAt;
    }

    public String getPayload() {
        return mPayload;
    }

    public String getPushId() {
        return mPushId;
    }

    public int getState() {
        return mState;
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    public InboxMessageEntity setCreatedAt(int createdAt) {
        this.mCreatedAt = createdAt;
        return this;
    }

    public InboxMessageEntity setPayload(String payload) {
        this.mPayload = payload;
        return this;
    }

    public InboxMessageEntity setPushId(String pushId) {
        this.mPushId = pushId;
        return this;
    }

    public InboxMessageEntity setState(int state) {
        this.mState = state;
        return this;
    }

    public InboxMessageEntity setUpdatedAt(int updatedAt) {
        this.mUpdatedAt = updatedAt;
        return this;
    }

    // Columns are read by position: id, pushId, state, payload, createdAt, updatedAt
    @Override
    public InboxMessageEntity fillWithCursor(Cursor cursor) {
        // A null cursor leaves the fields as they were and returns the same entity.
        if (null != cursor) {
            this.setId(cursor.getLong(0));
            this.setPushId(cursor.getString(1));
            this.setState(cursor.getInt(2));
            this.setPayload(cursor.getString(3));
            this.setCreatedAt(cursor.getInt(4));
            this.setUpdatedAt(cursor.getInt(5));
        }

        return this;
    }

    public InboxMessageEntity(InboxMessage message) {
        // Runs the no-argument constructor first so the timestamps are set before the message
        // fields; message must not be null.
        this();

        this.mPushId = message.getPushId();
        this.mPayload = message.toJsonString();
        // Stores getValue() of the state rather than an ordinal, so the number kept is whatever
        // that state defines.
        this.mState = message.getState().getValue();

        // The message's dbId is copied to the entity only when positive, so a message without a
        // dbId leaves the entity id at 0.
        if (message.getDbId() > 0) {
            this.setId(message.getDbId());
        }
    }
}
