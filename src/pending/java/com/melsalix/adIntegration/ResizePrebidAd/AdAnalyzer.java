/*
 * Finds the first WebView inside an ad view and reads the HTML of its page body, reporting the
 * outcome asynchronously through an AdAnalyzerListener. getHtmlFromAdView checks the input,
 * searches the view tree depth-first, then runs a script in the WebView it found. Every failure
 * path ends in listener.onError, and success ends in webViewWasEvaluated.
 */
package com.melsalix.adIntegration.ResizePrebidAd;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prebid.mobile.LogUtil;

public class AdAnalyzer {
    private static final String INNER_HTML_SCRIPT = "document.body.innerHTML";

    public static void getHtmlFromAdView(View adView, AdAnalyzerListener listener) {
        if (adView == null) {
            warnAndTriggerFailure(new IllegalArgumentException("adView is null"),listener);
            return;
        }
        WebView webView = recursivelyFindWebView(adView);
        if (webView == null) {
            warnAndTriggerFailure(new NoWebViewFoundException(),listener);
            return;
        }
        getInnerHtmlScript(webView,listener);
    }

    private static void getInnerHtmlScript(WebView webView,AdAnalyzerListener listener) {
        webView.evaluateJavascript(INNER_HTML_SCRIPT, html -> {
            // evaluateJavascript returns the script result JSON-encoded, so a missing body arrives
            // as the four-character string null rather than a Java null; both cases count as no
            // HTML loaded.
            if (html == null || "null".equals(html)) {
                listener.onError(new NoHtmlLoadedException());
                return;
            }
            listener.webViewWasEvaluated(html);
        });
    }


    private static WebView recursivelyFindWebView(View adView) {
        if (adView instanceof ViewGroup) {
            ViewGroup adViewGroup = (ViewGroup) adView;

            if (adView instanceof WebView)
                return (WebView) adView;

            // Children are searched depth-first in index order, and the first WebView found at any
            // depth ends the search; a view that is not a group yields null.
            for (int child = 0; child < adViewGroup.getChildCount(); child++) {
                WebView webView = recursivelyFindWebView(adViewGroup.getChildAt(child));
                if (webView != null)
                    return webView;
            }
        }
        return null;
    }

    private static void warnAndTriggerFailure(Exception exception, AdAnalyzerListener listener) {
        LogUtil.warning(exception.getMessage());
        listener.onError(exception);
    }

}
