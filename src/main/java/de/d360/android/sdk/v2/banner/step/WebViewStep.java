/*
 * Puts a web page into the banner's view group as this step's display. display first checks that
 * it has an activity, a group and a url. It then builds a DialogWebView on the UI thread and wires
 * in a BannerWebViewClient with the view definition and link setting. The web view takes the place
 * of whatever the group showed, the banner's close button is added, and loading starts last.
 */
package de.d360.android.sdk.v2.banner.step;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.utils.webview.BannerWebViewClient;
import de.d360.android.sdk.v2.banner.utils.webview.DialogWebView;

import org.json.JSONObject;

/**
 * A banner step showing a web page in a web view that fills the banner's view group. The page is
 * either loaded straight from its url, or downloaded first and shown from the local copy.
 */
public class WebViewStep extends AbstractStep {

    private String mHtmlUrl;
    /**
     * Each option stays off unless its setter turns it on.
     */
    private boolean mJavascriptEnabled = false;
    private boolean mOpenLinksInWebView = false;
    private boolean mDownloadContentsLocally = false;
    private JSONObject mViewDefinition;

    public void setHtmlUrl(String htmlUrl) {
        mHtmlUrl = htmlUrl;
    }

    public void setJavascriptEnabled(boolean javascriptEnabled) {
        mJavascriptEnabled = javascriptEnabled;
    }

    public void setOpenLinksInWebView(boolean openLinksInWebView) {
        mOpenLinksInWebView = openLinksInWebView;
    }

    public void setDownloadContentsLocally(boolean downloadContentsLocally) {
        mDownloadContentsLocally = downloadContentsLocally;
    }

    public void setViewDefinition(JSONObject viewDefinition) {
        mViewDefinition = viewDefinition;
    }

    /**
     * Builds the web view on the UI thread and puts it in place of the group's views.
     */
    @Override
    public void display(final ExecutionContext executionContext) {
        final Activity activity = executionContext.getContextActivity();
        final ViewGroup container = executionContext.getRootViewContainer();
        final Banner banner = getBanner();
        // Without an activity, a group or a url nothing can be shown, so the banner gets NOT_SHOWN
        // with no params and nothing is posted to the UI thread.
        if (activity == null || container == null || mHtmlUrl == null) {
            if (banner != null) {
                banner.notifyEvent(Banner.Event.NOT_SHOWN, null);
            }
            return;
        }

        // Views must be touched on the UI thread, and display may be called from another thread.
        // So this work runs later, after display has returned.
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                DialogWebView webView = new DialogWebView(activity, banner);
                webView.getSettings().setJavaScriptEnabled(mJavascriptEnabled);

                BannerWebViewClient client = new BannerWebViewClient(activity, banner, mHtmlUrl);
                client.setViewDefinition(mViewDefinition);
                client.setOpenLinksInWebView(mOpenLinksInWebView);
                webView.setWebViewClient(client);

                // Clearing first makes the web view replace an earlier step's views instead of
                // sitting beside them.
                container.removeAllViews();
                container.addView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The close button is added after the web view, so it comes later in the group's
                // child order; it is then placed at the upper right.
                if (banner != null && banner.hasCloseButton() && banner.getCloseButton() != null) {
                    container.addView(banner.getCloseButton());
                    banner.setCloseButtonUpperRightPositionParams(banner.getCloseButton());
                }

                // Loading starts only once the client is set, so the client gets the page's
                // callbacks from the first request.
                webView.loadBannerContents(mHtmlUrl, mDownloadContentsLocally);
            }
        });
    }
}
