package com.zenleren.sdk;

/**
 * The push provider the SDK asks for a push token; the token is handed back to the SDK's push
 * service when it arrives.
 */
public interface PushProviderInterface {

    /** Sets the provider up; called once when the SDK has started. */
    void init();

    void requestForPushToken();
}
