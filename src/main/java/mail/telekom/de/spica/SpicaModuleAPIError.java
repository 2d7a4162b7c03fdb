package mail.telekom.de.spica;

import android.content.Intent;

/**
 * A failed call of the Spica API: the server's message, its error id and the HTTP status code
 * (0 when no response came). A failure that needs the user to log in again carries the intent
 * that starts the login; a failure may also carry data that the caller reads, such as the
 * domains that failed a validation.
 */
public class SpicaModuleAPIError extends Exception {

    private final String errorId;
    private final int httpCode;
    private Intent reloginIntent;
    private Object data;

    public SpicaModuleAPIError(String message, String errorId, int httpCode) {
        super(message);
        this.errorId = errorId;
        this.httpCode = httpCode;
    }

    public SpicaModuleAPIError(String message, String errorId, int httpCode, Throwable cause) {
        super(message, cause);
        this.errorId = errorId;
        this.httpCode = httpCode;
    }

    public String getErrorId() {
        return errorId;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * The intent that starts a new login, or null when the failure needs none.
     */
    public Intent getReloginIntent() {
        return reloginIntent;
    }

    public void setReloginIntent(Intent reloginIntent) {
        this.reloginIntent = reloginIntent;
    }

    public boolean hasData() {
        return data != null;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
