/*
 * Routes a prepared banner to one of two display paths. Both setBanner and setExecutionContext
 * must be called before execute; execute reads the context without a null check. execute needs a
 * context activity and a banner. Fullscreen banners take the activity path, which makes sure a
 * close button exists and attaches it on the UI thread. Non-fullscreen banners take the fragment
 * path, which also needs a root view container. Both paths mark the first step as current, display
 * it and notify an OPENED event.
 */
package de.d360.android.sdk.v2.banner.campaign;

import android.widget.ImageView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.banner.view.listener.OnClickFinishActivity;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Dispatcher {

	private Banner mBanner;
	private ExecutionContext mExecutionContext;

	public void setBanner(Banner banner) {
		mBanner = banner;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		mExecutionContext = executionContext;
	}

	public void execute() {
		boolean validContext = false;

		if (mExecutionContext.getContextActivity() != null) {
			if (mBanner != null) {
				validContext = true;
			}
		}

		// The fullscreen path does not check the root view container here; only the fragment path
		// below requires one.
		if (validContext && mBanner.isFullScreen()) {
			displayBannerInActivity();
		}

		if (validContext && mExecutionContext.getRootViewContainer() != null) {
			if (!mBanner.isFullScreen()) {
				displayBannerInFragment();
			}
		}

	}

	/**
	 * Gives the banner a default close button only when it has none yet; a click on that button
	 * finishes the context activity.
	 */
	private void checkIfBannerHasCloseButton() {
		if (mBanner.getCloseButton() == null) {
			ImageView defaultCloseButton = mBanner.getDefaultCloseButton(mExecutionContext);
			defaultCloseButton.setOnClickListener(new OnClickFinishActivity(mExecutionContext.getContextActivity()));

			mBanner.setCloseButton(defaultCloseButton);
		}
	}

	private void displayBannerInFragment() {
		AbstractStep firstStep = mBanner.getFirstStep();
		if (firstStep != null) {
			mBanner.setCurrentStepId(firstStep.getId());

			firstStep.display(mExecutionContext);

			JSONObject p = new JSONObject();

			try {
				p.put("dispatchType", "displayBannerInFragment");
				p.put("stepCount", mBanner.getStepCount());
			} catch (JSONException e) {
				D360Logger.e("(Dispatcher#displayBannerInActivity()) Invalid JSON. Message: " + e.getMessage());
			}
			mBanner.notifyEvent(Banner.Event.OPENED, null);
		}
	}

	public void displayBannerInActivity() {
		checkIfBannerHasCloseButton();

		if (mBanner.hasCloseButton() && mExecutionContext.getContextActivity() != null) {
			// View changes must happen on the Android UI thread, so the close button is attached
			// inside runOnUiThread. It is added to the container first and only then positioned in
			// the upper right.
			mExecutionContext.getContextActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mExecutionContext.getRootViewContainer().addView(mBanner.getCloseButton());
					mBanner.setCloseButtonUpperRightPositionParams(mBanner.getCloseButton());
				}
			});
		}

		AbstractStep firstStep = mBanner.getFirstStep();

		if (firstStep != null) {

			// The current step id is set to the first step's id before that step is displayed.
			mBanner.setCurrentStepId(firstStep.getId());

			firstStep.display(mExecutionContext);

			JSONObject p = new JSONObject();
			try {
				p.put("dispatchType", "displayBannerInActivity");
				p.put("stepCount", mBanner.getStepCount());
			} catch (JSONException e) {
				D360Logger.e("(Dispatcher#displayBannerInActivity()) Invalid JSON. Message: " + e.getMessage());
			}

			// The event carries dispatchType and stepCount. If a put fails, the object is still
			// sent with whatever was added before the failure.
			mBanner.notifyEvent(Banner.Event.OPENED, p);
		}
	}

	public interface Extra {
		String	BANNER_PROVIDER		= "bannerProvider";
		String	BANNER_PLACEMENT	= "bannerPlacement";
	}

}
