/*
 * Web view client for HTML overlays that reports page events back to HtmlOverlayViewController.
 * When a page finishes it hides the spinner, shows the WebView and, on KitKat and later, reads the
 * rendered HTML back through JavaScript so the close-button rule can be re-evaluated. HTTP errors
 * count as overlay errors only for the main URL. Navigation to d360-scheme URLs is consumed and
 * turned into close or action commands; other URLs load in place when valid.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.overlay.OverlayUtil;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

/**
 * WebViewClient class to handle schemas, errors, and hide spinner
 */
public class OverlayWebViewClient extends WebViewClient {
    public final String LOG_PREFIX = "OverlayWebViewClient";

    public final Overlay mOverlay;
    public final HtmlOverlayViewController mHtmlOverlayViewController;
    public final ProgressBar mSpinner;
    public final String mMainFile;

    public OverlayWebViewClient(Overlay overlay, HtmlOverlayViewController viewController, ProgressBar spinner, final String mainFile) {
        mOverlay = overlay;
        mHtmlOverlayViewController = viewController;
        mSpinner = spinner;
        mMainFile = mainFile;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This is the same spinner the controller made visible on open.
        mSpinner.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        // evaluateJavascript exists only from KitKat. On older versions the close button keeps the
        // decision made at open time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PageLoadedJsCallback jsCloseButtonCallback = new PageLoadedJsCallback(mHtmlOverlayViewController.getCloseButtonSetup());
            // The script wraps the live DOM in html tags and returns it. The callback receives the
            // value JSON-encoded, that is, as a quoted and escaped string.
            view.evaluateJavascript("(function() { return ('<html>'+document.documentElement.innerHTML+'</html>'); })();", jsCloseButtonCallback);
        }
        D360Logger.d("[" + LOG_PREFIX + "#onPageFinished] Overlay is displayed.");
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int errorCode = errorResponse.getStatusCode();
            String reason = errorResponse.getReasonPhrase();
            String url = request.getUrl() != null ? request.getUrl().toString() : "";

            String error = errorCode + " " + reason;
            // Without a main URL there is nothing to compare against, so every HTTP error is
            // ignored.
            if (mMainFile == null) {
                return;
            }

            // Only the main URL, with or without a trailing slash, fails the overlay. For example,
            // a 404 on it yields the message "<url> | 404 Not Found" and closes the activity.
            // Errors on sub-resources are only logged.
            if (url.contentEquals(mMainFile) || url.contentEquals(mMainFile + "/")) {
                D360Logger.e("[" + LOG_PREFIX + "#onReceivedHttpError] Main url '" + url + "' error: " + error);
                error = url + " | " + error;
                mHtmlOverlayViewController.onOverlayError(mOverlay, error);
            } else {
                D360Logger.d("[" + LOG_PREFIX + "#onReceivedHttpError] Resource url '" + url + "' error: " + error);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. False lets it load in
        // place.
        boolean result = true;

        // parse the url: if the scheme is 360 Dialog's one, handle it.
        Scheme scheme = SchemeParser.parseUrl(url);
        // information about the URL:
        // - if schema is not 360 Dialog's - let the WebView load it when it is a valid URL
        // - if schema is 360 Dialog's, call methods depending on the command type
        if (scheme == null || !scheme.isDialog()) {
            // Scheme is null only for a null URL. A URL whose scheme is not d360 is loaded in
            // place when OverlayUtil accepts it and blocked otherwise.
            D360Logger.w("[" + LOG_PREFIX + "#shouldOverrideUrlLoading()] " + "Scheme is not 360 Dialog's " + url);
            if (!OverlayUtil.isUrlValid(url)) {
                D360Logger.w("[" + LOG_PREFIX + "#shouldOverrideUrlLoading()] " +
                        "The received string '" + url + "' is not a valid URL.");
            } else {
                result = false;
            }
            return result;
        }

        if (scheme.getCommandType() == Scheme.CommandType.CLOSE) {
            mHtmlOverlayViewController.closeOverlay(mOverlay);
        }
        else if (scheme.getCommandType() == Scheme.CommandType.ACTION) {
            mHtmlOverlayViewController.onOverlayClicked(mOverlay);
            if (scheme.getAction() != null) {
                mHtmlOverlayViewController.onActionReceived(mOverlay, scheme.getAction());
            }
            else {
                // The failure report carries this overlay's tracking payload, tying it to the
                // overlay.
                Action action = new Action().setTrackingPayload(mOverlay.getTrackingPayload());
                HashMap<String, String> errors = new HashMap<>();
                errors.put("message", "The action in Overlay's scheme is invalid.");
                mHtmlOverlayViewController.onActionFailed(action, errors);
            }
        }
        else if (scheme.getCommandType() == Scheme.CommandType.UNKNOWN) {
            D360Logger.w("[" + LOG_PREFIX + "#shouldOverrideUrlLoading()] " +
                    "Scheme is 360 Dialog's but the Command Type is UNKNOWN");
        }

        return result;
    }

    /**
     * Hands the HTML returned by the script in onPageFinished to the close-button setup and reruns
     * it, so the button follows the page as rendered rather than only the preloaded HTML.
     */
    public class PageLoadedJsCallback implements ValueCallback<String> {
        public final HtmlOverlayViewController.CloseButtonSetup mCloseButtonSetup;

        public PageLoadedJsCallback(HtmlOverlayViewController.CloseButtonSetup closeButtonSetup) {
            mCloseButtonSetup = closeButtonSetup;
        }
        @Override
        public void onReceiveValue(String value) {
            mCloseButtonSetup.updateOverlayContents(value).run();
        }
    }
}
