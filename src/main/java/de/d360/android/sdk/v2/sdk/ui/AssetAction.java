/*
 * Pairs each action constant with a fixed text key. toString returns that key, and getEnum looks
 * up a constant by its key.
 */
package de.d360.android.sdk.v2.sdk.ui;

public enum AssetAction {
    OPEN_APP("openApp"),
    OPEN_DEEPLINK("openDeeplink"),
    OPEN_URL("openUrl"),
    NEXT_CAMPAIGN_STEP("nextCampaignStep"),
    TRIGGER_OPT_IN("triggerOptIn");

    private final String mText;
    AssetAction(String text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        return mText;
    }

    public static AssetAction getEnum(String text) {
        for (AssetAction action : values()) {
            if (action.toString().equals(text)) {
                return action;
            }
        }
        // Text that matches no key, including null, ends here.
        throw new IllegalArgumentException();
    }
}
