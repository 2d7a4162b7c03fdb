/*
 * Assigns a priority and an event type to an event according to its name. One shared instance,
 * created through the holder class, builds a table of four exact names in init. decorateEvent
 * first checks an event's name against that table. If there is no match, it falls back to system
 * or custom defaults based on the name's prefix. EventsController runs every event it builds
 * through this method before filling in the remaining fields.
 */
package com.zenleren.sdk.services.events;

import com.zenleren.sdk.tracking.d360.event.model.EventType;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.tracking.models.EventPriority;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

public class EventDecorator {

    public HashMap<String, Properties> mEventProperties = new HashMap<>();
    public Properties mCustomEventProperties;
    public Properties mSystemEventProperties;

    /**
     * The JVM initialises this nested class only on first access, so the single instance is
     * created lazily and exactly once.
     */
    public static class SingletonHolder {
        public static final EventDecorator sInstance = new EventDecorator();
    }

    /**
     * Get the instance of the decorator
     * @return a reference of a single instance of the decorator object
     */
    public static EventDecorator getInstance() {
        return SingletonHolder.sInstance;
    }

    private EventDecorator() {
        init();
    }

    private void init() {
        // Both fallback defaults use NORMAL priority; only the type separates custom events from
        // system ones.
        mCustomEventProperties = new Properties().setEventPriority(EventPriority.NORMAL).setEventType(EventType.CUSTOM);
        mSystemEventProperties = new Properties().setEventPriority(EventPriority.NORMAL).setEventType(EventType.SDK_REGULAR);
        Properties openAppProperties = new Properties().setEventPriority(EventPriority.HIGH).setEventType(EventType.SDK_REGULAR);
        Properties registerProperties = new Properties().setEventPriority(EventPriority.HIGH).setEventType(EventType.SDK_REGISTRATION);
        Properties pushTokenProperties = new Properties().setEventPriority(EventPriority.HIGH).setEventType(EventType.SDK_PUSH_TOKEN);
        Properties eventTrackingProperties = new Properties().setEventPriority(EventPriority.HIGH).setEventType(EventType.SDK_EVENT_TRACKING);

        // These exact names get HIGH priority and take precedence over the prefix rules in
        // decorateEvent.
        mEventProperties.put("d360_app_open", openAppProperties);
        mEventProperties.put("d360_register", registerProperties);
        mEventProperties.put("d360_push_token_update", pushTokenProperties);
        mEventProperties.put("d360_event_tracking_update", eventTrackingProperties);
    }

    /**
     * Set the event's properties depending on it's name
     * @param in event to process
     * @return processed event with set type and priority properties
     */
    public Event decorateEvent(Event in) {
        String eventName = in.getName();
        if (eventName != null) {
            if (mEventProperties.containsKey(eventName)) {
                Properties properties = mEventProperties.get(eventName);
                in.setPriority(properties.getEventPriority()).setEventType(properties.getEventType());
            } else {
                // && binds tighter than ||. "d360_session_end" starts with "d360_" but not
                // "d360_app_", so it becomes a system event. "d360_app_close" is a system event
                // through the third clause. "d360_app_rate" and "purchase" fall through to custom.
                // "d360_app_open" never reaches this point, because the table matches it first.
                if (eventName.startsWith("d360_") && !eventName.startsWith("d360_app_")
                        || eventName.contentEquals("d360_app_open")
                        || eventName.contentEquals("d360_app_close"))//Internal system event
                    in.setPriority(mSystemEventProperties.getEventPriority()).setEventType(mSystemEventProperties.getEventType());
                else//custom event
                    in.setPriority(mCustomEventProperties.getEventPriority()).setEventType(mCustomEventProperties.getEventType());
            }
        }
        else {
            // An event without a name is returned with its priority and type left untouched.
            D360Logger.e("[" + EventDecorator.class.getSimpleName() + "#decorateEvent()] Invalid event: no name provided!");
        }
        return in;
    }

    /**
     * A mutable pair of type and priority, with setters that return this so they can be chained as
     * in init.
     */
    public static class Properties {
        public EventType mEventType;
        public EventPriority mEventPriority;

        public EventPriority getEventPriority() {
            return mEventPriority;
        }

        public EventType getEventType() {
            return mEventType;
        }

        public Properties setEventPriority(EventPriority eventPriority) {
            this.mEventPriority = eventPriority;
            return this;
        }

        public Properties setEventType(EventType eventType) {
            this.mEventType = eventType;
            return this;
        }
    }
}
