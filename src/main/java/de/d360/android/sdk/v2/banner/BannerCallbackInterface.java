package de.d360.android.sdk.v2.banner;

import org.json.JSONObject;

/**
 * The app's listener of a banner's life: downloaded or not, shown or not, opened, clicked,
 * closed, or left for another app. Each call gets the banner's parameters, or null.
 */
public interface BannerCallbackInterface {

    void onBannerDownloaded(JSONObject params);

    void onBannerNotDownloaded(JSONObject params);

    void onBannerNotShown(JSONObject params);

    void onBannerOpened(JSONObject params);

    void onBannerClosed(JSONObject params);

    void onBannerClicked(JSONObject params);

    void onBannerLeftApplication(JSONObject params);
}
