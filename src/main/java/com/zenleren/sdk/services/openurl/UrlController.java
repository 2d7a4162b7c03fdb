/*
 * Opens a URL by starting a view intent from the held context, but first lets an optional delegate
 * veto it. When the delegate returns false, the URL is only logged and skipped. When no app can
 * handle the URL, the failure is logged rather than thrown to the caller.
 */
package com.zenleren.sdk.services.openurl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenleren.sdk.D360UrlDelegate;
import com.zenleren.sdk.utils.D360Logger;

public class UrlController {

    public static final String LOG_PREFIX = "UrlController";

    public D360UrlDelegate mUrlDelegate;
    public final Context mContext;

    public UrlController(Context context) {
        mContext = context;
    }

    public void setUrlDelegate(D360UrlDelegate urlDelegate) {
        mUrlDelegate = urlDelegate;
    }

    public void openUrl(String url) {
        if (mUrlDelegate != null && !mUrlDelegate.sdkShouldOpenUrl(url)) {
            D360Logger.w("[" + LOG_PREFIX + "#openUrl()] The SDK doesn't open the URL: " + url);
            return;
        }

        D360Logger.i("[" + LOG_PREFIX + "#openUrl()] The SDK opens the URL: " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag is needed because the held context may not be an activity, and
        // starting an activity from a non-activity context without this flag fails.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            D360Logger.e("[" + LOG_PREFIX + "#openUrl()] Couldn't open URL: " + e.getMessage());
        }
    }

}
