package com.zenleren.sdk;

/**
 * Receives the custom payloads of data actions.
 */
public interface D360DataServiceDelegate {

    void onCustomPayloadReceived(D360CustomPayload customPayload);
}
