/*
 * Shows one image through an ImageBannerAdapter and decides what a click on it does. display hands
 * the image url and any click listener to the adapter, then asks the adapter to draw. An adapter
 * failure becomes a NOT_SHOWN event on the banner instead of an exception.
 */
package de.d360.android.sdk.v2.banner.step;

import android.view.View;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.banner.view.adapter.ImageBannerAdapter;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner step showing one image. A click runs the listener given, or else shows the next step.
 */
public class ImageStep extends AbstractStep {

    private String mImageUrl;
    private View.OnClickListener mOnClickImageListener;

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setOnClickImageListener(View.OnClickListener listener) {
        mOnClickImageListener = listener;
    }

    @Override
    public void display(final ExecutionContext executionContext) {
        final Banner banner = getBanner();
        ImageBannerAdapter adapter = new ImageBannerAdapter(executionContext);
        adapter.setImageUri(mImageUrl);

        // A listener set from outside wins. The next-step listener is made only when none was set
        // and a next step exists; with neither, the image gets no click listener.
        if (mOnClickImageListener != null) {
            adapter.setImageClickListener(mOnClickImageListener);
        } else if (getNextStep() != null) {
            adapter.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The next step is looked up again at click time, so it follows the banner's
                    // steps as they are then.
                    AbstractStep next = getNextStep();
                    if (banner != null) {
                        // CLICKED is reported and the current step moved before the next step
                        // draws itself in the same context.
                        banner.notifyEvent(Banner.Event.CLICKED, null);
                        banner.setCurrentStepId(next.getId());
                    }
                    next.display(executionContext);
                }
            });
        }

        try {
            adapter.display(banner);
        } catch (CampaignNotConfiguredException e) {
            D360Logger.e("(ImageStep#display()) " + e.getMessage());
            if (banner != null) {
                JSONObject params = new JSONObject();
                try {
                    // The failure message goes out as "reason"; if putting it fails, the event is
                    // still sent without it.
                    params.put("reason", e.getMessage());
                } catch (JSONException je) {
                    D360Logger.e("(ImageStep#display()) Invalid JSON. Message: " + je.getMessage());
                }
                banner.notifyEvent(Banner.Event.NOT_SHOWN, params);
            }
        }
    }
}
