/*
 * Abstract CallbackTask that also carries a set of filter ids, a JSON payload and a request time
 * for its subclasses to use.
 */
package app.net.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class JsonRequestTask extends CallbackTask {

    public final HashSet filterIds;
    public final JSONObject payload;
    public final long requestTime;

    public JsonRequestTask(JsonSource settingsSource, HashSet filterIds, JSONObject payload, long requestTime) {
        super(settingsSource);
        // Copying the set means later changes to the caller's set do not change which ids this
        // task matches. A null set throws NullPointerException.
        this.filterIds = new HashSet(filterIds);
        this.payload = payload;
        this.requestTime = requestTime;
    }
}
