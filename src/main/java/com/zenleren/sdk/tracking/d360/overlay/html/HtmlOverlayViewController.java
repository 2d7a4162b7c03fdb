/*
 * Runs an HTML overlay inside a D360OverlayActivity. onOverlayOpened records the activity, shows
 * the spinner and applies fullscreen. It then checks for a URL and id, configures the WebView with
 * an OverlayWebViewClient, sets up the close button and loads either preloaded HTML or the live
 * URL, and reports the opening once per overlay. Later events come back from the web view client
 * (close commands, clicks, actions, action failures, main-page errors) or from the activity (back
 * press, close). Each event notifies the in-app delegate when one is set, may finish the activity
 * and is reported to the OverlayController. closeOverlay and onActionReceived use the activity
 * stored at open time, so they need onOverlayOpened to have run first.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.zenleren.sdk.D360InAppService;
import com.zenleren.sdk.R;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inapp.OverlayInAppMessage;
import com.zenleren.sdk.tracking.d360.overlay.D360OverlayActivity;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayViewController;
import com.zenleren.sdk.tracking.d360.overlay.models.CloseButton;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayDefinitionHtml;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

/**
 * this class is called by the interstitial overlays to display their WebView and handle the callback from the webview.
 * in capabilities, the Html overlay supports to 
 * - load webpages
 * - load preloaded HTML
 * - Handle close button actions (show/hide + an onClick listener to enable closing of the overlay
 * - Handle FullScreen 
 * - open webview
 * - notifies clicks/errors/closed/action/action failure
 */
public class HtmlOverlayViewController implements OverlayViewController {
    public final String LOG_PREFIX = "HtmlOverlayViewController";

    public final OverlayController mOverlayController;
    public final InAppController mInAppController;
    /**
     * Set only in onOverlayOpened and never cleared here.
     */
    public D360OverlayActivity mOverlayActivity;
    /**
     * Null until a valid overlay is opened, and null again after onOverlayClosed.
     */
    public WebView mWebView;
    public ProgressBar mSpinner;
    public CloseButtonSetup mCloseButtonSetup;

    public HtmlOverlayViewController(InAppController inAppController, OverlayController overlayController) {
        mInAppController = inAppController;
        mOverlayController = overlayController;
    }

    @Override
    public void onOverlayOpened(D360OverlayActivity overlayActivity, Overlay overlay) {
        mOverlayActivity = overlayActivity;
        // Created before the WebView is configured, so OverlayWebViewClient can fetch it through
        // getCloseButtonSetup when a page finishes.
        mCloseButtonSetup = new CloseButtonSetup(overlay, mOverlayActivity);

        // get overlay spinner
        mSpinner = (ProgressBar)mOverlayActivity.findViewById(R.id.spinner);
        // The spinner stays visible until OverlayWebViewClient.onPageFinished hides it. It is
        // assigned before getWebViewWithSettings because that method hands this same reference to
        // the client.
        mSpinner.setVisibility(View.VISIBLE);

        if (overlay.isFullscreen()) {
            mOverlayActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        OverlayDefinitionHtml definition = ((OverlayDefinitionHtml)overlay.getDefinition());
        String url = definition.getUrl();
        String overlayId = overlay.getId();
        // if url or id is missing, report the error and finish the activity
        if (url == null || url.isEmpty() || overlayId == null || overlayId.isEmpty()) {

            // With no URL or id nothing is loaded: the error is reported and the activity
            // finished. The return also skips the opened reporting below, so such an overlay is
            // never marked open.
            mOverlayController.reportOverlayError(overlay, "[" + LOG_PREFIX + "#onInAppMessageOpened()] Overlay not opened: the overlay object has no Url or no Id.");
            mOverlayActivity.finish();
            return;
        } else {
            // The WebView is configured before the close-button setup runs and before anything is
            // loaded, so the client is in place for the first page.
            mWebView = getWebViewWithSettings(overlay, mOverlayActivity, url);

            // set up close button. handles hide/show & click handler
            mCloseButtonSetup.run();

            //  load definition.
            if (overlay.hasPreloadedDefinition()) {
                D360Logger.d("[" + LOG_PREFIX + "#onInAppMessageOpened()] Load preloaded HTML");
                // Preloaded HTML is rendered with the overlay URL as its base so relative
                // resources resolve as if the page had been fetched from there. Otherwise the URL
                // is fetched live.
                String content = definition.getPreloadedOverlay();
                loadHtml(content, url);
            }
            else {
                D360Logger.d("[" + LOG_PREFIX + "#onInAppMessageOpened()] Load overlay with id: " + overlayId + ", url: " + url);
                loadUrl(url);
            }
        }

        // The open flag limits the delegate callback and the opened report to one per overlay.
        // Calling this again for an overlay already marked open still rebuilds the view but
        // reports nothing.
        if (!overlay.isOpen()) {
            if (mInAppController.getInAppDelegate() != null) {
                OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
                mInAppController.getInAppDelegate().onInAppMessageOpened(inAppMessage);
            }
            mOverlayController.reportOverlayOpened(overlay);
            overlay.setOpen(true);
        }
    }

    @Override
    public void onOverlayClicked(Overlay overlay) {
        mOverlayController.reportOverlayCLicked(overlay);
    }

    @Override
    public void onOverlayBackPressed(Overlay overlay) {
        // notify the delegate that the user dismissed the message
        if (mInAppController.getInAppDelegate() != null) {

            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            mInAppController.getInAppDelegate().onInAppMessageDismissed(inAppMessage, D360InAppService.DismissReason.USER_CLOSED);
        }
        // Unlike closeOverlay, this does not finish the activity. It only notifies the delegate
        // with USER_CLOSED and reports the close.
        mOverlayController.reportOverlayClosed(overlay);
    }

    @Override
    public void onOverlayClosed(D360OverlayActivity overlayActivity, Overlay overlay) {
        // Stops any page load in progress and drops the WebView reference. The spinner, activity
        // and close-button setup are left untouched.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView = null;
        }
    }

    /**
     * @param overlay {@link Overlay}
     * this function is called when the close button or a close command is used.
     * it generates a dismissed callback to the customer app if available,
     * finishes the activity and reports the overlay closed event
     */
    public void closeOverlay(Overlay overlay) {
        // Reached from the close-button click and from a close command in the page. The delegate
        // hears USER_CLOSED first, then the activity finishes and the controller is told last.
        if (mInAppController.getInAppDelegate() != null) {
            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            mInAppController.getInAppDelegate().onInAppMessageDismissed(inAppMessage, D360InAppService.DismissReason.USER_CLOSED);
        }

        mOverlayActivity.finish();
        mOverlayController.reportOverlayClosed(overlay);
    }

    /**
     * @return the close button setup
     */
    public CloseButtonSetup getCloseButtonSetup() {
        return mCloseButtonSetup;
    }

    @Override
    public void onOverlayError(Overlay overlay, String errorMessage) {

        // Main-page HTTP errors from OverlayWebViewClient arrive here. The activity is
        // null-checked, so an error arriving before any activity was recorded still reaches the
        // delegate and the controller.
        if (mInAppController.getInAppDelegate() != null) {

            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            mInAppController.getInAppDelegate().onInAppMessageError(inAppMessage, errorMessage);
        }
        if (mOverlayActivity != null) {
            mOverlayActivity.finish();
        }
        mOverlayController.reportOverlayError(overlay, errorMessage);
    }

    public void onActionReceived(Overlay overlay, Action action) {
        // With a delegate, the activity finishes only if the delegate agrees, and the dismissal is
        // reported as USER_ENGAGED. Without a delegate, every action closes the overlay.
        if (mInAppController.getInAppDelegate() != null) {
            OverlayInAppMessage inAppMessage = OverlayInAppMessage.fromOverlay(overlay);
            boolean shouldDismiss = mInAppController.getInAppDelegate().shouldDismissInAppMessage(inAppMessage);
            if (shouldDismiss) {
                mOverlayActivity.finish();
                mInAppController.getInAppDelegate().onInAppMessageDismissed(inAppMessage,
                        D360InAppService.DismissReason.USER_ENGAGED);
            }
        } else {
            mOverlayActivity.finish();
        }

        // The action is forwarded to the controller in every case, after any finish.
        mOverlayController.onActionReceived(action);
    }

    public void onActionFailed(Action action, HashMap<String, String> errors) {
        // Action failures bypass the delegate and go straight to the controller with the error
        // map.
        mOverlayController.onActionFailed(action, errors);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView getWebViewWithSettings(Overlay overlay, D360OverlayActivity webViewActivity, String url) {
        // The transparent background lets the activity layout show through any transparent parts
        // of the page.
        WebView webView = (WebView)webViewActivity.findViewById(R.id.overlayWebview);
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebViewClient webViewClient = new OverlayWebViewClient(overlay, this, mSpinner, url);
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed by the page's own scripts and by the evaluateJavascript call in
        // OverlayWebViewClient that reads back the rendered HTML. DOM storage turns on
        // localStorage and sessionStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together these honour the page's viewport meta tag and zoom out so the content width
        // fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        return webView;
    }

    /**
     * @param data HTML
     * @param baseUrl baseUrl to load relative paths
     */
    private void loadHtml(String data, String baseUrl) {
        // The history URL is null, and the MIME type and encoding are fixed to UTF-8 HTML.
        mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
    }

    /**
     * @param url URL to load in WebView
     */
    private void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * close button listening interface
     */
    public class CloseButtonCallback implements View.OnClickListener {
        public final Overlay mOverlay;

        public CloseButtonCallback(Overlay overlay) {
            mOverlay = overlay;
        }
        @Override
        public void onClick(View v) {
            // A click takes the same path as a close command sent from the page.
            closeOverlay(mOverlay);
        }
    }

    /**
     * Decides whether the close button stays on screen and wires up its click handler. The display
     * rule is evaluated against mOverlayContents. Runs once right after the WebView is configured,
     * and again from OverlayWebViewClient with the rendered HTML after a page finishes.
     */
    public class CloseButtonSetup implements Runnable {
        public final Overlay mOverlay;
        public final D360OverlayActivity mActivity;
        /**
         * Null until preloaded HTML or rendered page content is supplied.
         */
        public String mOverlayContents;

        public CloseButtonSetup(Overlay overlay, D360OverlayActivity activity) {
            mOverlay = overlay;
            mActivity = activity;

            if (mOverlay.hasPreloadedDefinition()) {
                // Seeding with the preloaded HTML lets the first run decide visibility before
                // anything has rendered.
                mOverlayContents = mOverlay.getDefinition().getPreloadedOverlay();
            }
        }

        @Override
        public void run() {
            OverlayDefinitionHtml definitionHtml = (OverlayDefinitionHtml) mOverlay.getDefinition();
            // no definition, no action
            if (definitionHtml == null) {
                D360Logger.d("[" + LOG_PREFIX + "." + "CloseButtonSetup" + "#run()] " +
                        "No overlay definition found. Terminating");
                return;
            }

            CloseButton closeButton = definitionHtml.getCloseButton();
            // no close button sent by backend, no action
            if (closeButton == null) {
                D360Logger.d("[" + LOG_PREFIX + "." + "CloseButtonSetup" + "#run()] " +
                        "No close button definition found. Terminating");
                return;
            }

            // get + hide existing close button
            ImageButton existingCloseButton = (ImageButton) mActivity.findViewById(R.id.closeButton);

            // if no button needed, remove existing button(s)
            if (! closeButton.shouldDisplayCloseButton(mOverlayContents) && existingCloseButton != null) {

                // The button is removed rather than hidden: detached from its parent ViewGroup, so
                // findViewById no longer finds it on later runs.
                ViewParent containerView = existingCloseButton.getParent();
                if (containerView != null && containerView instanceof ViewGroup) {
                    ((ViewGroup)containerView).removeView(existingCloseButton);
                }

                return;
            }

            // apply properties to the close button, then attach the listener
            existingCloseButton = closeButton.applyProperties(existingCloseButton, mActivity);
            // The listener is attached only when applyProperties returns a button.
            if (existingCloseButton != null) {
                existingCloseButton.setOnClickListener(new HtmlOverlayViewController.CloseButtonCallback(mOverlay));
            }
        }

        public CloseButtonSetup updateOverlayContents(String contents) {
            // Returns this so the caller can chain run(), as PageLoadedJsCallback does.
            mOverlayContents = contents;
            return this;
        }
    }
}
