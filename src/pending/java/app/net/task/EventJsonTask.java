/*
 * doInBackground turns the payload into a string on the background thread. AsyncTask then runs
 * onPostExecute on the main thread, which passes the string to deliverResult. Unlike
 * MessageJsonTask, this task neither reads nor hands anything to its JSON source and does not skip
 * empty strings.
 */
package app.net.task;

import app.registry.Registry;
import app.subscription.Subscription;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * EventJsonTask hands the payload as a string to the listeners
 * of all subscriptions whose id is among the filter ids.
 */
public class EventJsonTask extends JsonRequestTask {

    public EventJsonTask(JsonSource filterHelper, HashSet filterIds, JSONObject payload, long requestTime) {
        super(filterHelper, filterIds, payload, requestTime);
    }

    @Override
    public void deliverResult(String payloadString) {
        // Listeners are notified before the base class calls the callback, so a TaskQueue starts
        // its next task only after they have run.
        notifyListeners(payloadString);
        super.deliverResult(payloadString);
    }

    @Override
    public String doInBackground(Object... params) {
        // A null payload throws NullPointerException here.
        return payload.toString();
    }

    public final void notifyListeners(String payloadString) {
        Registry registry = Registry.getInstance();
        // When there is no registry instance, no listener is called, but the callback still runs
        // afterwards.
        if (registry != null) {
            for (Subscription subscription : (Collection<Subscription>) registry.getSubscriptions()) {
                // Only subscriptions whose id is in the copied filter set are notified, and each
                // one receives the same requestTime.
                if (filterIds.contains(subscription.getId()))
                    subscription.getListener().onEventJson(payloadString, requestTime);
            }
        }
    }

    @Override
    public void onPostExecute(Object s) {
        deliverResult((String) s);
    }
}
