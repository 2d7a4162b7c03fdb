package de.d360.android.sdk.v2.interfaces;

/**
 * The app's handler of deeplinks that campaigns open.
 */
public interface D360DeeplinkCallbackInterface {

    /**
     * Opens the deeplink.
     *
     * @param deeplink the deeplink's target
     */
    void execute(String deeplink);
}
