/*
 * Drives a banner's web view by intercepting link clicks and page-load callbacks and reporting
 * them to the owning Banner as events. Links using the sdk360dialog scheme are treated as
 * in-banner buttons: the host names a callback that is looked up in the view definition's
 * callbacks under a custom. prefix, its action (deeplink, URL or next campaign step) is run, and
 * the hosting activity is finished with CLICKED and CLOSED events. Other links raise CLICKED and
 * open either in the same web view or through an ACTION_VIEW intent, depending on the
 * openLinksInWebView flag. Load errors emit NOT_SHOWN and close the activity. A finished page
 * records the load end time and emits DOWNLOADED.
 */
package de.d360.android.sdk.v2.banner.utils.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.sdk.overlay.Actions;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import com.zenleren.sdk.utils.D360Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements a controlled behaviour of the Web view as a part of the Banner overlay
 */
public class BannerWebViewClient extends WebViewClient {

    private Activity mContextActivity = null;
    private Banner mBanner = null;
    /**
     * Holds the JSON whose callbacks object maps custom.-prefixed step names to actions; while it
     * is null, button clicks run no configured action.
     */
    private JSONObject mViewDefinition;
    /**
     * Reported as loadedUrl in the DOWNLOADED event instead of the URL passed to onPageFinished.
     */
    private String mLoadedUrl;

    /*
     * Flag that indicates whether links in content (if any) will be opened
     * in a Web view or not.
     */
    private boolean openLinksInWebView = false;

    /**
     * Prepended to a step name both when looking up its entry in callbacks and when naming the
     * campaign callback, so a button with host close matches the key custom.close.
     */
    public static final String ASSET_ACTION_PREFIX = "custom.";

    public BannerWebViewClient(Activity contextActivity, Banner banner, String loadedUrl) {
        this.mContextActivity = contextActivity;
        this.mBanner = banner;
        this.mLoadedUrl = loadedUrl;
    }

    public JSONObject getViewDefinition() {
        return mViewDefinition;
    }

    public void setViewDefinition(JSONObject viewDefinition) {
        this.mViewDefinition = viewDefinition;
    }

    /**
     * Simply sets the internal flag that specifies how to open a link.
     *
     * @param inWebView configured internal behaviour flag
     */
    public void setOpenLinksInWebView(boolean inWebView) {
        this.openLinksInWebView = inWebView;
    }

    /**
     * @return set value of the internal flag that specifies
     * how to open a link
     */
    public boolean getOpenLinksInWebView() {
        return this.openLinksInWebView;
    }

    /**
     * Public API for this client. Implements user defined behaviour of the
     * Web view client.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // Returning true tells the WebView that the URL was handled here and must not be loaded by
        // the view itself.
        boolean result = false;

        if (url.startsWith("sdk360dialog")) {
            result = handleViewCallback(url);
        } else {
            mBanner.notifyEvent(Banner.Event.CLICKED, null);
            // check if we are supposed to open links within a WebView
            if (this.getOpenLinksInWebView()) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The URL is consumed even when no app can open it; in that case only an error is
                // logged and LEFT_APPLICATION is not sent.
                result = true;
                try {
                    mContextActivity.startActivity(intent);
                    mBanner.notifyEvent(Banner.Event.LEFT_APPLICATION, null);
                } catch (ActivityNotFoundException e) {
                    D360Logger.e("(BannerWebViewClient#shouldOverrideUrlLoading()) No app opens " + url);
                }
            }
            D360Logger.i("(BannerWebViewClient#shouldOverrideUrlLoading()) "
                            + "URL is not starting with " + "sdk360dialog"
            );
        }

        return result;
    }

    private boolean handleViewCallback(String url) {
        boolean result = false;
        try {
            // java.net.URI is used so that the host and raw query can be read separately; a syntax
            // error falls to the catch and leaves the result false.
            URI uri = new URI(url);

            String stepName = uri.getHost();
            String queryStr = uri.getQuery();

            D360Logger.i("(BannerWebViewClient#handleViewCallback()) URL " + url +
                    " contains schema: " + "sdk360dialog"
            );
            D360Logger.i("(BannerWebViewClient#handleViewCallback()) Step name:   " + stepName);
            D360Logger.i("(BannerWebViewClient#handleViewCallback()) URL query:  " + queryStr);

            JSONObject params = new JSONObject();

            if (mBanner.hasBannerDefinition()) {
                // Runs the configured action first, so the returned object may already hold a
                // deeplink or url key before the click details are added.
                params = triggerCampaignStepCallback(stepName);
                mBanner.triggerCampaignCallback(ASSET_ACTION_PREFIX + stepName);
            }

            if (mBanner != null) {
                try {

                    // clickedObjectName: The ID of the element that has been clicked as
                    //                    defined in the viewDefinition json.
                    params.put("clickedObjectName", stepName);

                    // customParamsQueryString: the value of the query string or null
                    //                          in case no state data is given.
                    params.put("customParamsQueryString", queryStr);

                } catch (JSONException e) {
                    D360Logger.e("(BannerWebViewClient#handleViewCallback()) Invalid JSON. Message: " + e.getMessage());
                }
                // CLICKED
                mBanner.notifyEvent(Banner.Event.CLICKED, params);

                // CLOSED
                try {
                    params.put("reason", "htmlButtonClicked");
                } catch (JSONException e) {
                    D360Logger.e("(BannerWebViewClient#handleViewCallback()) Invalid JSON. Message: " + e.getMessage());
                }
                // The activity is finished before CLOSED is notified, so the banner is already
                // closing when listeners receive that event.
                mContextActivity.finish();
                mBanner.notifyEvent(Banner.Event.CLOSED, params);

            }

            // Reached only when the URI parsed, so a well-formed sdk360dialog link is always
            // consumed even if no callback matched it.
            result = true;

        } catch (URISyntaxException e) {
            D360Logger.d("(BannerWebViewClient#handleViewCallback()) URL Exception: " + e.getMessage());
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        D360Logger.e("Error received: " + errorCode + ". Description: " + description + ". Failing URL: " + failingUrl);

        // The error code and failing URL are sent with NOT_SHOWN so that listeners can tell why
        // the banner never appeared.
        if (mBanner != null) {
            // NOT SHOWN
            JSONObject params = new JSONObject();
            try {
                params.put("webViewClientErrorCode", errorCode);
                params.put("webViewClientFailingUrl", failingUrl);
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#onReceivedError()) Invalid JSON. Message: " + e.getMessage());
            }
            mBanner.notifyEvent(Banner.Event.NOT_SHOWN, params);
        }

        // Runs whether or not a banner is attached, so any load error closes the hosting activity.
        mContextActivity.finish();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (mBanner != null) {
            // DOWNLOADED
            JSONObject params = new JSONObject();
            try {
                params.put("loadedUrl", mLoadedUrl);
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#onPageFinished()) Invalid JSON. Message: " + e.getMessage());
            }
            // Pairs with the start time set from DialogWebView's download task, so the banner's
            // execution state holds both ends of the loading interval.
            mBanner.getExecutionState().setLoadingTimeMillisecondsFinish(System.currentTimeMillis());
            mBanner.notifyEvent(Banner.Event.DOWNLOADED, params);

        }
    }

    /**
     * Resolves the step's action from the view definition and runs it, and returns a JSON object
     * that describes it: deeplink or url with the action's value, or empty for a next-step
     * request, an unknown action or a missing definition. A missing callbacks object or a bad
     * value type is logged and gives the empty result.
     */
    private JSONObject triggerCampaignStepCallback(String stepName) {
        // create entity first
        JSONObject jsonObject = new JSONObject();
        String assetAction = null;
        JSONObject actionObject = null;
        String assetActionData = null;
        JSONObject viewDefinition = this.getViewDefinition();

        if (viewDefinition != null) {
            try {
                actionObject = getActionForRequestedStep(stepName, viewDefinition.getJSONObject("callbacks"));
                if (actionObject != null && actionObject.has("action")) {
                    assetAction = actionObject.getString("action");
                }
                if (actionObject != null && actionObject.has("value")) {
                    assetActionData = actionObject.getString("value");
                }
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#triggerCampaignStepCallback()) Can't parse JSON. Message: " + e.getMessage());
            }
        }

        AssetAction operation = null;
        if (assetAction != null) {
            try {
                // Converts the action string to an AssetAction; an unknown name throws
                // IllegalArgumentException, which is logged and leaves the operation null.
                operation = AssetAction.getEnum(assetAction);
            } catch (IllegalArgumentException e) {
                D360Logger.e("(BannerWebViewClient#triggerCampaignStepCallback()) Can't use "
                        + assetAction
                        + " with AssetAction enum. Message: "
                        + e.getMessage());

            }
        }

        if (operation == null) {
            return jsonObject;
        }

        // do actual call, action is already processed
        switch (operation) {
            case OPEN_DEEPLINK:
                try {
                    jsonObject.put("deeplink", assetActionData);
                } catch (JSONException e) {
                    D360Logger.e("(BannerWebViewClient#triggerCampaignStepCallback()) Can't handle JSON. Message: " + e.getMessage());
                }
                triggerOpenDeeplink(assetActionData);
                break;
            case OPEN_URL:
                try {
                    jsonObject.put("url", assetActionData);
                } catch (JSONException e) {
                    D360Logger.e("(BannerWebViewClient#triggerCampaignStepCallback()) Can't handle JSON. Message: " + e.getMessage());
                }
                triggerOpenUrl(assetActionData);
                break;
            case NEXT_CAMPAIGN_STEP:
                // The whole action object is forwarded so the events service receives every field
                // of the callback entry, not just action and value.
                triggerNextCampaignStepEvent(actionObject, stepName);
                break;
        }

        // return here the action parameter
        return jsonObject;
    }

    /**
     * Sends a next-step request for the campaign; it does nothing without an action object, a
     * campaign context or an events service.
     */
    private void triggerNextCampaignStepEvent(JSONObject actionObject, String callbackName) {
        JSONObject campaignContext = getCampaignContext();
        if (actionObject == null || campaignContext == null || mBanner.getEventsService() == null) {
            // do nothing here
            return;
        }

        mBanner.getEventsService().cmpCampaignNextStepRequest(callbackName, actionObject, campaignContext, null, null);

    }

    private void triggerOpenDeeplink(String deeplink) {
        Actions.openDeeplink(deeplink);
    }

    private void triggerOpenUrl(String url) {
        Actions.openUrl(url);
    }

    /**
     * Scans the callback keys for an exact match with the prefixed step name and stops at the
     * first hit. A matching key whose value is not an object is logged, and the loop carries on,
     * which normally leaves the result null.
     */
    private JSONObject getActionForRequestedStep(String stepName, JSONObject callbacks) {
        JSONObject result = null;
        Iterator<String> callbackKeysIterator = callbacks.keys();
        String matchStep = ASSET_ACTION_PREFIX + stepName;
        while (callbackKeysIterator.hasNext()) {
            try {
                String keyName = callbackKeysIterator.next();
                if (keyName.equals(matchStep)) {
                    result = callbacks.getJSONObject(keyName);
                    break;
                }
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#getActionForRequestedStep()) Can't parse JSON. Message: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds the context for a next-step request from the banner definition. campaignId and id are
     * copied only when present, and source is always htmlBanner, so the result has at least one
     * key.
     */
    private JSONObject getCampaignContext() {
        JSONObject bannerDefinition = mBanner.getBannerDefinition();
        JSONObject jsonObject = new JSONObject();
        if (bannerDefinition.has("campaignId")) {
            try {
                jsonObject.put("campaignId", bannerDefinition.getString("campaignId"));
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#getCampaignContext()) Can't parse JSON. Message: " + e.getMessage());
            }
        }
        if (bannerDefinition.has("id")) {
            try {
                jsonObject.put("id", bannerDefinition.getString("id"));
            } catch (JSONException e) {
                D360Logger.e("(BannerWebViewClient#getCampaignContext()) Can't parse JSON. Message: " + e.getMessage());
            }
        }
        try {
            jsonObject.put("source", "htmlBanner");
        } catch (JSONException e) {
            D360Logger.e("(BannerWebViewClient#getCampaignContext()) Can't parse JSON. Message: " + e.getMessage());
        }

        return jsonObject;
    }
}
