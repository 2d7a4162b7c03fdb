/*
 * Sends one queued event message to the current events endpoint and records the outcome on it.
 * makeRequest marks the message in progress and posts its stored payload. Through onSuccess or
 * onError it then sets the message to sent or to a retry state with a next-try time, and deletes
 * it from the queue when it is sent or corrupted. isValidEvent checks that the payload has an
 * appInstanceId in its meta. sendAlertMessage marks a message corrupted and posts a separate
 * sdk_DataCorruptionDetected event with its raw payload and diagnostic state directly, without
 * queueing it.
 */
package de.d360.android.sdk.v2.net;

import android.os.Build;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.sdk.Version;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360Time;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gateway to send the queued event to CRM.
 * Event is represented by a QueueMessageModel object
 */
public class QueuedHttpRequestGateway {

    /**
     * Passed as the fourth CrmRequest argument for both the event request and the alert request.
     */
    public static final int DEFAULT_TIMEOUT = 30000;
    private QueueMessageModel message = null;

    public QueuedHttpRequestGateway(QueueMessageModel message) {
        this.message = message;
    }

    /**
     * A null message, a payload that is not JSON, or a missing meta object yields false; in the
     * last two cases org.json throws, and the exception is logged.
     */
    public boolean isValidEvent() {
        boolean valid = false;
        if (message != null) {
            try {
                JSONObject json = new JSONObject(this.message.getPayload());
                JSONObject meta = json.getJSONObject("meta");
                if (meta != null
                        && meta.has("appInstanceId")
                        && meta.getString("appInstanceId") != null) {
                    valid = true;
                }
            } catch (JSONException exception) {
                D360Logger.e("(QueuedHttpRequestGateway#isValidEvent()) Invalid JSON body of the request. Message: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
        return valid;
    }

    public void sendAlertMessage() {
        if (message != null) {
            // mark as corrupted
            message.setStatus(5);
            // The corrupted status is saved before any alert is built, so the message stays marked
            // even when the SDK is not registered or the alert cannot be built.
            if (D360SdkCore.getQueue() != null) {
                D360SdkCore.getQueue().updateQueueMessage(message);
            }

            if (D360SdkCore.isRegistered()) {
                String payload = null;
                JSONObject alert = new JSONObject();
                try {
                    // The raw payload goes into data as a plain string, so even a payload that is
                    // not valid JSON can be reported.
                    JSONObject data = new JSONObject();
                    JSONObject meta = new JSONObject();

                    D360SharedPreferences sharedPreference = D360SdkCore.getD360SharedPreferences();
                    //data
                    data.put("eventPayload", message.getPayload());
                    data.put("sdkVersion", Version.getSdkVersion());
                    data.put("appVersion", AppInstanceInfo.getAppVersion());
                    data.put("osVersion", Build.VERSION.RELEASE);

                    if (sharedPreference != null) {
                        data.put("crmRegistrationState", sharedPreference.getString("crmRegistrationState"));
                        data.put("canTrackEvents", sharedPreference.getCanTrackCustomerEvents());
                        data.put("appStartCounter", sharedPreference.getInt("appStartCounter"));
                        data.put("writeExternalStoragePermissionGranted",
                                D360SdkCore.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
                    } else {
                        data.put("sharedPreferencesState", "notReachable");
                    }

                    //meta
                    meta.put("src", "d360sdk");
                    meta.put("localTimeStamp", D360Time.currentTimestampSeconds());

                    ExternalStorage externalFileUtil = D360SdkCore.getExternalStorage();
                    // When external storage exists, only deviceId and personId are added from it;
                    // shared preferences supply ids, including installId as appInstanceId, only
                    // when it is null.
                    if (externalFileUtil != null) {
                        meta.put("deviceId", externalFileUtil.read("deviceId", true));
                        meta.put("personId", externalFileUtil.read("personId", true));

                    } else if (sharedPreference != null) {
                        if (sharedPreference.contains("installId")) {
                            meta.put("appInstanceId", sharedPreference.getString("installId"));
                        }

                        if (sharedPreference.contains("deviceId")) {
                            meta.put("deviceId", sharedPreference.getString("deviceId"));
                        }

                        if (sharedPreference.contains("personId")) {
                            meta.put("personId", sharedPreference.getString("personId"));
                        }
                    }

                    meta.put("name", "sdk_DataCorruptionDetected");

                    alert.put("data", data);
                    alert.put("meta", meta);
                } catch (JSONException exception) {
                    D360Logger.e("(QueuedHttpRequestGateway#sendAlertMessage()) Invalid JSON object constructed. Message: " + exception.getMessage());
                    exception.printStackTrace();
                }

                // If a put threw before data or meta was attached, alert may be empty and nothing
                // is sent.
                if (alert.length() > 0) {
                    payload = alert.toString();
                }
                if (payload != null) {
                    // The alert goes straight to the current events URI outside the queue, and its
                    // response is not examined, so a failed alert is never retried.
                    Endpoints endpoints = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");
                    String url = endpoints.getEventsUri();
                    new CrmRequest(url, "POST", payload, DEFAULT_TIMEOUT).execute();
                } else {
                    D360Logger.e("(QueuedHttpRequestGateway#sendAlertMessage()) "
                            + "Can't create correct payload for the alert request!");
                }
            }
        }
    }

    public String makeRequest() {

        String result = null;
        // With a null message, or with a context but no connection, the method returns "{}" and
        // leaves the message unchanged; a null context skips the connectivity check.
        if (message != null
                && (D360SdkCore.getApplicationContext() == null || RequestUtils.hasInternetConnection())) {
            CrmResponse response = null;
            // in progress
            message.setStatus(2);
            D360SdkCore.getQueue().updateQueueMessage(message);

            if (D360SdkCore.isRegistered()) {
                Endpoints endpoints = (Endpoints) D360SdkCore.getService("de.d360.android.sdk.v2.net.Endpoints");

                // The URL comes from the current endpoint rather than from the message's stored
                // URI, and the method is always POST.
                response = new CrmRequest(endpoints.getEventsUri(),
                                          "POST",
                                          message.getPayload(),
                                          DEFAULT_TIMEOUT).execute();

                if (response == null) {
                    D360Logger.d("(QueuedHttpRequestGateway#makeRequest()) can't make a request");
                    onError(null);
                } else {
                    result = response.getContentAsString();
                    int statusCode = response.getStatusCode();
                    message.setResponseCode(statusCode);

                    if (200 <= statusCode && 300 > statusCode) {
                        onSuccess();
                    } else {
                        onError(response);
                    }
                }

            } else {
                // not started
                message.setStatus(1);
                // Not registered: the message is reset to not started and null is returned, with
                // its error count and next-try time unchanged.
                D360SdkCore.getQueue().updateQueueMessage(message);
                result = null;
            }

            // sent (3) and corrupted (5) messages are removed from the queue
            if (3 == message.getStatus()
                    || 5 == message.getStatus()) {
                D360SdkCore.getQueue().deleteQueueMessage(message);
            }
        } else {
            result = "{}";
        }

        return result;
    }

    private void onSuccess() {
        message.setStatus(3);
        D360SdkCore.getQueue().updateQueueMessage(message);
    }

    /**
     * A null response changes only the status and the next-try time. A 503 keeps the error count
     * and uses the server's retry-after value. Any other status adds one error, and reaching 15
     * marks the message corrupted so makeRequest deletes it. Example: errorCount 14 and a 500
     * gives 15, status 5, and a delay of max(rand 0..39320, 26214).
     */
    private void onError(CrmResponse response) {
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

    /**
     * Randomized retry delay in seconds, based on 2^errorCount with a deviation of 20%.
     */
    private int getDelayFromErrorCount(int errorCount) {
        // Example: errorCount 1 gives 2^1 = 2, max = max(2, 30) = 30 and result = max(rand 0..29,
        // 1), so 1 to 29 seconds. The 30-second upper bound holds until 2^n x 1.2 passes 30, at
        // errorCount 5 (32 x 1.2 = 38).
        Random r = new Random();
        int result;
        int max, min;

        int maxSeconds = 30;
        int defaultTime = (int) Math.pow(2, errorCount);
        max = Math.max((int) (defaultTime * 1.2), maxSeconds);
        min = Math.max(r.nextInt(max), (int) (defaultTime * 0.8));

        result = min;

        return result;
    }
}
