/*
 * Sends a batch of queued event messages in one HTTP request and records the outcome on every
 * message. makeRequest marks all messages in progress, builds one body with genPayload and sends
 * it to the first message's URI and method. It then applies onSuccess or onError to the whole
 * list. genPayload uses the stored payload for a single message; for several it builds a pack
 * whose shared meta comes from preferences and storage, after getSingleEventPayload strips those
 * ids from each event. Messages that end as sent (3) or corrupted (5) are deleted before
 * returning, and failed ones stay stored with a next-try time from getDelayFromErrorCount.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsPackGateway {

    /**
     * The caller's list is stored, not copied, so status changes made here are visible to the
     * caller; all messages share one request, one response code and one outcome.
     */
    private List<QueueMessageModel> messages;

    public EventsPackGateway(List<QueueMessageModel> messages) {
        this.messages = messages;
    }

    public String makeRequest() {
        // Passes 0 as the fourth CrmRequest argument.
        return makeRequest(0);
    }

    public String makeRequest(int retryOnErrorLimit) {
        String result = null;
        // A null or empty list, or a first message without a URI, returns "{}" and touches no
        // message; only the first message's URI and method are used for the whole batch.
        if (messages != null && !messages.isEmpty() && messages.get(0).getUri() != null) {
            // A null application context skips the connectivity check and still sends; with a
            // context but no connection, the messages stay untouched and "{}" is returned.
            if (D360SdkCore.getApplicationContext() == null || RequestUtils.hasInternetConnection()) {
                CrmResponse response = null;
                for (QueueMessageModel message : messages) {
                    // in progress
                    message.setStatus(2);
                    D360SdkCore.getQueue().updateQueueMessage(message);
                }

                if (D360SdkCore.isRegistered()) {
                    String payload = genPayload();
                    // genPayload returns null when no event could be packed, so response stays
                    // null and every message goes through onError(null), which sets a retry time
                    // without counting an error.
                    if (payload != null) {
                        response = new CrmRequest(messages.get(0).getUri(),
                                messages.get(0).getMethod(),
                                payload,
                                retryOnErrorLimit).execute();
                    }

                    if (response == null) {
                        D360Logger.d("(QueuedHttpRequestGateway#makeRequest()) can't make a request");
                        onError(null);
                    } else {
                        result = response.getContentAsString();
                        int statusCode = response.getStatusCode();

                        // Every message gets the same status code because they share one response.
                        for (QueueMessageModel message: messages) {
                            message.setResponseCode(statusCode);
                        }

                        if (200 <= statusCode && 300 > statusCode) {
                            onSuccess();
                        } else {
                            onError(response);
                        }
                    }

                } else {
                    // Without registration nothing is sent: messages go back to not started and
                    // result stays null, so they are neither deleted nor given a new next-try
                    // time.
                    for (QueueMessageModel message : messages) {
                        // not started
                        message.setStatus(1);
                        D360SdkCore.getQueue().updateQueueMessage(message);
                    }
                }

                // sent (3) and corrupted (5) messages are removed from the queue
                for (QueueMessageModel message : messages) {
                    // A message marked corrupted while packing is also deleted after a failed
                    // request, because onError leaves status 5 alone; on success onSuccess
                    // overwrites it with 3, so it is deleted either way.
                    if (3 == message.getStatus() || 5 == message.getStatus()) {
                        D360SdkCore.getQueue().deleteQueueMessage(message);
                    }
                }
            } else {
                result = "{}";
            }
        } else {
            result = "{}";
        }

        return result;
    }

    /**
     * A single message is sent with its stored payload unchanged. Several messages are wrapped in
     * one pack whose meta carries the shared ids once. A stored payload that is not JSON with a
     * meta object is left out of the pack and marked corrupted (5).
     */
    private String genPayload() {
        JSONObject payload = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject meta = new JSONObject();
        ExternalStorage externalFileUtil = D360SdkCore.getExternalStorage();

        String result = null;

        if (messages.size() == 1) {
            result = messages.get(0).getPayload();
        } else {
            try {
                meta.put("name", "sdk_SdkEventsPack");
                // Shared ids are written once here; getSingleEventPayload removes the same keys
                // from each event, so they are not repeated per event.
                if (D360SdkCore.getD360SharedPreferences().hasAppInstanceId()) {
                    meta.put("appInstanceId", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
                }

                if (externalFileUtil.fileExists("deviceId")){
                    meta.put("deviceId", externalFileUtil.read("deviceId"));
                }

                if (externalFileUtil.fileExists("personId")){
                    meta.put("personId", externalFileUtil.read("personId"));
                }

                meta.put("localTimeStamp", D360Time.currentTimestampSeconds());
                meta.put("googlePlayServicesAvailable", GcmService.checkPlayServices());
                meta.put("src", "d360sdk");
                if (NetworkInfo.getNetworkType() != null) {
                    meta.put("connectionInfo", NetworkInfo.getNetworkType());
                }

                JSONArray events = new JSONArray();
                // A payload that fails to parse only marks its own message as 5, and the loop goes
                // on, so one bad event does not block the rest of the pack.
                for (QueueMessageModel message : messages) {
                    try {
                        events.put(getSingleEventPayload(message));
                    } catch (JSONException exception) {
                        // corrupted
                        message.setStatus(5);
                    }
                }

                if (events.length() > 0) {
                    data.put("events", events);
                }
                // If no event survived, data stays empty, payload is never filled and the method
                // returns null.
                if (data.length() > 0) {
                    payload.put("data", data);
                    payload.put("meta", meta);
                }
            } catch (JSONException exception) {
                D360Logger.d("(EventsPackGateway#genPayload()) Invalid JSON constructed");
            }

            if (payload.length() > 0) {
                result = payload.toString();
            }
        }


        return result;
    }

    /**
     * Throws JSONException when the stored payload is not JSON or has no meta object, which
     * genPayload turns into status 5 for that message.
     */
    private JSONObject getSingleEventPayload(QueueMessageModel message) throws JSONException {
        JSONObject result = new JSONObject(message.getPayload());
        JSONObject meta = result.getJSONObject("meta");
        meta.remove("appInstanceId");
        meta.remove("deviceId");
        meta.remove("personId");
        meta.remove("src");

        return result;
    }

    private void onSuccess() {
        for (QueueMessageModel message : messages) {
            message.setStatus(3);
            D360SdkCore.getQueue().updateQueueMessage(message);
        }
    }

    /**
     * A null response (no request made) keeps the error count. A 503 also keeps it and uses the
     * server's retry-after value. Any other status adds one error, and reaching 15 marks the
     * message corrupted. Example: errorCount 2 and a 503 with retry-after 120 gives a next try of
     * now + max(3 to 29, 120) = now + 120 seconds.
     */
    private void onError(CrmResponse response) {
        for (QueueMessageModel message : messages) {
            if (5 == message.getStatus()) {
                continue;
            }
            message.setStatus(4);
            int errorCount = message.getErrorCount();
            int retryAfter = 0;

            if (response != null) {
                if (503 != response.getStatusCode()) {
                    errorCount++;
                    message.setErrorCount(errorCount);
                    if (15 <= errorCount) {
                        // too many errors: mark as corrupted
                        message.setStatus(5);
                    }
                } else {
                    retryAfter = response.getRetryAfter();
                }
            }

            int delayFromErrorCount = getDelayFromErrorCount(errorCount);
            message.setNextTryAfter(D360Time.currentTimestampSeconds() + Math.max(delayFromErrorCount, retryAfter));

            D360SdkCore.getQueue().updateQueueMessage(message);
        }
    }

    /**
     * Randomized retry delay in seconds, based on 2^errorCount with a deviation of 20%.
    */
    private int getDelayFromErrorCount(int errorCount) {
        // Worked range: errorCount 3 gives 2^3 = 8, max = max(9, 30) = 30 and result = max(rand
        // 0..29, 6), so 6 to 29 seconds. errorCount 10 gives 1024, max 1228 and a result of 819 to
        // 1227. errorCount 0 gives 0 to 29.
        Random r = new Random();
        int result;
        int max;
        int min;

        int maxSeconds = 30;
        int defaultTime = (int) Math.pow(2, errorCount);
        max = Math.max((int) (defaultTime * 1.2), maxSeconds);
        min = Math.max(r.nextInt(max), (int) (defaultTime * 0.8));

        result = min;

        return result;
    }
}
