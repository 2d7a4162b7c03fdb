package de.meldalio.mail.model.events;

import android.os.Bundle;

import de.meldalio.mail.model.authentication.EmmaAccount;
import de.meldalio.mail.service.internal.SSOFailureVolleyException;

/**
 * This event notifies about actions related to messages.
 * <br/>
 * It carries the identifier of the subscriber that is meant to consume the event.
 */
public class MessageEvent {

    /**
     * The identifier of the subscriber for this event.
     */
    private final String subscriberId;

    /**
     * The action that has been performed.
     */
    private final String action;

    /**
     * The success status.
     */
    private final boolean success;

    /**
     * A bundle that can hold any kind of data related to the performed action.
     */
    private final Bundle resultData;

    /**
     * If the call was a failure, a more precise exception is delivered here.
     */
    private final Exception failureCause;

    /**
     * {@link EmmaAccount} object delivered with an error event.
     */
    private final EmmaAccount emmaAccount;

    /**
     * Prefer the success and errorEvent factories. Calling this constructor directly allows
     * combinations they never produce, such as success with a failure cause, or a null bundle.
     */
    public MessageEvent(final String subscriberId,
                         final String action,
                         final boolean success,
                         final Bundle resultData,
                         final Exception failureCause,
                         final EmmaAccount emmaAccount) {
        super();
        this.subscriberId = subscriberId;
        this.action = action;
        this.success = success;
        this.resultData = resultData;
        this.failureCause = failureCause;
        this.emmaAccount = emmaAccount;
    }

    /**
     * Constructs an instance to describe a successful action for the given {@link #subscriberId}
     * and {@link #action}.
     */
    public static MessageEvent success(final String subscriberId,
                                       final String action) {
        // An empty Bundle is passed instead of null, so callers can read the result data without a
        // null check.
        return success(subscriberId, action, new Bundle());
    }

    /**
     * Constructs an instance to describe a successful action for the given {@link #subscriberId}
     * and {@link #action}. In addition, it also holds any kind of
     * payload delivered in {@link #resultData}.
     */
    public static MessageEvent success(final String subscriberId,
                                       final String action,
                                       final Bundle resultData) {
        return new MessageEvent(
                subscriberId,
                action,
                true,
                resultData,
                null,
                null);
    }

    /**
     * Constructs an instance to describe a failing action for the given {@link #subscriberId}
     * and {@link #action}.
     */
    public static MessageEvent errorEvent(final String subscriberId,
                                          final String action) {
        // The cause and account are null here, but the result data is still an empty Bundle from
        // the overload below.
        return errorEvent(subscriberId, action, null, null);
    }

    /**
     * Constructs an instance to describe a failing action for the given {@link #subscriberId}
     * and {@link #action}, with an optional {@link Exception} and {@link EmmaAccount}.
     */
    public static MessageEvent errorEvent(final String subscriberId,
                                          final String action,
                                          final Exception failureCause,
                                          final EmmaAccount emmaAccount) {
        return errorEvent(subscriberId, action, failureCause, emmaAccount, new Bundle());
    }

    /**
     * Constructs an instance to describe a failing action for the given {@link #subscriberId}
     * and {@link #action}, with an optional {@link Exception}, {@link EmmaAccount} and result data.
     */
    public static MessageEvent errorEvent(final String subscriberId,
                                          final String action,
                                          final Exception failureCause,
                                          final EmmaAccount emmaAccount,
                                          final Bundle resultData) {
        return new MessageEvent(
                subscriberId,
                action,
                false,
                resultData,
                failureCause,
                emmaAccount);
    }

    /**
     * Returns the subscriber's identifier.
     */
    public String getSubscriberId() {
        return subscriberId;
    }

    /**
     * Returns the action that has been performed.
     */
    public String getAction() {
        return action;
    }

    /**
     * Returns the result data of the executed action.
     */
    public Bundle getResultData() {
        return resultData;
    }


    /**
     * Returns <code>true</code> if the action has been performed successfully,
     * <code>false</code> otherwise.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the {@link EmmaAccount} object delivered with this event.
     */
    public EmmaAccount getErrorEmmaAccount() {
        return emmaAccount;
    }

    /**
     * True only for a failed event whose cause is an SSOFailureVolleyException. A successful event
     * never counts as a relogin failure, whatever its cause.
     */
    public boolean isReloginFailure() {
        return !isSuccess()
                && getFailureCause() instanceof SSOFailureVolleyException;
    }

    /**
     * Returns the {@link Exception} of a failure, or <code>null</code> if none was given.
     */
    public Exception getFailureCause() {
        return failureCause;
    }

    /**
     * Returns null when the cause is missing or of another type. Unlike isReloginFailure, this
     * does not look at the success flag.
     */
    public SSOFailureVolleyException getLoginVolleyException() {
        Exception cause = getFailureCause();
        return (cause instanceof SSOFailureVolleyException)
                ? (SSOFailureVolleyException)cause
                : null;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                ", action='" + action + '\'' +
                ", success=" + success +
                ", resultData=" + resultData +
                '}';
    }
}
