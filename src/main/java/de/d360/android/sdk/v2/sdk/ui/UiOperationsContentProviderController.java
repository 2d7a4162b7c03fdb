/*
 * Picks the UiContentProvider for an activity. It offers the activity's launching intent to
 * candidates in list order and returns the first that accepts it. Providers passed to
 * addContentProvider come before the three built-in ones, which getContentProvider appends.
 */
package de.d360.android.sdk.v2.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import de.d360.android.sdk.v2.banner.BannerUiContentProvider;
import de.d360.android.sdk.v2.sdk.overlay.OverlayUiContentProvider;

import java.util.ArrayList;

public class UiOperationsContentProviderController {

    private ArrayList<UiContentProvider> mContentProviders = new ArrayList<>();

    private Intent mIntent;
    private Activity mActivity;

    public UiOperationsContentProviderController(Activity activity) {
        this.mActivity = activity;
        // The intent is captured once here, so a later setIntent on the activity is not seen.
        this.mIntent = activity.getIntent();
    }

    public void addContentProvider(UiContentProvider contentProvider) {
        mContentProviders.add(contentProvider);
    }

    private void prepareContentProviders() {
        addContentProvider(new BannerUiContentProvider(mActivity));
        addContentProvider(new OverlayUiContentProvider(mActivity));
        addContentProvider(new OpenUrlContentProvider());
    }

    public UiContentProvider getContentProvider() {
        // Each call appends another set of built-ins, so repeated calls grow the list. Null is
        // returned when no provider accepts the intent.
        prepareContentProviders();
        for (UiContentProvider contentProvider: mContentProviders) {
            if (contentProvider.validate(mIntent)) {
                return contentProvider;
            }
        }
        return null;
    }

}
