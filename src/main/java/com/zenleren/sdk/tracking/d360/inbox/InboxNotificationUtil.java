package com.zenleren.sdk.tracking.d360.inbox;

import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionTrigger;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.utils.D360Logger;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an inbox message from a push and wraps it in an "inbox" action for display.
 */
public class InboxNotificationUtil {

    public static final String TAG = "InboxNotificationUtil";


    /**
     * Returns null for non-inbox notifications. Otherwise it returns an "inbox" action whose
     * payload is the message JSON.
     */
    public static Action handleNotification(Notification notification, JSONObject pushData) {

        Action action = null;

        if (notification.isInbox()) {

            InboxMessage inboxMessage = createInboxMessageFromPush(notification, pushData);

            // checks, if the push contains an actions. if yes, add this action to created InboxMessage
            inboxMessage = addActionToInboxMessage(pushData, inboxMessage);

            // create new actions for the Inbox
            action = assembleAction(inboxMessage, pushData);

        }

        return action;
    }


    public static InboxMessage createInboxMessageFromPush(Notification notification, JSONObject pushData) {

        InboxMessage inboxMessage = new InboxMessage();

        // set notification ID
        inboxMessage.setNotificationId(notification.getId());

        // check for tracking payload
        if (pushData.has("tr")) {
            try {
                JSONObject trackingPayloadData = pushData.getJSONObject("tr");
                inboxMessage.setTrackingPayload(trackingPayloadData);
                // The push id is read from "pid" inside the tracking payload and is null when that
                // key is absent.
                inboxMessage.setPushId(trackingPayloadData.optString("pid", null));

            } catch (JSONException e) {
                D360Logger.d("[InboxNotificationUtil#createInboxMessageFromPush()] "
                        + "Can't get the tracking payload from given payload. Message: " + e.getMessage());
            }
        }

        inboxMessage.setTitle(notification.getTitle());

        // The big picture summary text takes priority over the plain notification body.
        if (notification.getBigPicture() != null && notification.getBigPicture().getSummaryText() != null) {
            inboxMessage.setBody(notification.getBigPicture().getSummaryText());
        } else {
            inboxMessage.setBody(notification.getBody());
        }


        // try to set attachment
        if (notification.getLargeIcon() != null) {
            try {
                InboxAttachment inboxAttachment = new InboxAttachment();

                // A malformed icon URL is logged, and the message is kept without an attachment.
                URL attachmentURL = new URL(notification.getLargeIcon().getLargeIconUrl());
                inboxAttachment.setUrl(attachmentURL);

                // The MIME type is derived from the URL itself. The resource is not fetched.
                String mimeType = InboxUtil.getMimeTypeFromURL(attachmentURL);
                inboxAttachment.setType(mimeType);

                inboxMessage.setAttachment(inboxAttachment);
            } catch (MalformedURLException urlException) {
                D360Logger.w("[InboxNotificationUtil#createInboxMessageFromPush()] "
                        + "Unable to set attachment's URL. Message: " + urlException.getMessage());
            }

        }


        // Seconds, because setDate multiplies by 1000. At 1500000 ms this passes 1500, and 1500000
        // is stored.
        long date = System.currentTimeMillis() / 1000;
        inboxMessage.setDate(date);

        return inboxMessage;
    }


    /**
     * Checks, if there is a field "a" in the provided payload data. If given, then this
     * action will be added to the InboxMessage.
     *
     * @param pushData     pushData to get the push specification data from
     * @param inboxMessage where the push's action will be added
     * @return the created InboxMessage
     */
    public static InboxMessage addActionToInboxMessage(JSONObject pushData, InboxMessage inboxMessage) {


        // "a" matches InboxMessage.ACTION. A missing key or an unparsable action leaves the
        // message unchanged.
        if (pushData.has("a")) {

            Action notificationAction = null;
            try {
                notificationAction = Action.fromString(pushData.getJSONObject("a").toString());
            } catch (JSONException e) {
                D360Logger.d("[InboxNotificationUtil#addActionToInboxMessage()] " +
                        "Can't create correct action from given data. Message: " + e.getMessage());
            }

            if (notificationAction != null) {

                // an action that navigates to the Inbox can't be added to inbox messages, cause this
                // action would perform the same as the inbox notification itself.
                if (!notificationAction.getName().equals("inbox")) {

                    inboxMessage.setAction(notificationAction);
                } else {
                    D360Logger.d("[InboxNotificationUtil#addActionToInboxMessage()] " +
                            "Contained action is an InboxMessage. Ignoring!");
                }
            }
        }

        return inboxMessage;
    }


    /**
     * @param inboxMessage where the action will be added to
     * @return a new Action from builder.
     */
    public static Action assembleAction(InboxMessage inboxMessage, JSONObject jsonObject) {

        Action action = new Action();

        // set action specific properties
        action.setName("inbox");
        // The payload is a snapshot taken here, so later changes to the message are not reflected.
        // It carries no date or push id, because toJsonString omits them.
        action.setPayload(inboxMessage.toJsonString());

        // set default action
        action.setActionTrigger(new ActionTrigger());

        // try to set the tracking payload of the push
        if (jsonObject.has("tr")) {

            try {
                JSONObject trackingPayload = jsonObject.getJSONObject("tr");

                // The tracking payload is also copied onto the action itself, separately from the
                // copy inside the message payload.
                action.setTrackingPayload(trackingPayload);

            } catch (JSONException e) {
                D360Logger.d("[InboxNotificationUtil#assembleAction()] Can't get the pushID from " +
                        "given payload. Message: " + e.getMessage());
            }
        }


        return action;
    }
}
