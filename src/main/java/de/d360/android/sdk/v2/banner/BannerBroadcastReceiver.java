/*
 * Turns local broadcasts about a banner's lifecycle back into calls on a callback object.
 * onReceive matches the intent action against seven action strings and passes the JSON params,
 * rebuilt from a string extra, to the matching callback method. buildIntentFilter lists exactly
 * those seven actions, so a receiver registered with it only gets intents that onReceive can
 * dispatch.
 */
package de.d360.android.sdk.v2.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerBroadcastReceiver extends BroadcastReceiver {

    public static final String BANNER_LISTENER_EXTRA_PARAMS = "actionParams";
    public static final String BANNER_DOWNLOADED = "de.d360.android.sdk.v2.banner.BannerDownloaded";
    public static final String BANNER_NOT_DOWNLOADED = "de.d360.android.sdk.v2.banner.BannerNotDownloaded";
    public static final String BANNER_NOT_SHOWN = "de.d360.android.sdk.v2.banner.BannerNotShown";
    public static final String BANNER_OPENED = "de.d360.android.sdk.v2.banner.BannerOpened";
    public static final String BANNER_CLOSED = "de.d360.android.sdk.v2.banner.BannerClosed";
    public static final String BANNER_CLICKED = "de.d360.android.sdk.v2.banner.BannerClicked";
    public static final String BANNER_LEFT_APPLICATION = "de.d360.android.sdk.v2.banner.BannerLeftApplication";
    private static final String PACKAGE_NAME = "de.d360.android.sdk.v2.banner";

    private BannerCallbackInterface mBannerCallback;

    /**
     * The callback is used on every matched action without a null check, so a non-null callback
     * must be supplied.
     */
    public BannerBroadcastReceiver(BannerCallbackInterface callback) {
        this.mBannerCallback = callback;
    }

    @Override
    public void onReceive(Context content, Intent intent) {

        String action = intent.getAction();

        // An intent with no action is ignored. The checks below are separate ifs, not else-ifs,
        // but the action constants all differ, so at most one handler runs per intent, and an
        // unlisted action runs none.
        if (action != null) {
            if (action.equals(BANNER_DOWNLOADED)) {
                onBannerDownloaded(intent);
            }

            if (action.equals(BANNER_NOT_DOWNLOADED)) {
                onBannerNotDownloaded(intent);
            }

            if (action.equals(BANNER_NOT_SHOWN)) {
                onBannerNotShown(intent);
            }

            if (action.equals(BANNER_OPENED)) {
                onBannerOpened(intent);
            }

            if (action.equals(BANNER_CLOSED)) {
                onBannerClosed(intent);
            }

            if (action.equals(BANNER_CLICKED)) {
                onBannerClicked(intent);
            }

            if (action.equals(BANNER_LEFT_APPLICATION)) {
                onBannerLeftApplication(intent);
            }
        }
    }

    /**
     * Each handler hands the callback the params from the intent, which can be null when they
     * cannot be parsed.
     */
    private void onBannerDownloaded(Intent intent) {
        this.mBannerCallback.onBannerDownloaded(this.getParamsFromIntent(intent));
    }

    private void onBannerNotDownloaded(Intent intent) {
        this.mBannerCallback.onBannerNotDownloaded(this.getParamsFromIntent(intent));
    }

    private void onBannerNotShown(Intent intent) {
        this.mBannerCallback.onBannerNotShown(this.getParamsFromIntent(intent));
    }

    private void onBannerOpened(Intent intent) {
        this.mBannerCallback.onBannerOpened(this.getParamsFromIntent(intent));
    }

    private void onBannerClosed(Intent intent) {
        this.mBannerCallback.onBannerClosed(this.getParamsFromIntent(intent));
    }

    private void onBannerClicked(Intent intent) {
        this.mBannerCallback.onBannerClicked(this.getParamsFromIntent(intent));
    }

    private void onBannerLeftApplication(Intent intent) {
        this.mBannerCallback.onBannerLeftApplication(this.getParamsFromIntent(intent));
    }


    /**
     * Restore JSON object from intent extras;
     *
     * @return JSONObject from intent or null
     */
    private JSONObject getParamsFromIntent(Intent intent) {
        JSONObject result = null;
        // The sender puts the event params here as a JSONObject string, under the same key this
        // class defines.
        String extra = intent.getStringExtra(BannerBroadcastReceiver.BANNER_LISTENER_EXTRA_PARAMS);

        // If the extra is not valid JSON, the error is logged and result stays null rather than
        // the exception reaching onReceive.
        try {
            result = new JSONObject(extra);
        } catch (JSONException e) {
            D360Logger.e("(BannerBroadcastReceiver#getParamsFromIntent()) Invalid JSON. Message" + e.getMessage());
        }

        return result;
    }

    /**
     * Set intents types that is required to be observed
     *
     * @return IntentFilter
     */
    public static IntentFilter buildIntentFilter() {
        // Each action added here needs a matching branch in onReceive, and each branch needs its
        // action here. Otherwise intents are either never delivered or delivered and dropped.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BannerBroadcastReceiver.BANNER_DOWNLOADED);
        filter.addAction(BannerBroadcastReceiver.BANNER_NOT_DOWNLOADED);
        filter.addAction(BannerBroadcastReceiver.BANNER_NOT_SHOWN);
        filter.addAction(BannerBroadcastReceiver.BANNER_OPENED);
        filter.addAction(BannerBroadcastReceiver.BANNER_CLICKED);
        filter.addAction(BannerBroadcastReceiver.BANNER_CLOSED);
        filter.addAction(BannerBroadcastReceiver.BANNER_LEFT_APPLICATION);
        return filter;
    }
}
