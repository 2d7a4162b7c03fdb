/*
 * Registry of tracking networks keyed by name that fans out lifecycle calls and events to every
 * registered network. Adding a network whose name is already present replaces the earlier one.
 * Events and flushes go to each network's adapter, skipping networks without one, while init,
 * post-init, channel updates and shutdown call the network itself. HashMap iteration gives no
 * fixed order of networks.
 */
package com.zenleren.sdk.tracking;

import android.content.Context;

import com.zenleren.sdk.D360Channel;
import com.zenleren.sdk.core.Container;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

public class TrackingNetworkController {

    public static final String LOG_PREFIX = "TrackingNetworkController";

    /**
     * The key is getTrackingNetworkName, read twice when adding, so that name should stay stable.
     */
    public final Map<String, AbstractTrackingNetwork> mNetworks = new HashMap<String, AbstractTrackingNetwork>();

    /**
     * Add a tracking network to the current list.
     */
    public void addTrackingNetwork (AbstractTrackingNetwork trackingNetwork, TrackingAdapterOptions trackingAdapterOptions) {
        // A null network, or one without a name, is logged and not stored.
        if (null != trackingNetwork) {
            if (null != trackingNetwork.getTrackingNetworkName()) {
                // Overwrites the options set in the network's constructor, even with null.
                trackingNetwork.setTrackingAdapterOptions(trackingAdapterOptions);

                mNetworks.put(trackingNetwork.getTrackingNetworkName(), trackingNetwork);
            } else {
                D360Logger.e("[" + TrackingNetworkController.class.getSimpleName() + "#addTrackingNetwork()] Trying add tracking network without name");
            }
        } else {
            D360Logger.e("[" + TrackingNetworkController.class.getSimpleName() + "#addTrackingNetwork()] Trying add null as tracking network");
        }
    }

    /**
     * Flush all the events on each tracking adapter.
     */
    public void flushAllEvents () {
        // Networks with no adapter yet are skipped.
        for (AbstractTrackingNetwork current : mNetworks.values()) {
            TrackingAdapter trackingAdapter = current.getTrackingAdapter();

            if (null != trackingAdapter) {
                trackingAdapter.flushAllEvents();
            }
        }
    }

    /**
     * Get a tracking network from the list by name if exists.
     */
    public AbstractTrackingNetwork getTrackingNetwork(String trackingNetworkName) {
        return mNetworks.get(trackingNetworkName);
    }

    /**
     * Start all the tracking networks registered.
     */
    public void initTrackingNetwork (Context applicationContext, Container container) {
        // No exception handling, so a throwing network stops the loop and the networks after it
        // are not started.
        for (Map.Entry<String, AbstractTrackingNetwork> current : mNetworks.entrySet()) {
            D360Logger.i("[" + TrackingNetworkController.class.getSimpleName() + "#initTrackingNetwork()] Starting the " + current.getKey() + " tracking network");
            current.getValue().initTrackingNetwork(applicationContext, container);
        }
    }

    /**
     * Log an event on all the Adapters.
     */
    public void logEvent (Event event) {
        for (AbstractTrackingNetwork current : mNetworks.values()) {
            TrackingAdapter trackingAdapter = current.getTrackingAdapter();

            if (null != trackingAdapter) {
                trackingAdapter.logEvent(event);
            }
        }
    }

    /**
     * Calls every network regardless of whether it has an adapter.
     */
    public void postInitTrackingNetwork () {
        for (AbstractTrackingNetwork current : mNetworks.values()) {
            current.postInitTrackingNetwork();
        }
    }

    /**
     * Shutdown all the tracking networks registered.
     */
    public void shutDownTrackingNetworks () {
        // Networks stay registered afterwards, so later events still reach their adapters.
        for (AbstractTrackingNetwork current : mNetworks.values()) {
            current.shutdown();
        }
    }

    /**
     * Notify each tracking network that the channel has changed.
     */
    public void updateChannel (D360Channel d360Channel) {
        // The channel is passed to each network as given, including null.
        for (AbstractTrackingNetwork current : mNetworks.values()) {
            current.updateChannel(d360Channel);
        }
    }

}
