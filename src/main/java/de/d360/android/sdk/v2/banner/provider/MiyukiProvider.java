/*
 * Fetches banner content from a remote service through RequestUtils.requestMiyuki instead of
 * reading steps from the payload. The config context, device info, shared preferences and external
 * storage must all be set before getBanner, because requestBanner uses each of them to build the
 * request URL. requestBanner reads basic-auth credentials from the payload's "params" object and
 * sends the request only when both are present. handleResponse then picks one of three builders,
 * by ad_content_type or, without it, by which URLs the response contains. Each builder adds
 * numbered steps and sets the fullscreen and close-button flags. A missing or "empty" status
 * discards the banner.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.BannerCallbackInterface;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;
import de.d360.android.sdk.v2.banner.utils.miyuki.MiyukiRequestUrl;
import de.d360.android.sdk.v2.banner.view.listener.OnClickOpenExternalUrl;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MiyukiProvider extends AbstractBannerProvider {

	private D360ConfigContext				mConfig;
	private DeviceInfo						mDeviceInfo;
	private D360SharedPreferences			mSharedPreferences;
	private ExternalStorage					mExternalStorage;

    /**
     * Field names in the service's JSON response, for example
     * {"status":"…","campaign_id":"…","ad_content_type":"image","image_url":"…","click_url":"…"}.
     */
    private class ResponseKey {

        public static final String STATUS = "status";
        public static final String AD_CONTENT_TYPE = "ad_content_type";
        public static final String CAMPAIGN_ID = "campaign_id";
        public static final String CLICK_URL = "click_url";
        public static final String HTML_URL = "html_url";
        public static final String IMAGE_URL = "image_url";

    }

	private class ResponseValue {

		public static final String	EMPTY						= "empty";

	}

	/**
	 * Of these keys, this class reads only AUTH_USER and AUTH_PASS, both from the payload's
	 * "params" object.
	 */
	public interface PayloadField {
		String CUSTOMER = "banner.external.customer";
		String AUTH_USER = "banner.service.auth.user";
		String AUTH_PASS = "banner.service.auth.pass";
        String TAGS_WHITELIST = "tags.whitelist";
        String TAGS_BLACKLIST = "tags.blacklist";
        String ROTATION_ONFOCUS_ENABLED = "banner.rotation.onfocus.enabled";
        String ROTATION_ONEMPTY = "banner.rotation.onempty";
	}

	/**
	 * handleResponse matches only HTML, HTML_WITH_IMAGE and IMAGE. noContent, like any unknown
	 * type, builds no step, so requestBanner reports NOT_SHOWN.
	 */
	public interface AdType {
		String HTML = "html";
		String HTML_WITH_IMAGE = "htmlWithImage";
		String IMAGE = "image";
		String NO_CONTENT = "noContent";
	}

	public MiyukiProvider(BannerModel bannerModel, BannerCallbackInterface callbackInterface) {
		super(bannerModel, callbackInterface);
	}

	// getter and setter
	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		mDeviceInfo = deviceInfo;
	}

	public D360SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}

	public void setSharedPreferences(D360SharedPreferences sharedPreferences) {
		mSharedPreferences = sharedPreferences;
	}

	public void setExternalStorage(ExternalStorage externalStorage) {
		mExternalStorage = externalStorage;
	}

	public ExternalStorage getExternalStorage() {
		return mExternalStorage;
	}

	public D360ConfigContext getSdkConfigContext() {
		return mConfig;
	}

	public void setSdkConfigContext(D360ConfigContext config) {
		mConfig = config;
	}

    @Override
    protected void setupBanner() {
        super.setupBanner();

        if(mEventsService != null) {
            mBanner.setEventsService(mEventsService);
        }
    }

    public void requestBanner() {

		String user = null;
		String pass = null;
		String responseString = null;

		// The URL's placeholders are filled from the model, the config, the device info and the
		// ids read from preferences and external storage.
		MiyukiRequestUrl miyukiRequestUrl = new MiyukiRequestUrl(mBannerModel, mConfig, mDeviceInfo);
		miyukiRequestUrl.setAppInstanceId(mSharedPreferences.getAppInstanceId());
		miyukiRequestUrl.setDeviceId(mExternalStorage.read("deviceId"));
		miyukiRequestUrl.setPersonId(mExternalStorage.read("personId"));
		String url = miyukiRequestUrl.parsePlaceholders();

		try {
			JSONObject jsonPayload = new JSONObject(mBannerModel.getPayload());
			// A payload without "params" throws here and is logged. Both credentials then stay
			// null, so no request is made.
			JSONObject params = jsonPayload.getJSONObject("params");

			if (params.has(PayloadField.AUTH_USER)) {
				user = params.getString(PayloadField.AUTH_USER);
			}

			if (params.has(PayloadField.AUTH_PASS)) {
				pass = params.getString(PayloadField.AUTH_PASS);
			}

		} catch (JSONException e) {
			D360Logger.e("Can't parse JSON banner payload correctly");
		}

		// Without both credentials, nothing is requested and no event is sent; the banner keeps
		// only what the constructor gave it.
		if (pass != null && user != null) {
			responseString = RequestUtils.requestMiyuki(url, user, pass);

			try {
				if (responseString != null) {
					handleResponse(responseString);
				}

				// A null response skips handling but still ends here, so it reports NOT_SHOWN with
				// a reason. After an "empty" status mBanner is null, and no event is sent.
				if(mBanner != null && !mBanner.hasSteps()) {
					JSONObject p = new JSONObject();
					p.put("reason", "noStepsInBannerDefinition");
					mBanner.notifyEvent(Banner.Event.NOT_SHOWN, p);
				}
			} catch (JSONException e) {
				D360Logger.e("Invalid response received");
				mBanner.notifyEvent(Banner.Event.NOT_SHOWN, null);
			}


		}
	}

	private void handleResponse(String responseString) throws JSONException {

		// A response that is not valid JSON throws to requestBanner, which reports NOT_SHOWN
		// without details.
		JSONObject json = new JSONObject(responseString);

		String status = null;
		String adContentType = null;

		if (json.has(ResponseKey.STATUS)) {
			status = json.getString(ResponseKey.STATUS);
		}

		// Example: {"status":"empty"} or a response with no "status" sets mBanner to null, so that
		// getBanner call returns null.
		if (status == null || status.equals(ResponseValue.EMPTY)) {
			mBanner = null;
		} else {

			if (json.has(ResponseKey.CAMPAIGN_ID)) {
				mBanner.getExecutionState().setBannerId(json.getString(ResponseKey.CAMPAIGN_ID));
			}

			if (json.has(ResponseKey.AD_CONTENT_TYPE)) {

                try {
                    adContentType = json.getString(ResponseKey.AD_CONTENT_TYPE);
                } catch (JSONException e) {
                    D360Logger.e("(MiyukiProvider#handleResponse()) Can't query from JSON Object. Message: " + e.getMessage());
                }

				// The three checks are independent, but adContentType equals at most one type, so
				// at most one builder runs. The image type also needs click_url; an image response
				// without it builds nothing.
				if (adContentType != null && adContentType.equals(AdType.HTML) && json.has(ResponseKey.HTML_URL)) {
					singleHtmlBanner(json);
				}

				if (adContentType != null && adContentType.equals(AdType.IMAGE) && json.has(ResponseKey.IMAGE_URL) && json.has(ResponseKey.CLICK_URL)) {
					imageWithClickLinkBanner(json);
				}

				if (adContentType != null && adContentType.equals(AdType.HTML_WITH_IMAGE) && json.has(ResponseKey.IMAGE_URL)
						&& json.has(ResponseKey.HTML_URL)) {
					interstitialBanner(json);
				}

			} else {
				// Without ad_content_type at most one builder runs. A response with image_url and
				// html_url builds the interstitial; otherwise image_url and click_url build an
				// image banner.
				if (json.has(ResponseKey.IMAGE_URL) && json.has(ResponseKey.HTML_URL)) {
					interstitialBanner(json);
				} else if (json.has(ResponseKey.IMAGE_URL) && json.has(ResponseKey.CLICK_URL)) {
					imageWithClickLinkBanner(json);
				}
			}
		}
	}

    /**
     * Interstitial banner contains imageStep and a webviewStep.
     * Banner will be fullscreen and contain a close button
     * @param json Miyuki response
     * @throws JSONException if a required url is missing
     */
    private void interstitialBanner(JSONObject json) throws JSONException {
		// Steps are numbered "1" and "2". The image step points to the web step both by id and by
		// direct reference.
		ImageStep firstStep = createImageStep(String.valueOf(1));
		firstStep.setImageUrl(json.getString(ResponseKey.IMAGE_URL));

		WebViewStep secondWebViewStep = createWebViewStep(String.valueOf(2));
		secondWebViewStep.setHtmlUrl(json.getString(ResponseKey.HTML_URL));

		firstStep.setNextStepId(String.valueOf(2));
		firstStep.setNextStep(secondWebViewStep);

		//set first step
		mBanner.setFirstStepId(String.valueOf(1));

		//add both
		mBanner.addStep(firstStep);
		mBanner.addStep(secondWebViewStep);

		mBanner.setHasCloseButton(true);
		mBanner.setIsFullScreen(true);
	}

    /**
     * A single html banner is displayed without fullscreen and without a close button
     * @param json Miyuki response
     * @throws JSONException if the html url is missing
     */
    private void singleHtmlBanner(JSONObject json) throws JSONException {
		WebViewStep webViewStep = createWebViewStep(String.valueOf(1));
		webViewStep.setHtmlUrl(json.getString(ResponseKey.HTML_URL));
		// JavaScript is turned on only for this single-HTML layout.
		webViewStep.setJavascriptEnabled(true);

		mBanner.setFirstStepId(String.valueOf(1));

		mBanner.addStep(webViewStep);

		mBanner.setHasCloseButton(false);
		mBanner.setIsFullScreen(false);
	}

    /**
     * An image banner opens an external link if clicked
     * @param json Miyuki response
     * @throws JSONException if a required url is missing
     */
    private void imageWithClickLinkBanner(JSONObject json) throws JSONException {

        // The click URL is read first, so a response missing it throws before any step is added.
        OnClickOpenExternalUrl onClickImageListener = new OnClickOpenExternalUrl(json.getString(ResponseKey.CLICK_URL), mBanner);

        ImageStep imageStep = createImageStep(String.valueOf(1));
        imageStep.setImageUrl(json.getString(ResponseKey.IMAGE_URL));
        imageStep.setOnClickImageListener(onClickImageListener);

        mBanner.setFirstStepId(String.valueOf(1));

        mBanner.addStep(imageStep);

        mBanner.setHasCloseButton(false);
        mBanner.setIsFullScreen(false);
	}

	@Override
	public Banner getBanner() {
		// Each call runs requestBanner again on the same banner. A response that discards it
		// makes only this call return null.
		Banner banner = mBanner;
		requestBanner();
		Banner result = mBanner;
		mBanner = banner;
		return result;
	}

}
