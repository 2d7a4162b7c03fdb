/*
 * Builds a Banner from the stored payload JSON. getBanner gathers each part from a separate
 * helper: the fullscreen flag, the first view id, the campaign context and callbacks, and the
 * banner id. Each helper parses the payload again, so a missing or malformed key loses only that
 * part, and the failure is logged rather than thrown. Each entry of the "views" array becomes a
 * WebViewStep or ImageStep according to its "type" and is added in array order. An optional
 * "callbacks.close" object on a view is attached to its step as an action/value map.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.BannerCallbackInterface;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D360Provider extends AbstractBannerProvider {

    /**
     * Payload keys and values read below. A payload this class accepts looks like
     * {"firstViewId":"a","id":"b","views":[{"id":"a","type":"web","url":"…","fullscreen":true,"options":{"jsEnabled":true,"linkOpeningMode":"internal"},"callbacks":{"close":{"action":"…","value":"…"}}}]}.
     */
    public static final String PAYLOAD_KEY_FIRST_VIEW_ID = "firstViewId";
    public static final String LINK_OPENING_MODE_INTERNAL = "internal";
    public static final String LINK_OPENING_MODE_EXTERNAL = "external";
    public static final String PAYLOAD_KEY_FULLSCREEN = "fullscreen";

    public static final String PAYLOAD_KEY_VIEW_URL = "url";
    public static final String PAYLOAD_KEY_VIEW_ID = "id";
    public static final String PAYLOAD_KEY_VIEW_TYPE = "type";
    public static final String PAYLOAD_KEY_CALLBACKS = "callbacks";
    public static final String PAYLOAD_CALLBACKS_CALLBACK_CLOSE = "close";
    public static final String PAYLOAD_CALLBACKS_ACTION = "action";
    public static final String PAYLOAD_CALLBACKS_VALUE = "value";
    public static final String PAYLOAD_KEY_OPTIONS = "options";
    public static final String PAYLOAD_OPTIONS_WEBVIEW_JS_ENABLED = "jsEnabled";
    public static final String PAYLOAD_OPTIONS_WEBVIEW_LINK_OPENING_MODE = "linkOpeningMode";
    public static final String PLACEMENT_DEFAULT_FOR_APP_START = "_d360_sdk_appStart";
    public static final String CUSTOM_SCHEMA = "sdk360dialog";

    public static final String PAYLOAD_KEY_VIEWS = "views";

    /**
     * Maps the payload's "type" string to a step kind. toString returns that exact string, and
     * getViewType compares against it.
     */
    private enum ViewType {
		/** Viewtype is Webview, display a html site */
        WEB("web"),
		/** Viewtype is ImageView, display a image */
        IMAGE("image");

		private final String mText;

        ViewType(String text) {
			mText = text;
		}

		@Override
		public String toString() {
			return mText;
		}
	}

    public D360Provider(BannerModel bannerModel, BannerCallbackInterface bci) {
        super(bannerModel, bci);
    }

    @Override
    public Banner getBanner() {

		// Stays false when the payload, its "views" array or the matching view's "fullscreen" key
		// cannot be read.
		boolean isFullScreen = checkIfFirstStepIsFullscreen();

        String firstViewId = obtainFirstViewId();
		JSONArray views = getViews();

		// May be null when the payload has no "firstViewId".
		mBanner.setFirstStepId(firstViewId);
		mBanner.setIsFullScreen(isFullScreen);

        // Missing "_campaignContext" or "_campaignCallbacks" objects are logged in their helpers
        // and return null. The banner keeps its previous values in that case.
        JSONObject campaignContext = obtainCampaignContext();
        if(campaignContext != null) {
            mBanner.setCampaignContext(campaignContext);
        }

        JSONObject campaignCallbacks = obtainCampaignCallbacks();
        if(campaignCallbacks != null) {
            mBanner.setCampaignCallbacks(campaignCallbacks);
        }

        // Sets the banner id itself, and only when the payload has an "id".
        obtainBannerId();

        // Without a "views" array in the payload getViews returns null and no steps are added.
        for (int i = 0; views != null && i < views.length(); i++) {
			// The try is per element, so one malformed view is logged and skipped while later
			// views are still built.
			try {
				JSONObject viewObject = views.getJSONObject(i);

				ViewType viewType = getViewType(viewObject);

				// unknown view types are skipped
				if (viewType == null) {
					continue;
				}

                AbstractStep asset = null;
				switch (viewType) {
				case WEB:
					asset = buildWebViewObject(viewObject);
					break;

				case IMAGE:
                    asset = buildImageViewObject(viewObject);
					break;

				default:
					break;
				}

				if (asset != null) {
					mBanner.addStep(asset);
				}

			} catch (JSONException e) {
				D360Logger.e("(D360Provider#getBanner()) Can't parse JSONArray. Message: " + e.getMessage());
				e.printStackTrace();
			}
		}

		return mBanner;
	}

    /**
     * Extracts the _campaignContext value (if present) from the banner payload.
     * @return The campaignContext value as JSONObject
     */
    private JSONObject obtainCampaignContext() {
        // The payload is parsed again here. A missing key or a non-object value throws inside the
        // try, so the method returns null.
        JSONObject json = null;
        try {
            json = new JSONObject(mBannerModel.getPayload()).getJSONObject("_campaignContext");
        } catch (JSONException e) {
            D360Logger.e("(D360Provider#obtainCampaignContext()) Can't handle JSONObject. Message: " + e.getMessage());
        }

        return json;
    }

    /**
     * Extracts the _campaignCallbacks value (if present) from the banner payload.
     * @return The _campaignCallbacks value as JSONObject
     */
    private JSONObject obtainCampaignCallbacks() {
        JSONObject json = null;
        try {
            json = new JSONObject(mBannerModel.getPayload()).getJSONObject("_campaignCallbacks");
        } catch (JSONException e) {
            D360Logger.e("(D360Provider#obtainCampaignCallbacks()) Can't handle JSONObject. Message: " + e.getMessage());
        }

        return json;
    }

    /**
     * Extracts the banner id (if present) from the banner payload and sets it on the banner.
     */
    private void obtainBannerId() {
        String id = null;
        try {
            id = new JSONObject(mBannerModel.getPayload()).getString("id");
        } catch (JSONException e) {
            D360Logger.e("(D360Provider#obtainCampaignContext()) Can't handle JSONObject. Message: " + e.getMessage());
        }

        if(id != null) {
            mBanner.setId(id);
        }
    }

    /**
	 * Checks if banner should be displayed in fullscreen mode
	 * @return true if the first view is marked as fullscreen
	 */
	private boolean checkIfFirstStepIsFullscreen() {
		boolean isFullScreen = false;

		String payload = mBannerModel.getPayload();

		try {
			JSONObject payloadJson = new JSONObject(payload);

            // optString does not throw on a missing firstViewId, unlike getString in
            // obtainFirstViewId. A missing "views" array does throw, and the method then returns
            // false.
            String firstViewId = payloadJson.optString(PAYLOAD_KEY_FIRST_VIEW_ID);
			JSONArray viewsArray = payloadJson.getJSONArray("views");
			isFullScreen = isFirstViewInFullscreenMode(viewsArray, firstViewId);

		} catch (JSONException e) {
			D360Logger.e("(D360Provider#setFullScreenParameter()) Can't parse JSON payload. Message: " + e.getMessage());
			e.printStackTrace();
		}

		return isFullScreen;
	}

    /**
     * Reads json payload from stored banner and extracts first view id
     * @return ID of first view
     */
    private String obtainFirstViewId() {
        String firstViewId = null;
        String payload = mBannerModel.getPayload();
        try {
            JSONObject payloadJson = new JSONObject(payload);
            firstViewId = payloadJson.getString(PAYLOAD_KEY_FIRST_VIEW_ID);
        } catch (JSONException e) {
            D360Logger.e("(D360Provider#obtainFirstViewId()) Can't correctly parse JSONObject. Message: " + e.getMessage());
            e.printStackTrace();
        }
        return firstViewId;
    }

	private boolean isFirstViewInFullscreenMode(JSONArray viewsArray, String firstViewId) {
		boolean hasFullscreenMode = false;

		// Every view is checked and a later match overwrites an earlier one. Example: firstViewId
		// "a" with views [{"id":"a","fullscreen":true},{"id":"b"}] gives true. Item "b" does not
		// match, so its missing "fullscreen" is never read. A matching view without "fullscreen"
		// throws, is logged, and keeps the previous value.
		for (int i = 0; i < viewsArray.length(); i++) {

			try {
				JSONObject viewItem = viewsArray.getJSONObject(i);

				String currentViewId = viewItem.getString(PAYLOAD_KEY_VIEW_ID);

				if (currentViewId != null && currentViewId.equals(firstViewId)) {
					hasFullscreenMode = viewItem.getBoolean(PAYLOAD_KEY_FULLSCREEN);
				}

			} catch (JSONException e) {
				D360Logger.e("(D360Provider#isFirstViewInFullscreenMode()) Can't parse JSON. Message: " + e.getMessage());
				e.printStackTrace();
			}

		}

		return hasFullscreenMode;

	}

    /**
     * Get all views of banner
     * @return JsonArray with views
     */
    private JSONArray getViews() {
		// Returns null when the payload cannot be parsed or has no "views" array.
		JSONArray views = null;
		JSONObject payloadJson;
		try {
			payloadJson = new JSONObject(mBannerModel.getPayload());
			views = payloadJson.getJSONArray(PAYLOAD_KEY_VIEWS);
		} catch (JSONException e) {
			D360Logger.e("(D360Provider#getViews()) Can't parse JSONObject. Message: " + e.getMessage());
			e.printStackTrace();
		}

		return views;
	}

    /**
     * Extract view type from view object
     * @param viewObject JSONObject with view config
     * @return ViewType of type {@link de.d360.android.sdk.v2.banner.provider.D360Provider.ViewType}
     */
    private ViewType getViewType(JSONObject viewObject) {
		String viewStringType = null;
		ViewType viewType = null;
		try {
			// A view without "type" is logged and leaves the string null, so the method returns
			// null.
			viewStringType = viewObject.getString(PAYLOAD_KEY_VIEW_TYPE);
		} catch (JSONException e) {
			D360Logger.e("(D360Provider#getViewType()) Can't parse JSONObject. Message: " + e.getMessage());
			e.printStackTrace();
		}

		// Matching is exact: only "image" and "web" map to a value. Any other string returns null,
		// and getBanner skips that view.
		if (viewStringType != null) {
			if (ViewType.IMAGE.toString().equals(viewStringType)) {
				viewType = ViewType.IMAGE;
			}

			if (ViewType.WEB.toString().equals(viewStringType)) {
				viewType = ViewType.WEB;
			}
		}

		return viewType;
	}

    /**
     * Build WebviewStep object
     * @param viewObject JSON representation of viewobject
     * @return WebViewStep object
     */
	private WebViewStep buildWebViewObject(JSONObject viewObject) {
		// Defaults are JavaScript off, external link opening and local download of contents. All
		// keys are read in one try, so the first missing key stops the rest. Example: a view
		// without "url" keeps its id but does not read its options. A view without "options" keeps
		// its id and url with the defaults.
		WebViewStep webView = new WebViewStep();
		String contentUrl = null;
		String id = null;
        String linkOpeningMode = LINK_OPENING_MODE_EXTERNAL;
		boolean jsEnabled = false;
		webView.setDownloadContentsLocally(true);

		try {
            id = viewObject.getString(PAYLOAD_KEY_VIEW_ID);
            contentUrl = viewObject.getString(PAYLOAD_KEY_VIEW_URL);
            JSONObject options = viewObject.getJSONObject(PAYLOAD_KEY_OPTIONS);
            jsEnabled = options.getBoolean(PAYLOAD_OPTIONS_WEBVIEW_JS_ENABLED);
            linkOpeningMode = options.getString(PAYLOAD_OPTIONS_WEBVIEW_LINK_OPENING_MODE);
		} catch (JSONException e) {
			D360Logger.e("(D360Provider#buildWebViewObject()) Can't parse JSONObject. Message: " + e.getMessage());
			e.printStackTrace();
		}

		webView.setId(id);
		webView.setHtmlUrl(contentUrl);
		webView.setJavascriptEnabled(jsEnabled);
		// The whole view JSON is kept on the step, not only the fields extracted above.
		webView.setViewDefinition(viewObject);
        // Only the exact value "internal" opens links inside the web view; any other mode opens
        // them externally.
        webView.setOpenLinksInWebView(linkOpeningMode.equals(LINK_OPENING_MODE_INTERNAL));

		// bindAssetCallbacksToStep returns the step it was given, so the cast back to WebViewStep
		// holds.
		webView = (WebViewStep) bindAssetCallbacksToStep(webView, viewObject);

		return webView;

    }

    /**
     * Build ImageStep object
     * @param viewObject JSON representation of viewobject
     * @return ImageStep object
     */
	private ImageStep buildImageViewObject(JSONObject viewObject) {
		ImageStep imageViewObject = new ImageStep();
		String contentUrl = null;
        String id = null;

        try {
            // id is read before url, so a view without "id" also leaves its url null.
            id = viewObject.getString(PAYLOAD_KEY_VIEW_ID);
            contentUrl = viewObject.getString(PAYLOAD_KEY_VIEW_URL);
        } catch (JSONException e) {
            D360Logger.e("(D360Provider#buildImageViewObject()) Can't parse JSONObject. Message: " + e.getMessage());
            e.printStackTrace();
        }

        imageViewObject.setId(id);
		imageViewObject.setImageUrl(contentUrl);

        imageViewObject = (ImageStep) bindAssetCallbacksToStep(imageViewObject, viewObject);

        return imageViewObject;
	}

	/**
	 * Only "callbacks.close" is read. Both "action" and "value" must be present, because getString
	 * throws on a missing key. A close callback without "value" is logged and not attached.
	 * Example: {"close":{"action":"x","value":"y"}} sets the map {action=x, value=y} on the step.
	 */
	private AbstractStep bindAssetCallbacksToStep(AbstractStep step, JSONObject jsonObject) {
        if(jsonObject.has(PAYLOAD_KEY_CALLBACKS)) {
            JSONObject jsonCallbacks;
            try {
                jsonCallbacks = jsonObject.getJSONObject(PAYLOAD_KEY_CALLBACKS);
                JSONObject jsonCallbackClose = null;
                if(jsonCallbacks.has(PAYLOAD_CALLBACKS_CALLBACK_CLOSE)) {
                    jsonCallbackClose = jsonCallbacks.getJSONObject(PAYLOAD_CALLBACKS_CALLBACK_CLOSE);
                }
                if(jsonCallbackClose != null) {
                    final String action = jsonCallbackClose.getString(PAYLOAD_CALLBACKS_ACTION);
                    final String value = jsonCallbackClose.getString(PAYLOAD_CALLBACKS_VALUE);
                    if(action != null) {
                        HashMap<String, String> callbackMap = new HashMap<String, String>() {{put(PAYLOAD_CALLBACKS_ACTION, action);}};
                        if(value != null) {
                            callbackMap.put(PAYLOAD_CALLBACKS_VALUE, value);
                        }
                        step.setCloseViewCallback(callbackMap);
                    }
                }
            } catch (JSONException e) {
                D360Logger.e("(D360Provider#bindAssetCallbacksToStep()) Can't parse JSON Object. Message: " + e.getMessage());
            }

        }

        return step;
    }

}
