/*
 * Immutable outcome of an operation, keyed by a source and an action string, with a success flag,
 * a result Bundle, and for failures an optional exception and account. The success factories
 * always set exception and account to null. Factories without a Bundle parameter supply a fresh
 * empty one, so resultData is null only when a caller passes null explicitly.
 */
package mail.telekom.de.model.events;

import android.os.Bundle;

import mail.telekom.de.model.authentication.EmmaAccount;

public class MessageEvent {

    public final String source;

    public final String action;

    public final boolean success;

    public final Bundle resultData;

    public final Exception exception;

    public final EmmaAccount account;

    public MessageEvent(String source, String action, boolean success, Bundle resultData, Exception exception, EmmaAccount account) {
        this.source = source;
        this.action = action;
        this.success = success;
        this.resultData = resultData;
        this.exception = exception;
        this.account = account;
    }

    /**
     * Example: successWithoutData("sync", "fetch") yields success=true, an empty Bundle, and null
     * exception and account.
     */
    public static MessageEvent successWithoutData(String source, String action) {
        return MessageEvent.success(source, action, new Bundle());
    }

    public static MessageEvent success(String source, String action, Bundle resultData) {
        return new MessageEvent(source, action, true, resultData, null, null);
    }

    /**
     * Goes through failure to failureWithData, ending with success=false, an empty Bundle, and
     * null exception and account.
     */
    public static MessageEvent failureWithoutError(String source, String action) {
        return MessageEvent.failure(source, action, null, null);
    }

    public static MessageEvent failure(String source, String action, Exception exception, EmmaAccount account) {
        return MessageEvent.failureWithData(source, action, exception, account, new Bundle());
    }

    public static MessageEvent failureWithData(String source, String action, Exception exception, EmmaAccount account, Bundle resultData) {
        return new MessageEvent(source, action, false, resultData, exception, account);
    }

    public Exception getException() {
        return exception;
    }

    public Bundle getResultData() {
        return resultData;
    }

    public String getSource() {
        return source;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getAction() {
        return action;
    }

    public EmmaAccount getAccount() {
        return account;
    }

    /**
     * The text holds action, success and resultData only; source, exception and account do not
     * appear in it.
     */
    @Override
    public String toString() {
        return "MessageEvent{" +
                ", action='" + action + '\'' +
                ", success=" + success +
                ", resultData=" + resultData +
                '}';
    }
}
