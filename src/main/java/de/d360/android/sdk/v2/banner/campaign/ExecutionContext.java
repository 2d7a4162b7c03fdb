package de.d360.android.sdk.v2.banner.campaign;

import android.app.Activity;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.banner.D360BannerFragment;

/**
 * Where a banner is shown: the activity, the view group that holds the banner, the fragment of an
 * embedded banner, and the placeholder size in pixels when the app gave one.
 */
public class ExecutionContext {

    private final Activity mContextActivity;
    private final ViewGroup mRootViewContainer;
    private D360BannerFragment mViewFragment;
    private Integer mBannerWidthPx;
    private Integer mBannerHeightPx;

    public ExecutionContext(Activity contextActivity, ViewGroup rootViewContainer) {
        mContextActivity = contextActivity;
        mRootViewContainer = rootViewContainer;
    }

    public Activity getContextActivity() {
        return mContextActivity;
    }

    public ViewGroup getRootViewContainer() {
        return mRootViewContainer;
    }

    public void setViewFragment(D360BannerFragment viewFragment) {
        mViewFragment = viewFragment;
    }

    /**
     * The placeholder width in pixels, or null when the app gave none.
     */
    public Integer getBannerWidthPx() {
        return mBannerWidthPx;
    }

    public void setBannerWidthPx(Integer widthPx) {
        mBannerWidthPx = widthPx;
    }

    /**
     * The placeholder height in pixels, or null when the app gave none.
     */
    public Integer getBannerHeightPx() {
        return mBannerHeightPx;
    }

    public void setBannerHeightPx(Integer heightPx) {
        mBannerHeightPx = heightPx;
    }
}
