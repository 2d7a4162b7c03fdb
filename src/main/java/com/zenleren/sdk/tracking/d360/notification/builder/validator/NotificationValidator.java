package com.zenleren.sdk.tracking.d360.notification.builder.validator;

import com.zenleren.sdk.tracking.d360.notification.model.Notification;

/**
 * Checks that a notification can be shown: it needs an icon and a title or a body.
 */
public class NotificationValidator {

    public boolean validate(Notification notification) {
        if (notification == null || notification.getIconResourceId() == 0) {
            return false;
        }
        boolean hasTitle = notification.getTitle() != null && !notification.getTitle().isEmpty();
        boolean hasBody = notification.getBody() != null && !notification.getBody().isEmpty();
        return hasTitle || hasBody;
    }
}
