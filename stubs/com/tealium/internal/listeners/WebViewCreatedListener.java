// Stand-in for the Tealium SDK's WebViewCreatedListener (com.tealium.internal.listeners); the stand-in creates no web view, so it is never called.
package com.tealium.internal.listeners;

import android.webkit.WebView;

public interface WebViewCreatedListener {

    void onWebViewCreated(WebView webView);
}
