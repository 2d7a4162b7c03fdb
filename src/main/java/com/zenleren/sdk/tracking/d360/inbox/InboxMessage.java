/*
 * Inbox message model that is built from a JSON payload or a stored database entity, written back
 * to JSON, and passed between Android components as a Parcelable. Parsing requires only the title
 * key; action, attachment, contextual data, tracking payload and notification id are optional, and
 * a malformed optional part is logged and skipped rather than failing the message. Loading from an
 * entity parses the payload first, then adds the database id, push id, state and creation time
 * from the entity's columns. writeToParcel and the Parcel constructor share an eleven-slot string
 * array whose order both must keep. Dates are held in milliseconds, while setDate takes seconds.
 */
package com.zenleren.sdk.tracking.d360.inbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenleren.sdk.D360InboxAttachment;
import com.zenleren.sdk.D360InboxMessage;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.storage.InboxMessageEntity;
import com.zenleren.sdk.utils.D360Logger;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessage extends D360InboxMessage {

    public static final String TAG = "InboxMessage";

    /**
     * These short keys are shared by fromJsonString and toJsonString; changing one stops
     * previously stored payloads from being read back.
     */
    public static final String ACTION = "a";
    public static final String ATTACHMENT = "att";
    public static final String BODY = "b";
    public static final String TITLE = "t";
    public static final String CONTEXTUAL_DATA = "ctx";
    public static final String TRACKING_PAYLOAD = "tr";
    public static final String NOTIFICATION_ID = "notificationId";

    public String mPushId;

    public Action mAction;

    public long mDbId = 0;

    public JSONObject mTrackingPayload = null;

    /**
     * Stays 0 unless set; toJsonString writes it only when positive.
     */
    public int mNotificationId = 0;


    /**
     * A message made this way has no action until setAction receives a non-null one.
     */
    public InboxMessage() {
        mAction = null;
    }


    /**
     * @param inboxMessageEntity to get the data from
     * @return A new {@link InboxMessage} object with correct data.
     * @throws InvalidModelException if required data is missing in the entity
     * @throws JSONException         if data can't be parsed to json
     */
    public static InboxMessage fromDatabaseEntity(InboxMessageEntity inboxMessageEntity) throws InvalidModelException, JSONException {

        // Parse json string
        InboxMessage inboxMessage = InboxMessage.fromJsonString(inboxMessageEntity.getPayload());
        // Push id, database id, state and date come from the entity's columns, not the payload;
        // toJsonString never writes them into the payload.
        inboxMessage.setPushId(inboxMessageEntity.getPushId());

        inboxMessage.setDbId(inboxMessageEntity.getId());
        inboxMessage.setState(new InboxState(inboxMessageEntity.getState()));
        // The entity's creation time goes through setDate, so it is taken as seconds: 1200 becomes
        // 1200000 ms.
        inboxMessage.setDate(inboxMessageEntity.getCreatedAt());

        return inboxMessage;
    }


    /**
     * @param inboxMessagePayload to get the data from
     * @return A new {@link InboxMessage} object with correct data.
     * @throws InvalidModelException if required data is missing in the entity
     * @throws JSONException         if data can't be parsed to json
     */
    public static InboxMessage fromJsonString(String inboxMessagePayload) throws InvalidModelException, JSONException {

        InboxMessage inboxMessage = new InboxMessage();

        // Invalid JSON here is not caught and reaches the caller as JSONException, unlike the
        // optional parts below.
        JSONObject jsonObject = new JSONObject(inboxMessagePayload);

        // Title
        if (!jsonObject.has(TITLE)) {
            // Title is the only key that is required; without it no message is returned.
            throw new InvalidModelException("The required value for \"" + TITLE + "\" is missing from the payload!");
        }

        inboxMessage.setTitle(jsonObject.getString(TITLE))
                .setBody(jsonObject.optString(BODY));

        // check for message`s action
        if (jsonObject.has(ACTION)) {

            try {
                // The nested object is serialized again and handed to Action.fromString; a null
                // result leaves the message without an action, and the origin is set before the
                // action is attached.
                Action action = Action.fromString(jsonObject.getJSONObject(ACTION).toString());
                if (action != null) {
                    action.setOrigin("origin inbox");
                    inboxMessage.setAction(action);
                }
            } catch (JSONException parseException) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "Can't create an action from given payload. Message: " + parseException.getMessage());
            }
        }


        // check for message`s attachment
        if (jsonObject.has(ATTACHMENT)) {

            // Both bad JSON and a bad attachment URL are only logged, so the message is still
            // returned, just without an attachment.
            try {
                // add attachment to message
                InboxAttachment attachment = InboxAttachment.fromJsonString(jsonObject.getJSONObject(ATTACHMENT).toString());
                if (attachment != null) {

                    inboxMessage.setAttachment(attachment);
                }

            } catch (JSONException parseException) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "Can't create an attachment from given payload. Message: " + parseException.getMessage());
            } catch (MalformedURLException urlException) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "Attachment's URL is invalid! Message: " + urlException.getMessage());
            }
        }

        // Contextual data
        if (jsonObject.has(CONTEXTUAL_DATA)) {

            // getJSONObject throws when the value is not a JSON object, so such a value lands in
            // the catch and the message keeps no contextual data.
            try {
                JSONObject contextualDataJson = jsonObject.getJSONObject(CONTEXTUAL_DATA);

                if (contextualDataJson != null) {
                    inboxMessage.setContextualData(contextualDataJson);
                }

            } catch (JSONException parseException) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "ContextualData not found for the message");
            }
        }


        // Tracking Payload
        if (jsonObject.has(TRACKING_PAYLOAD)) {

            // Same rule as contextual data: a tracking payload that is not an object is logged and
            // left null, so event reporting then sends no "tr" property.
            try {
                JSONObject trackingPayloadJson = jsonObject.getJSONObject(TRACKING_PAYLOAD);

                if (trackingPayloadJson != null) {
                    inboxMessage.setTrackingPayload(trackingPayloadJson);
                }
            } catch (JSONException parseException) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "Tracking Payload not found for the message");
            }
        }


        if (jsonObject.has(NOTIFICATION_ID)) {
            try {
                // A value getInt cannot convert is logged and the notification id stays 0.
                inboxMessage.setNotificationId(jsonObject.getInt(NOTIFICATION_ID));
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#fromJsonString()] " +
                        "Invalid type of NotificationId for the InboxMessage (is not INT)");
            }
        }


        return inboxMessage;
    }

    /**
     * Setters return this so parsing can chain them; setNotificationId is the one exception.
     */
    public InboxMessage setBody(String body) {
        mBody = body;
        return this;
    }

    public InboxMessage setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * A null action is ignored, so this cannot clear an existing action; a non-null one also marks
     * the message as executable.
     */
    public InboxMessage setAction(Action action) {
        if (action != null) {
            mExecutable = true;

            mAction = action;
        }
        return this;
    }

    public InboxMessage setAttachment(D360InboxAttachment attachment) {
        mAttachment = attachment;
        return this;
    }

    public InboxMessage setState(State state) {
        mState = state;
        return this;
    }

    /**
     * Converts seconds to milliseconds, e.g. 1200 becomes 1200000; callers already holding
     * milliseconds must assign mDate directly, as the Parcel constructor does.
     */
    public InboxMessage setDate(long date) {
        mDate = date * 1000;
        return this;
    }

    public InboxMessage setContextualData(JSONObject contextualData) {
        mContextualData = contextualData;
        return this;
    }

    public InboxMessage setDbId(long dbId) {
        mDbId = dbId;
        return this;
    }

    /**
     * Set tracking payload to InboxMessage and returns this inbox message
     *
     * @param trackingPayload to set
     * @return this InboxMessage
     */
    public InboxMessage setTrackingPayload(JSONObject trackingPayload) {
        mTrackingPayload = trackingPayload;
        return this;
    }


    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setNotificationId(int notificationId) {
        mNotificationId = notificationId;
    }

    public InboxMessage setPushId(String pushId) {
        mPushId = pushId;
        return this;
    }


    public Action getAction() {
        return mAction;
    }

    public long getDbId() {
        return mDbId;
    }

    public int getNotificationId() {
        return mNotificationId;
    }


    public JSONObject getTrackingPayload() {
        return mTrackingPayload;
    }

    public String getPushId() {
        return mPushId;
    }


    /**
     * Writes the same keys fromJsonString reads, so the result can be parsed again; state,
     * database id, push id and date are not part of it.
     */
    public String toJsonString() {

        JSONObject jsonObject = new JSONObject();


        JSONObject attachmentJson = null;
        // Only an InboxAttachment can be serialized; any other D360InboxAttachment is left out of
        // the JSON.
        if (mAttachment != null && mAttachment instanceof InboxAttachment) {
            try {

                attachmentJson = ((InboxAttachment) mAttachment).toJson();
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#toJson()] " +
                        "Can't create valid inbox attachment payload. Message: " + e.getMessage());
            }
        }

        // Action and attachment are serialized before the main object is built, so a failure in
        // either only drops that part.
        JSONObject actionJson = null;

        if (mAction != null) {
            try {
                actionJson = mAction.toJson();
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#toJson()] " +
                        "Can't create valid action payload. Message: " + e.getMessage());
            }
        }

        // create main parts of json
        try {
            jsonObject.put(TITLE, mTitle);
            jsonObject.put(BODY, mBody);

            if (attachmentJson != null) {
                jsonObject.put(ATTACHMENT, attachmentJson);
            }

            if (actionJson != null) {
                jsonObject.put(ACTION, actionJson);
            }

        } catch (JSONException e) {
            D360Logger.d("[InboxMessage#toJson()] " +
                    "Can't create valid InboxMessage JSON payload. Message: " + e.getMessage());
        }

        // add contextual data
        if (mContextualData != null) {

            try {
                jsonObject.put(CONTEXTUAL_DATA, mContextualData);
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#toJson()] " +
                        "Can't add ContextualData to the InboxMessage's payload. Message: " + e.getMessage());
            }
        }

        // add Tracking Payload to inbox message if exists
        if (mTrackingPayload != null) {
            try {
                jsonObject.put(TRACKING_PAYLOAD, mTrackingPayload);
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#toJson()] " +
                        "Can't add Tracking Payload to the InboxMessage's payload. Message: " + e.getMessage());
            }
        }


        // try to add notification id
        if (mNotificationId > 0) {

            try {
                jsonObject.put(NOTIFICATION_ID, mNotificationId);
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#toJson()] " +
                        "Can't add NotificationId to the InboxMessage's payload. Message: " + e.getMessage());
            }

        }

        return jsonObject.toString();
    }


    /**
     * No file descriptors are carried, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Attachment and action travel as JSON strings, and either stays null when absent or when
        // serialization fails.
        String attachment = null;
        if (mAttachment != null && mAttachment instanceof InboxAttachment) {
            try {
                attachment = ((InboxAttachment) mAttachment).toJson().toString();
            } catch (JSONException e) {
                D360Logger.w("[InboxMessage#writeToParcel()] " +
                        "Couldn't create a JSON Object. Message: " + e.getMessage());
            }
        }

        String action = null;
        if (mAction != null) {
            try {
                action = mAction.toJson().toString();
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage#writeToParcel()] " +
                        "Invalid Action's JSON payload. Message: " + e.getMessage());
            }
        }

        // Slots are: 0 database id, 1 push id, 2 action, 3 tracking payload, 4 notification id, 5
        // title, 6 body, 7 attachment, 8 date in ms, 9 state value, 10 contextual data; the Parcel
        // constructor reads them by these indices.
        out.writeStringArray(new String[]{
                String.valueOf(mDbId),
                mPushId,
                action,
                mTrackingPayload != null ? mTrackingPayload.toString() : null,
                String.valueOf(mNotificationId),
                mTitle,
                mBody,
                attachment,
                String.valueOf(mDate),
                mState != null ? String.valueOf(mState.getValue()) : null,
                mContextualData != null ? mContextualData.toString() : null
        });
    }


    /**
     * Reverses writeToParcel slot by slot; a slot that fails to parse is logged and leaves that
     * field at its default instead of failing the whole message.
     */
    private InboxMessage(Parcel in) {

        // The array length must match the eleven entries written, or readStringArray rejects the
        // parcel.
        String[] data = new String[11];
        in.readStringArray(data);

        // set Db ID
        if (data[0] != null) {

            try {
                // Slot 0 always comes from String.valueOf of a long, so parsing only fails on a
                // corrupted parcel.
                setDbId(Long.valueOf(data[0]));

            } catch (NumberFormatException e) {
                D360Logger.w("[InboxMessage] " +
                        "Unable to parse value of \"" + data[0] + "\" to Long. Can't set DB ID. Message: " + e.getMessage());
            }
        }

        // Set push ID
        setPushId(data[1]);

        // set action
        setAction(Action.fromString(data[2]));


        // Entity can have a trackingPayload
        if (data[3] != null) {

            JSONObject trackingPayload = null;
            try {
                // Unparseable JSON still calls setTrackingPayload with null, so the field ends up
                // empty rather than stale.
                trackingPayload = new JSONObject(data[3]);
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage] " +
                        "Unable to create valid tracking payload. Message: " + e.getMessage());
            }

            setTrackingPayload(trackingPayload);
        }


        // Entity can have a NotificationId
        if (data[4] != null) {

            try {
                setNotificationId(Integer.valueOf(data[4]));

            } catch (NumberFormatException e) {
                D360Logger.w("[InboxMessage] " +
                        "Unable to parse value of \"" + data[4] + "\" to Integer. Can't set NotificationId. Message: " + e.getMessage());
            }
        }


        // Set Title
        setTitle(data[5]);

        // Set Body
        setBody(data[6]);

        // set Attachment
        InboxAttachment attachment = null;
        try {
            // Any parse or URL error leaves attachment null, and setAttachment then stores null.
            attachment = InboxAttachment.fromJsonString(data[7]);

        } catch (JSONException | MalformedURLException e) {
            // invalid attachment, message is kept without one
        }
        setAttachment(attachment);

        // set message date (already stored in milliseconds)
        if (data[8] != null) {

            try {
                // Assigned directly because slot 8 already holds milliseconds; going through
                // setDate would multiply again, turning 1200000 into 1200000000.
                mDate = Long.valueOf(data[8]);

            } catch (NumberFormatException e) {
                D360Logger.w("[InboxMessage] " +
                        "Unable to parse value of \"" + data[8] + "\" to Long. Can't set message's date. Message: " + e.getMessage());
            }
        }

        // set message's state
        try {
            // A null slot makes Integer.valueOf throw NumberFormatException, so a message without
            // a state falls back to a default InboxState.
            setState(new InboxState(Integer.valueOf(data[9])));

        } catch (NumberFormatException e) {
            setState(new InboxState());

            D360Logger.w("[InboxMessage] " +
                    "Unable to parse value of \"" + data[9] + "\" to Integer. Setting default message state. Message: " + e.getMessage());
        }


        // Entity can have contextual data
        if (data[10] != null) {

            JSONObject contextualData = null;
            try {
                // As with the tracking payload, invalid JSON leaves contextual data null.
                contextualData = new JSONObject(data[10]);
            } catch (JSONException e) {
                D360Logger.d("[InboxMessage] " +
                        "Unable to create valid contextual data. Message: " + e.getMessage());
            }

            setContextualData(contextualData);
        }
    }

    /**
     * Android calls this to rebuild messages from a Parcel through the private constructor, and
     * newArray sizes arrays for typed array unparcelling.
     */
    public static final Parcelable.Creator<InboxMessage> CREATOR = new Parcelable.Creator<InboxMessage>() {
        @Override
        public InboxMessage createFromParcel(Parcel in) {
            return new InboxMessage(in);
        }

        @Override
        public InboxMessage[] newArray(int size) {
            return new InboxMessage[size];
        }
    };

}
