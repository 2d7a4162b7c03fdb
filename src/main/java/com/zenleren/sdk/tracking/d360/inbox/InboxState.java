package com.zenleren.sdk.tracking.d360.inbox;

import com.zenleren.sdk.D360InboxMessage;

/**
 * An inbox message's state, made from its stored value or copied from another state.
 */
public class InboxState extends D360InboxMessage.State {

    public InboxState() {
    }

    public InboxState(int value) {
        mState = value;
    }

    public InboxState(D360InboxMessage.State state) {
        mState = state != null ? state.getValue() : NONE;
    }
}
