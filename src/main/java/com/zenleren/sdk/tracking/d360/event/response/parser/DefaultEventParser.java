/*
 * Parses the response to a regular event and records the outcome on the stored copy of that event.
 * parse builds the EventResponse right away, then enqueues a DatabaseQueueParser on the database
 * controller. Its run method looks the event up through the EventGateway and uses the HTTP status
 * code and the parsed status to mark it ERROR, FAILED or SUCCESS, remove it, or leave it
 * untouched. updateEventEntityStatus is the shared helper that stamps the new status, the update
 * time and the retry fields.
 */
package com.zenleren.sdk.tracking.d360.event.response.parser;

import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.d360.RegistrationManager;
import com.zenleren.sdk.tracking.d360.event.response.AbstractEventResponseParser;
import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.tracking.d360.storage.EventGateway;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.tracking.models.EventResponse;
import com.zenleren.sdk.utils.DateUtil;
import com.zenleren.sdk.utils.RandomUtil;

import javax.net.ssl.HttpsURLConnection;

/**
 * An {@link AbstractEventResponseParser} implementation parsing JSON responses for each event.
 * The responses are passed to {@link DatabaseQueueParser} which persists data in database after they are parsed.
 *
 */
public class DefaultEventParser extends AbstractEventResponseParser {
    public SQLiteDatabaseController mDatabaseController;
    public RegistrationManager mRegistrationManager;

    public DefaultEventParser(SQLiteDatabaseController databaseController, RegistrationManager registrationManager) {
        mDatabaseController = databaseController;
        mRegistrationManager = registrationManager;
    }

    /**
     * Changes the given entity in place and returns that same entity. ERROR sets a fixed nextTryAt
     * of 1001. FAILED increments errorCount and sets nextTryAt to the current db timestamp plus a
     * random offset. Any other status only sets status and updatedAt.
     */
    public static EventEntity updateEventEntityStatus(EventEntity event, EventEntity.Status status) {
        event.setStatus(status);
        event.setUpdatedAt(DateUtil.dbTimestamp());

        switch (status) {
            case ERROR:
                event.setNextTryAt(1001);
                break;
            case FAILED:
                int retryTimestamp = DateUtil.dbTimestamp() + RandomUtil.getRandomNumberFromRange(60, 300); // Add rand(1-5 min)
                event.setErrorCount(event.getErrorCount() + 1);
                event.setNextTryAt(retryTimestamp);
                break;
        }

        return event;
    }

    @Override
    public void parse(Response requestResponse, Event event) {
        // Parsing happens in this call and only the database update goes into the queued task. So
        // eventResponse can be null when run sees it, for example when the body was not valid
        // JSON.
        EventResponse eventResponse = this.createEventResponseForEvent(event, requestResponse);
        DatabaseQueueParser parser = new DatabaseQueueParser(event, eventResponse, requestResponse, mRegistrationManager);

        mDatabaseController.enqueueTask(EventGateway.class, parser);
    }

    /**
     * Keeps everything run needs in final fields captured when the task is built, so the queued
     * task does not read the parser's fields.
     */
    public static class DatabaseQueueParser implements SQLiteDatabaseController.TaskCallback<EventGateway> {
        public final Event mEvent;
        public final EventResponse mEventResponse;
        public final Response mRequestResponse;
        public final RegistrationManager mRegistrationManager;

        public DatabaseQueueParser(Event event, EventResponse eventResponse, Response requestResponse, RegistrationManager registrationManager) {
            mEvent = event;
            mEventResponse = eventResponse;
            mRequestResponse = requestResponse;
            mRegistrationManager = registrationManager;
        }

        @Override
        public void run(EventGateway client) {
            EventEntity eventEntity = client.findOneById(mEvent.getId());

            // Nothing is changed when there is no HTTP result or the event is no longer stored.
            if (mRequestResponse == null || eventEntity == null) {
                return;
            }

            // This check comes before the 400 to 499 range below, so a 408 is marked FAILED and
            // rescheduled rather than ERROR. Unlike the 5xx path, it never removes the event,
            // whatever its errorCount.
            if (HttpsURLConnection.HTTP_CLIENT_TIMEOUT == mRequestResponse.getStatusCode()) {
                client.updateEvent(DefaultEventParser.updateEventEntityStatus(eventEntity, EventEntity.Status.FAILED));
                return;
            }

            // A status of -1 or any code from 400 to 499 marks the event ERROR. A 401 also resets
            // the API token through the RegistrationManager.
            if (-1 == mRequestResponse.getStatusCode() ||
                     (HttpsURLConnection.HTTP_BAD_REQUEST <= mRequestResponse.getStatusCode() && HttpsURLConnection.HTTP_INTERNAL_ERROR > mRequestResponse.getStatusCode())) {
                eventEntity = DefaultEventParser.updateEventEntityStatus(eventEntity, EventEntity.Status.ERROR);
                client.updateEvent(eventEntity);

                if (mRequestResponse.getStatusCode() == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    mRegistrationManager.resetApiToken();
                }
            } else if (HttpsURLConnection.HTTP_INTERNAL_ERROR <= mRequestResponse.getStatusCode() || (mEventResponse != null && mEventResponse.getStatus().equals("failure"))) {
                // Reached for any code of 500 or above, or for any other code whose matching
                // events_status entry says failure. For example, an event with errorCount 999 that
                // gets a 503 reaches errorCount 1000 and is deleted instead of updated.
                eventEntity = DefaultEventParser.updateEventEntityStatus(eventEntity, EventEntity.Status.FAILED);

                if (eventEntity.getErrorCount() >= 1000) {
                    client.removeEvent(eventEntity);
                } else {
                    client.updateEvent(eventEntity);
                }

            } else if (HttpsURLConnection.HTTP_OK <= mRequestResponse.getStatusCode() && HttpsURLConnection.HTTP_MULT_CHOICE >= mRequestResponse.getStatusCode() && mEventResponse != null && mEventResponse.getStatus().equals("success")) {
                // Only codes from 200 to 300 with a parsed success status land here. The status is
                // set directly, so updatedAt and nextTryAt keep their old values. Any other
                // combination, such as a 200 with a null eventResponse, leaves the stored event
                // unchanged.
                eventEntity.setStatus(EventEntity.Status.SUCCESS);
                client.updateEvent(eventEntity);
            }
        }

        @Override
        public void onFail() {

        }
    }

}
