/*
 * Turns changes to inbox messages into internal system events sent through an EventsController.
 * The public methods pick an event name: either a removal, or a read or deleted change found by
 * comparing the old and new message states. A private helper builds an event whose properties hold
 * the message's tracking payload under "tr" and logs it as a system event. While the controller is
 * null, no event is built or sent.
 */
package com.zenleren.sdk.tracking.d360.inbox;

import com.zenleren.sdk.D360InboxMessage;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

public class InboxEventReporter {

    public EventsController mEventsController;

    public InboxEventReporter(EventsController eventsController) {
        mEventsController = eventsController;
    }

    /**
     * The map stays empty when the message has no tracking payload, so the event still goes out,
     * just without properties; message must be non-null.
     */
    private Map<String, Object> getEventPropertiesFromMessage(InboxMessage message) {

        Map<String, Object> reportProperties = new HashMap<>();

        // add tracking payload if exists
        if (message.getTrackingPayload() != null) {
            reportProperties.put("tr", message.getTrackingPayload());
        }
        return reportProperties;
    }


    private void logEvent(String eventName, InboxMessage message) {
        // A null controller or name drops the event silently rather than failing the caller.
        if (mEventsController != null && eventName != null) {
            Event event = mEventsController.buildInternalEvent(eventName, getEventPropertiesFromMessage(message));
            mEventsController.logSystemEvent(event);
        }
    }


    public void removeInboxMessage(InboxMessage message) {
        logEvent("d360_report_inbox_removed", message);
    }


    public void updateInboxMessageState(InboxMessage message, D360InboxMessage.State oldState, D360InboxMessage.State updatedState) {


        // Updating Message state
        boolean deleteStateUpdated = oldState.isDeleted() != updatedState.isDeleted();
        boolean readStateUpdated = oldState.isRead() != updatedState.isRead();

        // Branch order sets precedence: unread/not-deleted to read/deleted sends only "deleted";
        // unread/deleted to read/deleted sends "read"; read to unread/deleted reaches the third
        // branch and sends "deleted"; becoming unread alone sends nothing. Both states must be
        // non-null.
        if (deleteStateUpdated && updatedState.isDeleted() && updatedState.isRead()) {

            D360Logger.d("[InboxEventReporter#updateInboxMessageState()] " +
                    "Updating InboxMessage state: read > read | deleted. Send only \"deleted\" event");

            // send only delete event
            logEvent("d360_report_inbox_deleted", message);
        } else if (readStateUpdated && updatedState.isRead()) {
            D360Logger.d("[InboxEventReporter#updateInboxMessageState()] " +
                    "Updating InboxMessage state: read > read. Send \"read\" event");
            // send read event
            logEvent("d360_report_inbox_read", message);
        } else if (deleteStateUpdated && updatedState.isDeleted()) {
            D360Logger.d("[InboxEventReporter#updateInboxMessageState()] " +
                    "Updating InboxMessage state: deleted > deleted. Send \"deleted\" event");
            // send deleted event
            logEvent("d360_report_inbox_deleted", message);
        }
    }
}
