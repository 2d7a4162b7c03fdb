package de.d360.android.sdk.v2.banner.view.listener;

import android.app.Activity;
import android.view.View;

/**
 * Closes the banner's activity when its close button is clicked.
 */
public class OnClickFinishActivity implements View.OnClickListener {

    private final Activity mActivity;

    public OnClickFinishActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
