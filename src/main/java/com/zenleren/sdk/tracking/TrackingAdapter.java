package com.zenleren.sdk.tracking;

import com.zenleren.sdk.tracking.models.Event;

/**
 * The part of a tracking network that takes events and sends them out.
 */
public interface TrackingAdapter {

    void logEvent(Event event);

    void flushAllEvents();

    void shutdown();
}
