package app.net.task;

/**
 * A CallbackTask that passes null to its JSON source and returns no result.
 */
public class EmptyJsonTask extends CallbackTask {

    public EmptyJsonTask(JsonSource settingsSource) {
        super(settingsSource);
    }

    @Override
    public String doInBackground(Object... params) {
        settingsSource.handleJson(null);
        // A null result leaves only the queue callback to run in deliverResult.
        return null;
    }
}
