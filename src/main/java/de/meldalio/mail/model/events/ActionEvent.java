package de.meldalio.mail.model.events;

import android.os.Bundle;

/**
 * Outcome of an action as the list and search fragments of the older screens read it: the action
 * name, whether it succeeded, the result extras and the error, if any.
 */
public class ActionEvent {

    private final String source;
    private final String action;
    private final boolean success;
    private final Bundle extras;
    private final Exception error;

    public ActionEvent(String source, String action, boolean success, Bundle extras, Exception error) {
        this.source = source;
        this.action = action;
        this.success = success;
        this.extras = extras;
        this.error = error;
    }

    public String getSource() {
        return source;
    }

    public String getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * The same bundle as getExtras.
     */
    public Bundle getData() {
        return extras;
    }

    public Exception getError() {
        return error;
    }
}
