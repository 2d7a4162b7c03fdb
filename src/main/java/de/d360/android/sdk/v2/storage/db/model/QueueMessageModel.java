package de.d360.android.sdk.v2.storage.db.model;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Model implementing AbstractModel interface. This class handles queued http requests for the next sending.
 * 
 * 
 */
public class QueueMessageModel extends AbstractModel {

    /**
     * Message not sent yet.
     */
    public static final int STATUS_QUEUED = 1;

    /**
     * Message in a sending process.
     */
    public static final int STATUS_SENDING = 2;

    /**
     * Message sent to the server.
     */
    public static final int STATUS_SENT = 3;

    /**
     * Message sending has error.
     */
    public static final int STATUS_ERROR = 4;
    
    /**
     * The message cannot be sent at this moment.
     */
    public static final int STATUS_NOT_SENDABLE = 5;

    /**
     * Maximum count of errors to try to send message again.
     */
    public static final int MAX_ERROR_COUNT = 15;

    /**
     * uri, method and payload start as "" rather than null. setPayload(String) can still set null.
     */
    private String uri = "";

    private String method = "";

    private String payload = "";

    /**
     * This field is used for store information about message status.
     * 
     * Values are one of: <br>
     * QueueMessageModel.STATUS_QUEUED <br>
     * QueueMessageModel.STATUS_SENDING <br>
     * QueueMessageModel.STATUS_SENT <br>
     * QueueMessageModel.STATUS_ERROR <br>
     * QueueMessageModel.STATUS_NOT_SENDABLE <br>
     */
    private int status = 0;

    private int responseCode = 0;

    private int errorCount = 0;

    private long nextTryAfter = 0;

    /**
     * Creation time of this item, formatted as UNIX timestamp.
     */
    private long createdAt = 0;

    /**
     * Last update time of this item, formatted as UNIX timestamp.
     */
    private long updatedAt = 0;

    /**
     * This is a timestamp formatted as UNIX timestamp. The message should be sent before this time.
     */
    private long sendBefore = 0;

    /**
     * @return the uri
     */
    public String getUri() {
        return uri;
    }

    /**
     * @param uri the uri to set
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }
    
    /**
     * Appends meta info to single event payload
     *
     * @param in_payload single event payload
     * @return payload with meta info, or null if it is not a JSON object
     */
    private String prepareSinglePayload(String in_payload) {
        // Parse failures are logged and make this method return null. Nothing below runs in that
        // case.
        JSONObject singlePayloadObject = null;
        try {
            singlePayloadObject = new JSONObject(in_payload);
        } catch (Exception e) {
            D360Logger.e("(QueueMessageModel#prepareSinglePayload()) Problem with payload: " + in_payload);
        }
        
        if(null != singlePayloadObject) {
            try {
                JSONObject meta = null;
                // Only a "meta" object is enriched. Payloads without one are returned
                // re-serialised but otherwise unchanged.
                if (singlePayloadObject.has("meta")) {
                    meta = singlePayloadObject.getJSONObject("meta");
                }
                if (null != meta) {
                    // "name" is required before any field is added. If it is missing, the
                    // JSONException is logged and the payload goes out without the extra meta
                    // fields.
                    String name = meta.getString("name");
                    /* we successfully opened meta section and we should put errors count if it was there */
                    if (getErrorCount() > 0) {
                        // errorCnt is added only after at least one failed send. A first attempt
                        // carries no errorCnt key.
                        meta.put("errorCnt", getErrorCount());
                    }
                    // Overwritten on every call, so each getPayload() call stamps the current send
                    // time in seconds.
                    meta.put("localTimeStampSent", D360Time.currentTimestampSeconds());
                    ExternalStorage externalStorage = D360SdkCore.getExternalStorage();
                    // put appInstanceId to meta if it wasn't already put
                    if (!meta.has("appInstanceId")) {
                        if (D360SdkCore.getD360SharedPreferences().hasAppInstanceId()) {
                            meta.put("appInstanceId", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
                        }
                    }
                    // put deviceId to meta if it wasn't already put and if is possible to place it to meta based on name
                    if (!meta.has("deviceId") && externalStorage.fileExists("deviceId")) {
                        // Events whose name is in sRestrictedEventsNames never get a deviceId or
                        // personId added here.
                        if (!D360Events.sRestrictedEventsNames.contains(name)) {
                            meta.put("deviceId", externalStorage.read("deviceId"));
                        }
                    }
                    // put personId to meta if it wasn't already put and if is possible to place it to meta based on name
                    if (!meta.has("personId") && externalStorage.fileExists("personId")) {
                        if (!D360Events.sRestrictedEventsNames.contains(name)) {
                            meta.put("personId", externalStorage.read("personId"));
                        }
                    }
                    // meta is the same object held by singlePayloadObject, so fields put above are
                    // already in it before this line.
                    singlePayloadObject.put("meta", meta);
                }
            } catch (JSONException e) {
                D360Logger.e("(QueueMessageModel#getPayload()) JSONException in creating payload");
            } catch (NullPointerException npe) {
                // Fields added before the exception stay in the returned object, because meta is
                // shared with singlePayloadObject.
                D360Logger.e("(QueueMessageModel#getPayload()) NullPointerException in creating payload");
            }
        }
        
        return (null !=singlePayloadObject) ? singlePayloadObject.toString() : null;
    }

    /**
     * @return the payload
     */
    public String getPayload() {
        // The stored payload is never changed here. Enrichment is redone on every call, so two
        // calls can differ, for example in localTimeStampSent.
        JSONObject jsonPayload = null;
        JSONArray jsonArrayPayload = null;
        
        if(null != payload) {
            try {
                jsonPayload = new JSONObject(payload);
            } catch (Exception e) {
                D360Logger.i("(QueueMessageModel#getPayload()) Payload " + payload + " is not JSONObject");
            }
            // Only tried when the text is not a JSON object. Text that is neither an object nor an
            // array yields null.
            if(null == jsonPayload) {
                try {
                    jsonArrayPayload = new JSONArray(payload);
                } catch (Exception e) {
                    D360Logger.i("(QueueMessageModel#getPayload()) Payload " + payload + " is not JSONArray");
                }
            }
        }
        
        String wholePayload = null;
        if(null != jsonPayload) {
            wholePayload = prepareSinglePayload(payload);
        }
        if(null != jsonArrayPayload) {
            // Each element is enriched separately and joined by commas after every element except
            // the last. For example, three objects give "[a,b,c]".
            wholePayload = "[";
            try {
                for(int i = 0; i < jsonArrayPayload.length(); i++) {
                    wholePayload += prepareSinglePayload(jsonArrayPayload.getJSONObject(i).toString());
                    if(i < (jsonArrayPayload.length() - 1)) {
                        wholePayload += ",";
                    }
                }
            } catch (Exception e) {
                D360Logger.e("(QueueMessageModel#getPayload()) Get payload problem iterating JSONArray: " + payload);
            }
            wholePayload += "]";
        }
        
        return wholePayload;
    }
    
    /**
     * @param payload JSONArray object
     */
    public void setPayload(JSONArray payload) {
        // A null argument leaves the previous payload in place.
        if (null != payload) {
            this.payload = payload.toString();
        }
    }

    /**
     * @param payload the payload to set
     */
    public void setPayload(String payload) {
        // Accepts null, after which getPayload() returns null.
        this.payload = payload;
    }
    
    /**
     * @param payload JSONObject object
     */
    public void setPayload(JSONObject payload) {
        // A null argument leaves the previous payload in place.
        if (null != payload) {
            this.payload = payload.toString();
        }
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the responseCode
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * @param responseCode the responseCode to set
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @return the errorCount
     */
    public int getErrorCount() {
        return errorCount;
    }

    /**
     * @param errorCount the errorCount to set
     */
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    /**
     * @return Returns the time when next sending should be. <br>
     * <br>
     * This is a timestamp formatted as UNIX timestamp.
     */
    public long getNextTryAfter() {
        return nextTryAfter;
    }

    /**
     * Sets the time when next sending should be. <br>
     * <br>
     * This is a timestamp formatted as UNIX timestamp.
     * 
     * @param nextTryAfter Time when next sending should be.
     */
    public void setNextTryAfter(long nextTryAfter) {
        this.nextTryAfter = nextTryAfter;
    }

    /**
     * @return Returns the createdAt, formatted as UNIX timestamp.
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Sets the createdAt, formatted as UNIX timestamp. A value of 0 sets the current time.
     * 
     * @param timestamp the createdAt to set.
     */
    public void setCreatedAt(long timestamp) {
        // 0 means "now", so a new message can be stamped without the caller reading the clock.
        this.createdAt = (0L == timestamp) ? D360Time.currentTimestampSeconds() : timestamp;
    }

    /**
     * @return Returns the updatedAt, formatted as UNIX timestamp.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Sets the updatedAt, formatted as UNIX timestamp. A value of 0 sets the current time.
     * 
     * @param timestamp the updatedAt to set
     */
    public void setUpdatedAt(long timestamp) {
        // 0 means "now", as in setCreatedAt.
        this.updatedAt = (0L == timestamp) ? D360Time.currentTimestampSeconds() : timestamp;
    }

    /**
     * @return Returns the time limit to send this message.
     */
    public long getSendBefore() {
        return sendBefore;
    }

    /**
     * Sets the time limit to send this message.
     * 
     * @param sendBefore Time limit to send this message.
     */
    public void setSendBefore(long sendBefore) {
        this.sendBefore = sendBefore;
    }
    
    @Override
    public String toString() {
        // Shows the stored payload, not the enriched text that getPayload() builds.
        return id + ": " + method + ":" + uri + ": " + payload + " /nextTryAfter: " + nextTryAfter;
    }
}
