/*
 * Receives Google Cloud Messaging pushes and turns each first-time SDK push into an action-parsing
 * request for a background service. onMessageReceived drops every message while the push channel
 * is disabled. Otherwise it handles only bundles flagged by is360Platform that carry a senderId,
 * and looks that senderId up in the push data source so that a repeat delivery is counted and
 * reported instead of processed again. For a new senderId the record is created first and
 * parseActions then runs. parseActions builds a context object from the bundle's context,
 * senderId, campaign fields and version, normalizes the actions array against it, and starts the
 * request service with both as JSON strings.
 */
package de.d360.android.sdk.v2.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.parsers.PushActionsNormalizer;
import de.d360.android.sdk.v2.storage.db.datasource.PushDataSource;
import de.d360.android.sdk.v2.storage.db.model.PushModel;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D360GcmListenerService extends GcmListenerService {

    /**
     * Being synchronized means that, within this service instance, two deliveries with the same
     * senderId cannot both find no record before one of them creates it.
     */
    @Override
    public synchronized void onMessageReceived(String from, Bundle data) {
        // With the push channel disabled the message is only logged; nothing is stored, reported
        // or parsed.
        if (!D360SdkCore.isPushChannelEnabled()) {
            D360Logger.e("(D360GcmListenerService#onMessageReceived()) " +
                    "You have push channel disabled in D360 SDK configuration, " +
                    "but push was received. Make sure you remove this service from " +
                    "manifest. " +
                    "from = \"" + from + "\", " +
                    "data = \"" + data.toString() + "\"");
        } else if (data != null && !data.isEmpty()) {
            D360Logger.i("(D360GcmListenerService#onMessageReceived()) Received push from: " + from
                    + " with bundle: " + data.toString());
            // senderId is the deduplication key for a push; a flagged bundle without one is
            // ignored.
            final String senderId = data.getString("senderId");

            if (is360Platform(data) && senderId != null) {
                PushModel psh = PushDataSource.getInstance().getBySenderId(senderId);
                // First delivery: the senderId record is stored before parsing, so a later copy of
                // this push takes the duplicate branch.
                if (psh == null) {
                    PushDataSource.getInstance().create(senderId);
                    parseActions(data);
                } else {
                    // Read before increaseDuplicatedCount so the event carries the timestamp as it
                    // stood before this duplicate.
                    long lastTimestamp = psh.getLastDuplicatedTimestamp();
                    psh.increaseDuplicatedCount();
                    PushDataSource.getInstance().update(psh);
                    // The context is optional; if it is missing or not valid JSON, the duplicate
                    // event is sent with a null context.
                    JSONObject cContext = null;
                    if (data.containsKey("context")) {
                        try {
                            cContext = new JSONObject(data.getString("context"));
                        } catch (JSONException e) {
                            D360Logger.w("(D360GcmListenerService#onMessageReceived()) " +
                                    "cannot decode context");
                        }
                    }

                    // Reports the original received time, the previous duplicate time and the
                    // incremented count; the actions are not run again.
                    D360Events.getInstance().dbgDuplicatedPushReceived(senderId,
                            psh.getReceivedTimestamp(), lastTimestamp, psh.getDuplicatedCount(),
                            cContext);
                    D360Logger.i("(D360GcmListenerService#onMessageReceived()) " +
                            "Duplicated message detected. Not processing. " +
                            "Reporting duplication to CRM");
                }
            }

        }
    }

    /**
     * Builds the context the actions are normalized against and hands both to the request service;
     * with no usable actions array nothing is dispatched.
     */
    private void parseActions(Bundle bundle) {
        JSONArray actions = null;
        JSONObject context = null;
        JSONObject extendedContext = new JSONObject();
        String senderId = null;
        String campaignId = null;
        String campaignStepId = null;

        if (bundle != null) {
            String actionsString = bundle.getString("actions");

            if (actionsString != null) {
                try {
                    // An empty actions string leaves actions null, with the same result as a
                    // missing or malformed payload: no dispatch.
                    if (!actionsString.isEmpty()) {
                        actions = new JSONArray(actionsString);
                    }
                } catch (JSONException e) {
                    D360Logger.e("(D360GcmIntentService#parseActions()) " +
                            "Invalid actions payload!");
                }
            }

            if (bundle.containsKey("context")) {
                try {
                    context = new JSONObject(bundle.getString("context"));
                } catch (JSONException e) {
                    D360Logger.w("(D360GcmIntentService#parseActions()) " +
                            "Invalid context payload!");
                }
            }

            if (bundle.containsKey("senderId"))
                senderId = bundle.getString("senderId");
            if (bundle.containsKey("campaignId"))
                campaignId = bundle.getString("campaignId");
            if (bundle.containsKey("campaignStepId"))
                campaignStepId = bundle.getString("campaignStepId");
        }

        // org.json put with a null value removes the key, so a senderId or campaign field absent
        // from the bundle is simply left out of extendedContext.
        if (actions != null) {
            try {
                extendedContext.put("source", "push");
                extendedContext.putOpt("payloadContext", context);
                extendedContext.put("senderId", senderId);
                extendedContext.put("campaignId", campaignId);
                extendedContext.put("campaignStepId", campaignStepId);

                D360Logger.e("-------------------------> Version: " + bundle.get("version"));

                // The version is copied with whatever type the bundle holds; a bundle without it
                // is treated as version 1.
                if (bundle.containsKey("version")) {
                    extendedContext.put("version", bundle.get("version"));
                }
                else {
                    extendedContext.put("version", 1);
                }
            } catch (JSONException e) {
                D360Logger.e("(D360GcmIntentService#parseActions()) " +
                        "Error creating context object. Message: " + e.getMessage());
            }

            // If building the context threw, the partly filled context is still used for
            // normalization and dispatch.
            JSONArray normalizedActions = PushActionsNormalizer.normalize(actions, extendedContext);
            // Both payloads travel as strings and are read by the request service under the
            // parse-actions intent action.
            Intent intent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
            intent.setAction("de.d360.android.sdk.v2.parse.actions");
            intent.putExtra("actions", normalizedActions.toString());
            intent.putExtra("context", extendedContext.toString());
            D360SdkCore.getApplicationContext().startService(intent);
        }
    }

    /**
     * A null intent, or one without extras, counts as not being an SDK push.
     */
    public static boolean is360Platform(Intent intent) {
        if (intent == null)
            return false;
        else
            return is360Platform(intent.getExtras());
    }

    public static boolean is360Platform(Bundle bundle) {
        if (bundle == null)
            return false;

        // Only the text "true", in any letter case, qualifies: "TRUE" passes, while "1" or a
        // missing value gives false.
        final String platform = bundle.getString("d360");
        return "true".equalsIgnoreCase(platform);
    }
}
