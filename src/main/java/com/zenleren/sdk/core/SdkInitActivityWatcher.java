/*
 * Turns app open and close notifications into internal events for EventsController; SdkCore's
 * AppActivityWatcher factory registers it. Opening logs "d360_app_open" with a cold_start flag,
 * and closing logs "d360_app_close" and then asks the controller to flush all events. Activity
 * changes are ignored.
 */
package com.zenleren.sdk.core;

import com.zenleren.sdk.services.appactivity.AppStateCallback;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

public class SdkInitActivityWatcher implements AppStateCallback {
    public final EventsController mEventsController;

    public SdkInitActivityWatcher(EventsController eventsController) {
        mEventsController = eventsController;
    }

    @Override
    public void onActivityChange(String name) {

    }

    @Override
    public void onAppClosed() {
        // The close event carries no payload, so null is passed instead of a map.
        Event event = mEventsController.buildInternalEvent("d360_app_close", null);
        mEventsController.logSystemEvent(event);

        D360Logger.d("[SdkInitActivityWatcher#onAppClosed()] the app is close!");

        // The flush starts after the close event has been handed to the controller.
        mEventsController.flushAllEvents();
    }

    @Override
    public void onAppOpened(boolean b) {
        Map<String, Object> payload = new HashMap<>();
        // The flag is copied as received, for example {cold_start: true} when b is true.
        payload.put("cold_start", b);
        Event event = mEventsController.buildInternalEvent("d360_app_open", payload);
        mEventsController.logSystemEvent(event);

        D360Logger.d("[SdkInitActivityWatcher#onAppOpened()] the app is open!");
    }

    public static final String LOG_PREFIX = "SdkInitActivityWatcher";
}
