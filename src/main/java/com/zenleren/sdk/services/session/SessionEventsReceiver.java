/*
 * Receives session broadcasts and keeps only the start and end event names. It rebuilds the
 * session from its JSON extra and hands an event built from both to the events controller as a
 * system event. setEventsController must be called before any broadcast arrives.
 */
package com.zenleren.sdk.services.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.models.Event;

public class SessionEventsReceiver extends BroadcastReceiver {

    public static final String RECEIVER_NAME = "com.zenleren.SESSION_EVENTS";

    public EventsController mEventsController;

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra(SessionController.INTENT_EVENT_NAME);
        // Missing or other event names are dropped.
        if (eventName == null || (
            !eventName.contentEquals("d360_session_start") &&
            !eventName.contentEquals("d360_session_end"))) return;
        Session session = Session.fromString(intent.getStringExtra(SessionController.INTENT_SESSION));
        // A broadcast whose session JSON cannot be rebuilt is dropped.
        if (session == null) return;
        Event event = mEventsController.buildSessionEvent(eventName, session);
        mEventsController.logSystemEvent(event);
    }

    public void setEventsController(EventsController eventsController) {
        this.mEventsController = eventsController;
    }

}
