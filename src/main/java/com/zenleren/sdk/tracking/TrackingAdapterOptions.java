/*
 * Mutable holder for the SDK options handed to each tracking network; the value may be null, and
 * the setter returns this for chaining.
 */
package com.zenleren.sdk.tracking;

import com.zenleren.sdk.D360Options;

public class TrackingAdapterOptions {

    public D360Options mSdkOptions = null;

    public TrackingAdapterOptions(D360Options sdkOptions) {
        mSdkOptions = sdkOptions;
    }

    /**
     * Retrieve the current D360 SDK options.
     */
    public D360Options getSdkOptions() {
        return mSdkOptions;
    }

    public TrackingAdapterOptions setSdkOptions(D360Options sdkOptions) {
        mSdkOptions = sdkOptions;

        return this;
    }
}
