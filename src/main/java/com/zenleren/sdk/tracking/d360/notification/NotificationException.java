package com.zenleren.sdk.tracking.d360.notification;

/**
 * Thrown when a notification can't be built from a push payload.
 */
public class NotificationException extends Exception {

    public NotificationException(String message) {
        super(message);
    }
}
