/*
 * Models a tracking event and moves it between three forms: a JSON payload, an Android Parcel, and
 * this mutable object built through chained setters. fromJsonString and toJson use the same keys,
 * with priority and event type nested under metaData, which toSendableJson strips. fromEntity
 * parses an EventEntity's stored payload and then takes the id from the entity. The Parcel
 * constructor reads seven strings and two maps in exactly the order writeToParcel writes them, so
 * the two must change together.
 */
package com.zenleren.sdk.tracking.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenleren.sdk.tracking.d360.event.model.EventType;
import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Event implements Parcelable{

    public String mId;
    public String mSessionId;
    public String mExternalUserId;
    public String mTimestamp;
    public String mName;
    public EventPriority mPriority;
    public EventType mEventType;
    /**
     * Free-form key/value maps; a null map leaves its key out of toJson.
     */
    public Map<String, Object> mProperties;
    public Map<String, Object> mPayload;

    public Event(String name){
        mName = name;
        // A new event starts with ANY priority and no event type, so toJson writes no metaData
        // until an event type is set.
        mPriority = EventPriority.ANY;
    }

    /**
     * Copies the top-level entries of the named child object into a new map, keeping nested
     * objects and arrays as the JSON values opt returns. Returns null, not an empty map, when the
     * key is missing or does not hold an object.
     */
    public static HashMap<String, Object> extractNestedObject(final JSONObject parent, final String key) {
        HashMap<String, Object> nestedMap = null;

        JSONObject nestedObject = parent.optJSONObject(key);
        if (nestedObject != null) {
            nestedMap = new HashMap<>();

            Iterator<String> propertyKeys = nestedObject.keys();
            while(propertyKeys.hasNext()) {
                String propertyKey = propertyKeys.next();

                nestedMap.put(propertyKey, nestedObject.opt(propertyKey));
            }
        }
        return nestedMap;
    }

    public Event setId(String id){
        mId = id;
        return this;
    }

    public Event setSessionId(String sessionId) {
        mSessionId = sessionId;
        return this;
    }

    public Event setExternalUserId(String externalUserId) {
        mExternalUserId = externalUserId;
        return this;
    }

    public Event setTimestamp(String timestamp) {
        mTimestamp = timestamp;
        return this;
    }

    public Event setProperties(Map<String, Object> properties) {
        mProperties = properties;
        return this;
    }

    public Event setName(String name) {
        mName = name;
        return this;
    }

    public Event setPayload(Map<String, Object> payload) {
        mPayload = payload;
        return this;
    }

    public Event setPriority(EventPriority mPriority) {
        this.mPriority = mPriority;
        return this;
    }

    public Event setEventType(EventType eventType) {
        this.mEventType = eventType;
        return this;
    }

    public String getId() {
        return mId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getExternalUserId() {
        return mExternalUserId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }

    public String getName() {
        return mName;
    }

    public Map<String, Object> getPayload() {
        return mPayload;
    }

    public EventPriority getPriority() {
        return mPriority;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public static Event fromEntity(EventEntity entity) throws JSONException {

        String payload = entity.getPayload();

        Event event = fromJsonString(payload);

        if(event != null){
            // The entity's database id replaces any id read from the payload.
            event.setId(String.valueOf(entity.getId()));
            return event;
        }

        return null;
    }

    public static Event fromJsonString(String jsonStringPayload) throws JSONException{
        JSONObject jsonPayload = new JSONObject(jsonStringPayload);

        // An empty JSON object yields null rather than an event.
        if (jsonPayload.length() != 0) {
            // optString turns missing keys into empty strings, so these fields are not null after
            // parsing.
            String sessionId = jsonPayload.optString("session_id");
            String externalUserId = jsonPayload.optString("external_user_id");

            String timestamp = jsonPayload.optString("timestamp");
            String name = jsonPayload.optString("name");
            // Without metaData the parsed event is NORMAL and CUSTOM, unlike the constructor's ANY
            // default.
            EventPriority priority = EventPriority.NORMAL;
            EventType eventType = EventType.CUSTOM;

            JSONObject eventMetaData = jsonPayload.optJSONObject("metaData");
            if (eventMetaData != null) {
                // valueOf throws IllegalArgumentException when metaData lacks these keys or holds
                // a name not in the enum, since optString then yields an empty or unknown string.
                priority = EventPriority.valueOf(eventMetaData.optString("priority"));
                eventType = EventType.valueOf(eventMetaData.optString("eventType"));
            }

            HashMap<String, Object> properties = extractNestedObject(jsonPayload, "properties");
            HashMap<String, Object> payload = extractNestedObject(jsonPayload, "payload");

            Event event = new Event(name);
            event.setSessionId(sessionId)
                    .setExternalUserId(externalUserId)
                    .setTimestamp(timestamp)
                    .setProperties(properties)
                    .setPayload(payload)
                    .setPriority(priority)
                    .setEventType(eventType);

            // Unlike the fields above, a missing id stays null instead of becoming an empty
            // string.
            String id = jsonPayload.optString("id", null);
            if (id != null) {
                event.setId(id);
            }

            return event;
        }

        return null;
    }

    public JSONObject toJson() throws JSONException{

        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null id, timestamp or name is
        // simply left out.
        json.put("id", getId());

        // Empty strings, such as those produced by parsing missing keys, are treated like null and
        // not written back.
        if (mSessionId != null && !mSessionId.isEmpty()) {
            json.put("session_id", mSessionId);
        }

        if (getExternalUserId() != null && !getExternalUserId().isEmpty()) {
            json.put("external_user_id", getExternalUserId());
        }

        json.put("timestamp", getTimestamp());
        json.put("name", getName());

        // metaData needs both values; with only one set it is omitted, and parsing the result
        // later falls back to NORMAL and CUSTOM.
        if (getPriority() != null && getEventType() != null) {
            JSONObject eventMetaData = new JSONObject();
            eventMetaData.put("priority", getPriority().name());
            eventMetaData.put("eventType", getEventType().name());
            json.put("metaData", eventMetaData);
        }

        if (mProperties != null)
            json.put("properties", new JSONObject(getProperties()));
        if (mPayload != null)
            json.put("payload", new JSONObject(getPayload()));
        return json;
    }

    /**
     * Same JSON as toJson but without the metaData block.
     */
    public JSONObject toSendableJson() throws JSONException{
        JSONObject json = toJson();

        if(json.has("metaData")){
            json.remove("metaData");
        }

        return json;
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when building the JSON throws.
        String stringRepresentation = super.toString();

        try {
            stringRepresentation = toJson().toString();
        } catch (JSONException e) {
            D360Logger.e("[Event#toString()] Can't properly parse JSON Object. Message: " + e.getMessage());
        }

        return stringRepresentation;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel parcel) {
            return new Event(parcel);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as their names so the Parcel constructor can rebuild them with
        // valueOf; null stays null.
        String priority = mPriority != null ? mPriority.name() : null;
        String eventType = mEventType != null ? mEventType.name() : null;

        // Positions in this array must match the indexes the Parcel constructor reads: id, session
        // id, external user id, timestamp, name, priority, event type.
        String[] dataToSave = new String[] {mId, mSessionId, mExternalUserId, mTimestamp, mName, priority, eventType};

        dest.writeStringArray(dataToSave);
        dest.writeMap(mProperties);
        dest.writeMap(mPayload);
    }

    private Event(Parcel parcel){
        // The array length must equal the seven strings written, or readStringArray throws.
        String[] data = new String[7];
        parcel.readStringArray(data);

        setId(data[0]);
        setSessionId(data[1]);
        setExternalUserId(data[2]);
        setTimestamp(data[3]);
        setName(data[4]);

        if (data[5] != null)
            setPriority(EventPriority.valueOf(data[5]));

        if (data[6] != null)
            setEventType(EventType.valueOf(data[6]));

        // Maps are read into fresh HashMaps. A map written as null or as empty comes back empty
        // and is left unset, so both end up null on this side.
        HashMap<String, Object> properties = new HashMap<>();
        parcel.readMap(properties, properties.getClass().getClassLoader());

        if (!properties.isEmpty()) {
            setProperties(properties);
        }

        HashMap<String, Object> payload = new HashMap<>();
        parcel.readMap(payload, payload.getClass().getClassLoader());

        if (!payload.isEmpty()) {
            setPayload(payload);
        }
    }
}
