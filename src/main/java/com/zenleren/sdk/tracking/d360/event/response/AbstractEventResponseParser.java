/*
 * Base class for parsers that handle the server's reply to a sent Event. Subclasses implement
 * parse, and they share createEventResponseForEvent to turn the raw response body into the
 * EventResponse for one event. That method reads the body as JSON and looks in the events_status
 * array for the entry whose id equals the event's id. If no entry matches, it builds a success
 * result.
 */
package com.zenleren.sdk.tracking.d360.event.response;

import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.tracking.models.EventResponse;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purpose of the {@link AbstractEventResponseParser} is to abstract the logic to parse
 * responses for {@link Event}s.
 *
 */
public abstract class AbstractEventResponseParser {

    public static final String LOG_PREFIX = "AbstractEventResponseParser";

    public abstract void parse(Response requestResponse, Event event);

    /**
     * Returns null when the event, the response or its body is null. It also returns null when the
     * body is not valid JSON, because a JSONException is caught and logged while response is still
     * unset.
     */
    public EventResponse createEventResponseForEvent(Event event, Response requestResponse) {
        if (event == null || requestResponse == null || requestResponse.getContent() == null) {
            return null;
        }

        EventResponse response = null;

        try {
            // Decodes the body bytes with the platform default charset.
            final String jsonResponse = new String(requestResponse.getContent());
            final JSONObject jsonObject = new JSONObject(jsonResponse);
            boolean eventFound     = false;

            if (jsonObject.has("events_status")) {
                final JSONArray jsonArray = jsonObject.getJSONArray("events_status");

                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject jsonEvent = jsonArray.getJSONObject(i);

                    // Only the first entry with a matching id is used; any later entries with the
                    // same id are ignored.
                    if (jsonEvent.optString("id") != null && jsonEvent.optString("id").equals(event.getId())) {
                        response = EventResponse.fromJsonObject(jsonEvent);
                        eventFound = true;
                        break;
                    }
                }
            }

            // Reached both when there is no events_status key and when no id matches. For example,
            // a body of {} yields an EventResponse with the event's id and the status success.
            if (!eventFound) {
                D360Logger.d("[" + LOG_PREFIX + "#createEventResponseForEvent()] "
                        + "The event with ID '" + event.getId() + "' has no match in the response. It is now considered SUCCESS.");
                response = new EventResponse().setId(event.getId()).setStatus("success");
            }

        } catch (JSONException ex) {
            D360Logger.e("[" + LOG_PREFIX + "#createEventResponseForEvent()] Error while parsing JSON object. Message: " + ex.getMessage());
        }

        return response;
    }

}
