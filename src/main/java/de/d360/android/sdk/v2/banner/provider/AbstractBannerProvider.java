/*
 * Base class for banner sources that turns a stored BannerModel into a Banner. The constructor
 * parses the model's payload as the banner definition, copies placement and source onto the
 * banner, and then calls setupBanner. Subclasses extend setupBanner and implement getBanner to
 * fill in steps. setupBanner runs inside the constructor, so values given later through setters
 * are not yet present when it runs.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.BannerCallbackInterface;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractBannerProvider {

	protected BannerModel					mBannerModel;
	/**
	 * Created at field initialisation, so the banner already exists when the constructor body
	 * fills it.
	 */
	protected Banner						mBanner				= new Banner();
	protected BannerCallbackInterface		mBannerCallback;
	protected D360Events					mEventsService;


    public AbstractBannerProvider(BannerModel bannerModel, BannerCallbackInterface callbackInterface) {
		super();

		mBannerModel = bannerModel;
		mBannerCallback = callbackInterface;
        try {
            // A payload that cannot be parsed is only logged. The banner then has no definition
            // but still gets its placement and source.
            JSONObject payloadJson = new JSONObject(bannerModel.getPayload());
            mBanner.setBannerDefinition(payloadJson);
        } catch (JSONException e) {
            D360Logger.e("(AbstractBannerProvider#AbstractBannerProvider()) Can't parse JSON payload. Message: " + e.getMessage());
        }
        mBanner.setPlacement(mBannerModel.getPlacement());
		mBanner.setProviderName(bannerModel.getSource());

        // This runs last in the constructor, after the banner definition, placement and source are
        // set. Subclass fields are still unset at this point.
        setupBanner();
	}

	/**
	 * Returns the {@link Banner} built by this provider.
	 * @return {@link Banner}
	 */
	public abstract Banner getBanner();

    /**
     * Creates a new {@link de.d360.android.sdk.v2.banner.step.ImageStep}
     * @param id Unique identifier
     * @return {@link de.d360.android.sdk.v2.banner.step.ImageStep}
     */
    protected ImageStep createImageStep(String id) {
        ImageStep imageStep = new ImageStep();
        imageStep.setId(id);

        return imageStep;
    }

    /**
     * Creates a new {@link de.d360.android.sdk.v2.banner.step.WebViewStep}
     * @param id Unique identifier
     * @return {@link de.d360.android.sdk.v2.banner.step.WebViewStep}
     */
    protected WebViewStep createWebViewStep(String id) {
        WebViewStep webViewStep = new WebViewStep();
        webViewStep.setId(id);

        return webViewStep;
    }

    public void setEventsService(D360Events eventsService) {
        mEventsService = eventsService;
    }

    public D360Events getEventService() {
        return mEventsService;
    }

    protected void setupBanner() {

        // The callback is attached only when one was passed in; with a null callback the banner is
        // left without one.
        if(mBanner != null && mBannerCallback != null) {
            mBanner.setBannerCallback(mBannerCallback);
        }

    }

    public interface Definition {

		String	BANNER_PLACEMENT					= "banner.placement";
		String	BANNER_SOURCE						= "banner.source";
		String	BANNER_FULLSCREEN_ENABLED			= "banner.fullscreen.enabled";
		String	BANNER_FULLSCREEN_ORIENTATION		= "banner.fullscreen.orientation";
		String	BANNER_CAMPAIGN_URL					= "banner.external.campaign.url";
		String	BANNER_FULLSCREEN_ORIENTATION_PORTRAIT	= "portrait";
		String	BANNER_FULLSCREEN_ORIENTATION_LANDSCAPE	= "landscape";
	}

}
