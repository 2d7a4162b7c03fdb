package com.zenleren.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Helper for getting graphics related device specific information
 */
public class DisplayUtil {

    public Display mDefaultDisplay;
    public Context mContext;
    public DisplayMetrics mDisplayMetrics;
    private boolean mCapturedLandscape;

    public DisplayUtil(Context context) {
        mContext = context;
        mDisplayMetrics = new DisplayMetrics();
        // The metrics are captured once here, while orientation is read live on each call.
        mDefaultDisplay = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // getRealMetrics, from API 17, includes system decoration areas. Older devices use
        // getMetrics, which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDefaultDisplay.getRealMetrics(mDisplayMetrics);
        } else {
            mDefaultDisplay.getMetrics(mDisplayMetrics);
        }
        mCapturedLandscape = isOrientationLandscape();
    }

    /**
     * @return Returns the display orientation (portrait, portrait_upside_down, landscape_left, landscape_right)
     */
    public String getOrientation() {
        // Maps rotation values 0 to 3 to names. Any other value gives "undefined".
        switch (mDefaultDisplay.getRotation()) {
            case 0: return "portrait";
            case 1: return "landscape_right";
            case 2: return "portrait_upside_down";
            case 3: return "landscape_left";
            default: return "undefined";
        }
    }

    /**
     * @return Returns the height of the display depending on the current orientation
     */
    public int getHeight() {
        // The sides are swapped when the current orientation differs from the one in which the
        // metrics were captured.
        int height = mDisplayMetrics.heightPixels;
        if (isOrientationLandscape() != mCapturedLandscape) {
            height = mDisplayMetrics.widthPixels;
        }

        return height;
    }

    /**
     * @return Returns the width of the display depending on the current orientation
     */
    public int getWidth() {
        int width = mDisplayMetrics.widthPixels;
        if (isOrientationLandscape() != mCapturedLandscape) {
            width = mDisplayMetrics.heightPixels;
        }

        return width;
    }

    private boolean isOrientationLandscape() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
