package com.zenleren.sdk;

/**
 * Lets the app handle a url itself: returning false keeps the SDK from opening it.
 */
public interface D360UrlDelegate {

    boolean sdkShouldOpenUrl(String url);
}
