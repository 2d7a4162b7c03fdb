package com.zenleren.sdk.tracking.d360.action.models;

/**
 * Identifies the channel from which an {@link Action} was
 * received
 */
public enum ActionChannel {

    /**
     * The action was received through a push notification
     */
    PUSH,
    /**
     * The action was received through an overlay dialog
     */
    OVERLAY,
    /**
     * The action was forwarded by the rule engine after an event occurrence
     */
    RULE_ENGINE,
    /**
     * The action was stored previously and is about to be displayed again
     */
    DELAYED_ACTION,

    DISPLAY_CHOICE_MANUAL
}
