package de.d360.android.sdk.v2.banner.step;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;

import java.util.HashMap;

/**
 * One step of a banner (an image, a web view). A step may lead to a next step, and may carry the
 * callback ("action" and "value") that runs when the view is closed.
 */
public abstract class AbstractStep {

    private String mId;
    private Banner mBanner;
    private String mNextStepId;
    private AbstractStep mNextStep;
    private HashMap<String, String> mCloseViewCallback;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Banner getBanner() {
        return mBanner;
    }

    public void setBanner(Banner banner) {
        mBanner = banner;
    }

    public String getNextStepId() {
        return mNextStepId;
    }

    public void setNextStepId(String nextStepId) {
        mNextStepId = nextStepId;
    }

    /**
     * The next step: the one set, else the banner's step of the next step id, else null.
     */
    public AbstractStep getNextStep() {
        if (mNextStep == null && mNextStepId != null && mBanner != null) {
            return mBanner.getStep(mNextStepId);
        }
        return mNextStep;
    }

    public void setNextStep(AbstractStep nextStep) {
        mNextStep = nextStep;
    }

    public HashMap<String, String> getCloseViewCallback() {
        return mCloseViewCallback;
    }

    public void setCloseViewCallback(HashMap<String, String> closeViewCallback) {
        mCloseViewCallback = closeViewCallback;
    }

    /**
     * Shows the step in the execution context. It may be called off the UI thread.
     */
    public abstract void display(ExecutionContext executionContext);
}
