package de.d360.android.sdk.v2.sdk.ui;

/**
 * When a banner or overlay of an action is shown: at once, at the next app start, or when its
 * notification is tapped. toString gives the value used in action payloads and in the asset
 * queue.
 */
public enum WhenParameter {
    NOW("now"),
    NEXT_START("nextStart"),
    TRIGGER_FROM_NOTIFICATION("triggerFromNotification");

    private final String value;

    WhenParameter(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
