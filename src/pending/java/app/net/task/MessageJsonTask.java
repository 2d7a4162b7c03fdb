package app.net.task;

import app.json.JsonPayloads;
import app.registry.Registry;
import app.subscription.Subscription;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * MessageJsonTask passes its payload to the JSON source, unless it is to be skipped,
 * and hands the payload as a string to the listeners of all subscriptions whose id is among the filter ids.
 */
public class MessageJsonTask extends JsonRequestTask {

    public MessageJsonTask(JsonSource filterHelper, HashSet filterIds, JSONObject payload, long requestTime) {
        super(filterHelper, filterIds, payload, requestTime);
    }

    private void notifyListeners(String payloadString) {
        Registry registry = Registry.getInstance();
        if (registry != null) {
            for (Subscription subscription : (Collection<Subscription>) registry.getSubscriptions()) {
                if (filterIds.contains(subscription.getId()))
                    subscription.getListener().onMessageJson(payloadString, requestTime);
            }
        }
    }

    @Override
    public void deliverResult(String payloadString) {

        // A skipped payload returns null, so listeners are not called; the queue callback still
        // runs either way.
        if (!TextUtils.isEmpty(payloadString)) {
            notifyListeners(payloadString);
        }
        super.deliverResult(payloadString);
    }

    @Override
    public String doInBackground(Object... params) {

        JSONObject storedJson = settingsSource.getJson();
        // When skipped, the source never receives this payload.
        if (JsonPayloads.shouldSkip(payload, storedJson)) {
            return null;
        }
        // The source is updated on the background thread before listeners see the payload on the
        // main thread.
        settingsSource.handleJson(payload);
        return payload.toString();
    }

    @Override
    public void onPostExecute(Object s) {
        deliverResult((String) s);
    }
}
