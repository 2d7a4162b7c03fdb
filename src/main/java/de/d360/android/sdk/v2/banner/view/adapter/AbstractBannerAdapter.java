package de.d360.android.sdk.v2.banner.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;

/**
 * Renders a banner step into a view group of an activity.
 */
public abstract class AbstractBannerAdapter {

    private final Activity mContextActivity;
    private final ViewGroup mLayout;

    public AbstractBannerAdapter(Activity contextActivity, ViewGroup layout) {
        mContextActivity = contextActivity;
        mLayout = layout;
    }

    protected Activity getContextActivity() {
        return mContextActivity;
    }

    /**
     * The view group the banner is drawn into, or null.
     */
    protected ViewGroup getLayout() {
        return mLayout;
    }

    /**
     * Shows the banner.
     *
     * @throws CampaignNotConfiguredException when the campaign lacks what the adapter needs
     */
    public abstract void display(Banner banner) throws CampaignNotConfiguredException;
}
