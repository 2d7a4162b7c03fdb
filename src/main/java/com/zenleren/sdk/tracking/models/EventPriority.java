package com.zenleren.sdk.tracking.models;

/**
 * The send-out priority of a queued event. The ordinal is stored in the database, so the order
 * of the constants is fixed.
 */
public enum EventPriority {
    ANY,
    NORMAL,
    HIGH
}
