package com.zenleren.sdk.services.crypto;

/**
 * Thrown when a hash can't be computed, or a provider can't be set up.
 */
public class HashingException extends Exception {

    public HashingException(String message) {
        super(message);
    }
}
