package de.d360.android.sdk.v2.banner.view.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.d360.android.sdk.v2.banner.Banner;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Opens the banner's link in another app (the browser) when the banner is clicked, and tells the
 * banner it was clicked and left for that app.
 */
public class OnClickOpenExternalUrl implements View.OnClickListener {

    private final String mUrl;
    private final Banner mBanner;

    public OnClickOpenExternalUrl(String url, Banner banner) {
        mUrl = url;
        mBanner = banner;
    }

    @Override
    public void onClick(View view) {
        if (mBanner != null) {
            mBanner.notifyEvent(Banner.Event.CLICKED, null);
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (mBanner != null) {
                mBanner.notifyEvent(Banner.Event.LEFT_APPLICATION, null);
            }
        } catch (ActivityNotFoundException e) {
            D360Logger.e("(OnClickOpenExternalUrl#onClick()) No app opens " + mUrl);
        }
    }
}
