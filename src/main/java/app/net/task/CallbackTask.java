package app.net.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * CallbackTask is an abstract base class for running JSON-based tasks asynchronously
 * on a thread pool executor. When the task has finished, the registered callback is notified.
 */
public abstract class CallbackTask extends AsyncTask {

    public interface JsonSource {

        /**
         * Returns the current JSONObject.
         * This is called on the background thread.
         *
         * @return The current JSONObject.
         */
        JSONObject getJson();

        /**
         * Handles the given JSON object, which may be null. This is called on the background thread.
         *
         * @param payloadJson The JSON object to handle.
         */
        void handleJson(JSONObject payloadJson);
    }

    public interface TaskCallback {
        void onTaskFinished(CallbackTask task);
    }

    public TaskCallback callback;

    public final JsonSource settingsSource;

    public CallbackTask(JsonSource settingsSource) {
        this.settingsSource = settingsSource;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Subclasses act on the result first and then call super, so the queue callback, which starts
     * the next task, runs last. Without a callback nothing happens.
     */
    public void deliverResult(String payloadString) {
        if (callback != null) {
            callback.onTaskFinished(this);
        }
    }

    /**
     * Runs on the given executor rather than AsyncTask's default one.
     */
    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor);
    }

    @Override
    public void onPostExecute(Object s) {
        // The result is cast to String, so doInBackground must return a String or null.
        deliverResult((String) s);
    }
}
