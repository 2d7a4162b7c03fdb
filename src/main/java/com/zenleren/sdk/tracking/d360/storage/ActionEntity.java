/*
 * Holds one row of the actions table in memory and converts it both ways: getContentValues turns
 * the fields into column values for writing, and fillWithCursor reads them back by column
 * position. Setters return the entity so values can be chained while building one. Column names
 * appear in mAllFields, getContentValues and the indexes in fillWithCursor, and all three must
 * agree, so adding a column means editing each of them. toString gives a JSON view of the stored
 * fields.
 */
package com.zenleren.sdk.tracking.d360.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionEntity extends AbstractEntity {
    public String mBackendId;
    public int mCreatedAt;
    public int mUpdatedAt;
    public String mTriggerEventName;
    public int mExpiresAt;
    public int mExecuteAt;
    public String mPayload;

    /**
     * Kept only in memory: no column for it appears in mAllFields, getContentValues,
     * fillWithCursor or toString, so it is lost when an action is stored and read back.
     */
    public HashMap<String, String> mMessages;

    /**
     * Index 0 is id, 1 is backendId and so on up to 7 for executeAt, which is the order
     * fillWithCursor reads.
     */
    public String[] mAllFields = {
            "id",
            "backendId",
            "payload",
            "createdAt",
            "updatedAt",
            "triggerEventName",
            "expiresAt",
            "executeAt"
    };

    public String[] getAllFields() {
        return this.mAllFields;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        // An id of 0 or less means the entity has no row yet, so no id column is put and the
        // values carry only the other seven columns.
        if (0 < this.getId()) {
            cv.put("id", this.getId());
        }

        cv.put("backendId",            this.getBackendId());
        cv.put("payload",              this.getPayload());
        cv.put("createdAt",            this.getCreatedAt());
        cv.put("updatedAt",            this.getUpdatedAt());
        cv.put("triggerEventName",     this.getTriggerEventName());
        cv.put("expiresAt",            this.getExpiresAt());
        cv.put("executeAt",            this.getExecuteAt());

        return cv;
    }

    public String getBackendId() {
        return mBackendId;
    }

    public int getCreatedAt() {
        return mCreatedAt;
    }

    public int getExecuteAt() {
        return mExecuteAt;
    }

    public int getExpiresAt() {
        return mExpiresAt;
    }

    /**
     * Returns the held map itself, so changes made by the caller show up in the entity.
     */
    public HashMap<String, String> getMessages() {
        return mMessages;
    }

    public String getPayload() {
        return mPayload;
    }

    public String getTriggerEventName() {
        return mTriggerEventName;
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    public ActionEntity setAllFields(String[] allFields) {
        this.mAllFields = allFields;
        return this;
    }

    public ActionEntity setBackendId(String backendId) {
        this.mBackendId = backendId;
        return this;
    }

    public ActionEntity setCreatedAt(int createdAt) {
        this.mCreatedAt = createdAt;
        return this;
    }

    public ActionEntity setExecuteAt(int executeAt) {
        this.mExecuteAt = executeAt;
        return this;
    }

    public ActionEntity setExpiresAt(int expiresAt) {
        this.mExpiresAt = expiresAt;
        return this;
    }

    public ActionEntity setMessages(Map<String, String> messages) {
        // Copies the map, so later changes to the caller's map do not reach the entity; null
        // clears the field.
        this.mMessages = messages != null ? new HashMap<>(messages) : null;
        return this;
    }

    public ActionEntity setPayload(String payload) {
        this.mPayload = payload;
        return this;
    }

    public ActionEntity setTriggerEventName(String triggerEventName) {
        this.mTriggerEventName = triggerEventName;
        return this;
    }

    public ActionEntity setUpdatedAt(int updatedAt) {
        this.mUpdatedAt = updatedAt;
        return this;
    }

    @Override
    public String toString() {
        // Kept as the result when building the JSON fails, so toString never throws JSONException.
        String toStringValue = super.toString();
        try {
            JSONObject jsonRepresentation = new JSONObject();
            jsonRepresentation.put("id",                this.getId());
            // org.json drops a key whose value is null, so a missing backendId, payload or trigger
            // name does not appear in the output.
            jsonRepresentation.put("backendId",         this.getBackendId());
            jsonRepresentation.put("payload",           this.getPayload());
            jsonRepresentation.put("createdAt",         this.getCreatedAt());
            jsonRepresentation.put("updatedAt",         this.getUpdatedAt());
            jsonRepresentation.put("triggerEventName",  this.getTriggerEventName());
            jsonRepresentation.put("expiresAt",         this.getExpiresAt());
            jsonRepresentation.put("executeAt",         this.getExecuteAt());
            toStringValue = jsonRepresentation.toString();
        } catch (JSONException ex) {
            D360Logger.e("[ActionEntity#toString()] Can't create valid JSONObject. Message: " + ex.getMessage());
        }

        return toStringValue;
    }

    // Columns are read by position, in the order of mAllFields
    @Override
    public ActionEntity fillWithCursor(Cursor c) {
        // A null cursor leaves every field as it was and returns the same entity; otherwise the
        // cursor must already sit on a row.
        if (null != c) {
            this.setId(c.getLong(0));
            this.setBackendId(c.getString(1));
            this.setPayload(c.getString(2));
            this.setCreatedAt(c.getInt(3));
            this.setUpdatedAt(c.getInt(4));
            this.setTriggerEventName(c.getString(5));
            this.setExpiresAt(c.getInt(6));
            this.setExecuteAt(c.getInt(7));
        }
        return this;
    }
}
