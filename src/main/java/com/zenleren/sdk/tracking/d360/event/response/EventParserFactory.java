package com.zenleren.sdk.tracking.d360.event.response;

import com.zenleren.sdk.tracking.d360.event.model.EventType;

import java.util.HashMap;

/**
 * Event response parser factory provides access to the known {@link AbstractEventResponseParser}s.
 *
 */

public class EventParserFactory {

    /**
     * One shared, unsynchronized map for the whole process; each event type has at most one
     * parser.
     */
    public static HashMap<EventType, AbstractEventResponseParser> sEventResponseParsers = new HashMap<>();

    /**
     * Add an event response parser for a given event type. The previous parser will be overwritten.
     *
     * @param eventType           Type of the event
     * @param eventResponseParser Response parser to add.
     */
    public static void addEventResponseParser(EventType eventType, AbstractEventResponseParser eventResponseParser) {
        sEventResponseParsers.put(eventType, eventResponseParser);
    }

    /**
     * Return a parser for a given event type.
     *
     * @param eventType Type of the event to get parser for
     * @return {@link AbstractEventResponseParser} for the requested event type
     */
    public static AbstractEventResponseParser getParser(EventType eventType) {
        // Unregistered types give null, so callers must check before parsing.
        return sEventResponseParsers.containsKey(eventType) ? sEventResponseParsers.get(eventType) : null;
    }

    /**
     * Empty the parser collection
     *
     */
    public static void removeEventResponseParsers() {
        sEventResponseParsers.clear();
    }
}
