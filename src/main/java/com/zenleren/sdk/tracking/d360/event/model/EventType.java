package com.zenleren.sdk.tracking.d360.event.model;

/**
 * What an event is for: a custom event of the app, or one of the SDK's own events.
 */
public enum EventType {
    CUSTOM,
    SDK_REGULAR,
    SDK_REGISTRATION,
    SDK_PUSH_TOKEN,
    SDK_EVENT_TRACKING
}
