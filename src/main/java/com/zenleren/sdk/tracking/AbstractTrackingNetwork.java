/*
 * Base for one tracking network that TrackingNetworkController keeps by name. It holds the options
 * and the adapter that subclasses use. The controller overwrites the options when the network is
 * added, calls the lifecycle and channel methods directly, and forwards events and flushes only to
 * a non-null adapter.
 */
package com.zenleren.sdk.tracking;

import android.content.Context;

import com.zenleren.sdk.D360Channel;
import com.zenleren.sdk.core.Container;

public abstract class AbstractTrackingNetwork {

    /**
     * Null until setTrackingAdapter is called; until then the controller sends this network no
     * events or flushes.
     */
    public TrackingAdapter mTrackingAdapter;
    public TrackingAdapterOptions mTrackingAdapterOptions = null;

    /**
     * Options given here are replaced by those passed to addTrackingNetwork.
     */
    public AbstractTrackingNetwork (TrackingAdapterOptions trackingAdapterOptions) {
        super();

        mTrackingAdapterOptions = trackingAdapterOptions;
    }

    /**
     * Process the logic needed to shutdown the tracking network.
     */
    public abstract void shutdown ();

    public abstract void postInitTrackingNetwork ();

    public TrackingAdapter getTrackingAdapter() {
        return mTrackingAdapter;
    }

    public TrackingAdapterOptions getTrackingAdapterOptions() {
        return mTrackingAdapterOptions;
    }

    /**
     * Get the tracking network name.
     */
    public abstract String getTrackingNetworkName();

    /**
     * Init the specific tracking network.
     */
    public abstract void initTrackingNetwork (Context applicationContext, Container container);

    /**
     * Update the attributed channel.
     */
    public abstract void updateChannel (D360Channel d360Channel);

    public AbstractTrackingNetwork setTrackingAdapter(TrackingAdapter trackingAdapter) {
        mTrackingAdapter = trackingAdapter;
        return this;
    }

    public AbstractTrackingNetwork setTrackingAdapterOptions(TrackingAdapterOptions trackingAdapterOptions) {
        mTrackingAdapterOptions = trackingAdapterOptions;
        return this;
    }
}
