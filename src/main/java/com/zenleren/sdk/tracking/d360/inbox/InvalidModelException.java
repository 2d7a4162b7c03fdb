package com.zenleren.sdk.tracking.d360.inbox;

/**
 * Thrown when an inbox message lacks a required value.
 */
public class InvalidModelException extends Exception {

    public InvalidModelException(String message) {
        super(message);
    }
}
