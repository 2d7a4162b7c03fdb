/*
 * Builds events, stamps them, broadcasts them and forwards them for tracking. Each event is
 * decorated with a type and priority, then given a session id, the external user id and a
 * timestamp. It is broadcast locally as JSON and passed to the tracking network controller unless
 * the options disable that kind of tracking. The three builders differ only in where the session
 * id comes from. Custom names starting with "d360_" but not "d360_app_" are rejected. While system
 * tracking is disabled, only registration, push-token and event-tracking types are sent.
 */
package com.zenleren.sdk.services.events;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.services.session.Session;
import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.event.model.EventType;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;
import com.zenleren.sdk.utils.JSONHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller which is responsible for controlling the events work, such as an event creation, tracking, etc.
 */
public class EventsController {

    public final String LOG_PREFIX = "EventsController";
    public final D360Options.EventsOptions mOptions;
    public final Context mContext;
    public final TrackingNetworkController mTrackingNetworkController;
    public final SessionController mSessionController;
    public final ExternalPropertiesController mExternalPropertiesController;

    /**
     * Each flag is set after its warning is first logged, so each warning appears once per
     * controller instance.
     */
    public boolean mCustomEventsDisabledWarningDisplayed = false;
    public boolean mSystemEventsDisabledWarningDisplayed = false;

    public EventsController(Context context, TrackingNetworkController trackingNetworkController, SessionController sessionController, ExternalPropertiesController externalPropertiesController, D360Options options) {
        this.mContext = context;
        this.mTrackingNetworkController = trackingNetworkController;
        this.mSessionController = sessionController;
        this.mExternalPropertiesController = externalPropertiesController;
        this.mOptions = options.getEventsOptions();
    }

    /**
     * The log methods call this before checking whether tracking is disabled, so local listeners
     * get events that are never sent. A JSON failure is only logged, and that event is then not
     * broadcast.
     */
    private void broadcastEventToListeners(Event event) {
        try {
            JSONObject payload;
            payload = event.toSendableJson();
            Intent broadcastIntent = new Intent("com.zenleren.sdk.Rule");
            broadcastIntent.addCategory("com.zenleren.sdk.Rule.Query");
            broadcastIntent.putExtra("event", payload.toString());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcastIntent);
        } catch (JSONException e) {
            D360Logger.d("[" + LOG_PREFIX + "#broadcastEventToListeners()] Can't build proper JSON payload from event's data");
        }
    }

    /**
     * Changes and returns the same event object. The timestamp records when the event was built,
     * not when it is sent.
     */
    private Event buildEvent(Event event, String sessionId, Map<String, Object> customProps, Map<String, Object> predefinedProps) {
        String externalUserId = mExternalPropertiesController.getExternalUserId();
        String timestamp = DateUtil.currentTimestampAsString();
        event.setSessionId(sessionId).setProperties(customProps).setPayload(predefinedProps).setExternalUserId(externalUserId).setTimestamp(timestamp);
        return event;
    }

    private void displayCustomEventsDisabledLog() {
        if (!mCustomEventsDisabledWarningDisplayed) {
            D360Logger.bigW("Custom event tracking disabled", "Ignoring log event method call. Custom events tracking is disabled. This message will only be displayed once.");
            mCustomEventsDisabledWarningDisplayed = true;
        }
    }

    public Event buildCustomEvent(String name, Map<String, Object> properties) {
        Event event = new Event(name);
        event = EventDecorator.getInstance().decorateEvent(event);
        // With no current session, the event gets a null session id.
        return buildEvent(event, mSessionController.getSession() != null ? mSessionController.getSession().getId() : null, properties, null);
    }

    public Event buildSessionEvent(String name, Session session) {
        Event event = new Event(name);
        event = EventDecorator.getInstance().decorateEvent(event);
        Map<String, Object> properties = null;
        if (name != null && name.contentEquals("d360_session_end")) {
            // end_timestamp is added only when the session has a positive suspend time; otherwise
            // properties stay null. The session is dereferenced here, so it must be non-null.
            if (session.getSuspendTime() > 0) {
                properties = new HashMap<>();
                properties.put("end_timestamp", Long.toString(session.getSuspendTime()));
            }
        }
        return buildEvent(event, session.getId(), properties, null);
    }

    public Event buildInternalEvent(String name, Map<String, Object> customProps) {
        return buildInternalEvent(name, customProps, null);
    }

    /**
     * Searches depth-first through nested Maps and JSONObjects. It returns true as soon as any
     * value at any depth is a List, JSONArray or Set; for example, {"a": {"b": [1]}} gives true.
     */
    public boolean containsArray(Map map) {
        if (map == null)
            return false;
        Collection<Object> values = map.values();
        for (Object obj : values) {
            if (obj instanceof List || obj instanceof JSONArray || obj instanceof Set)
                return true;
            else if (obj instanceof JSONObject || obj instanceof Map) {
                if (obj instanceof JSONObject) {
                    try {
                        obj = JSONHelper.convertToMap((JSONObject) obj);
                    } catch (JSONException e) {
                        D360Logger.e("[" + LOG_PREFIX + "#containsArray()] Unable to convert JSONObject to a Map");
                    }
                }
                if (containsArray((Map) obj))
                    return true;
            }
        }
        return false;
    }

    public void flushAllEvents() {
        mTrackingNetworkController.flushAllEvents();
    }

    public D360Options.EventsOptions getOptions() {
        return mOptions;
    }

    public boolean isValidCustomEventName(String eventName) {
        // null and "d360_foo" are rejected; "d360_app_rate" and "purchase" are accepted.
        return eventName != null && !(eventName.startsWith("d360_") && !eventName.startsWith("d360_app_"));
    }

    /**
     * No name check is done here, so "d360_" names pass, and they are decorated and given a
     * session id by the internal builder.
     */
    public void logAppCustomEvent(String name, Map<String, Object> customProps) {
        Event appEvent = buildInternalEvent(name, customProps);
        broadcastEventToListeners(appEvent);
        if (getOptions().isTrackingDisabled())
            displayCustomEventsDisabledLog();
        else
            mTrackingNetworkController.logEvent(appEvent);
    }

    public void logCustomEvent(String name, Map<String,Object> customProps) {
        if (isValidCustomEventName(name)) {
            Event event = buildCustomEvent(name, customProps);
            broadcastEventToListeners(event);
            if (getOptions().isTrackingDisabled())
                displayCustomEventsDisabledLog();
            else
                mTrackingNetworkController.logEvent(event);
        } else
            D360Logger.bigE("Invalid event", "Event \"" + name + "\" not sent. Invalid name.\nEvent names shouldn't be null or start with \"d360_\".");
    }

    public void logSystemEvent(Event event) {
        // Only registration, push token and event tracking events are sent while system events tracking is disabled.
        broadcastEventToListeners(event);
        // Types are filtered only while system tracking is disabled; otherwise every system event
        // is sent.
        if (getOptions().isSystemTrackingDisabled()) {
            EventType type = event.getEventType();
            if (!type.equals(EventType.SDK_EVENT_TRACKING) && !type.equals(EventType.SDK_PUSH_TOKEN) && !type.equals(EventType.SDK_REGISTRATION)) {
                if (!mSystemEventsDisabledWarningDisplayed) {
                    D360Logger.bigW("System event tracking disabled", "Ignoring log event method call. Custom events tracking is disabled. This message will only be displayed once.");
                    mSystemEventsDisabledWarningDisplayed = true;
                }
                return;
            }
        }
        mTrackingNetworkController.logEvent(event);
    }

    public Event buildInternalEvent(String name, Map<String, Object> customProps, Map<String, Object> predefinedProps) {
        Event event = new Event(name);
        event = EventDecorator.getInstance().decorateEvent(event);
        // "d360_register" always gets a null session id. Every other name takes the current
        // session's id if one exists; with predefinedProps going into the payload.
        return buildEvent(event, !"d360_register".contentEquals(name) && mSessionController.getSession() != null ? mSessionController.getSession().getId() : null, customProps, predefinedProps);
    }
}
