/*
 * Routes tracked events either into a local SQLite queue or straight to a background service, and
 * ties that queue to the app's foreground state. logEvent stores regular and custom events as
 * QUEUED rows through a task on the database controller, then starts the service for high-priority
 * ones with an intent built by EventQueueDirector. Other event types skip storage and go only to
 * notifyService. onAppOpened starts the queue and registers a connectivity receiver, and
 * onAppClosed stops both. shutdown sets a flag that turns later open and close callbacks into
 * no-ops, and cleanEvents resets rows left in SENDING back to QUEUED.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenleren.sdk.core.Container;
import com.zenleren.sdk.services.appactivity.AppActivityWatcher;
import com.zenleren.sdk.services.appactivity.AppStateCallback;
import com.zenleren.sdk.services.crypto.HashingEngine;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.storage.sql.structure.AbstractEntity;
import com.zenleren.sdk.tracking.TrackingAdapter;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.d360.http.NetworkStateReceiver;
import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.tracking.d360.storage.EventGateway;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to queue events that are getting logged through.
 * Regular and custom events are stored in the local database before being sent.
 */
public class D360TrackingAdapter implements TrackingAdapter, AppStateCallback {

    /**
     * Prefix put in front of every log message from this class.
     */
    public final static String LOG_PREFIX = "D360TrackingAdapter";

    public final Context mContext;
    public final SQLiteDatabaseController mDatabaseController;
    /**
     * Built in the constructor and shared with the network receiver; it creates the service
     * intents and starts and stops the queue.
     */
    public EventQueueDirector mEventQueueDirector;
    public BroadcastReceiver mNetworkStateReceiver;
    /**
     * Records whether mNetworkStateReceiver is currently registered, so that unregisterReceiver
     * runs once per registration; Android throws IllegalArgumentException when a receiver that is
     * not registered is unregistered.
     */
    private boolean mReceiverRegistered;
    /**
     * Set only by shutdown; once true, onAppOpened and onAppClosed return at once, so the queue
     * and receiver are not started again.
     */
    private boolean mShutdown;


    /* *****************************************************************************************************************
     * Constructor
     * ****************************************************************************************************************/

    public D360TrackingAdapter(Context context, Container container, TrackingAdapterOptions options,
                               RegistrationManager registrationManager) {

        mContext = context;

        // Container lookups are keyed by string and cast; the database controller is then used
        // without a null check in enqueueEvent and cleanEvents.
        mDatabaseController = (SQLiteDatabaseController) container.get("DatabaseController");
        KeyValueStorage storage = (KeyValueStorage) container.get("KeyValueStorage");
        HashingEngine hashingEngine = (HashingEngine) container.get("HashingEngine");
        AppActivityWatcher appActivityWatcher = (AppActivityWatcher) container.get("AppActivityWatcher");

        // The watcher may be absent; without it this adapter never gets onAppOpened, so it never
        // starts the queue or registers the network receiver itself.
        if (appActivityWatcher != null) {
            appActivityWatcher.addAppStateCallback(this);
        }

        mEventQueueDirector = new EventQueueDirector(mContext, options, registrationManager, mDatabaseController, storage, hashingEngine);
        // The receiver holds the same director, so connectivity broadcasts act on this adapter's
        // queue.
        mNetworkStateReceiver = new NetworkStateReceiver(mEventQueueDirector);
    }


    /* *****************************************************************************************************************
     * Private methods
     * ****************************************************************************************************************/

    /**
     * Stores the event in the database and notifies the event service about it.
     *
     * @param event the event to store and send
     */
    private void enqueueEvent(final Event event) {

        Class<EventGateway> gClass = EventGateway.class;

        // Serializing, storing and notifying all run inside the task the controller hands an
        // EventGateway to, so when create succeeds notifyService sees the event with its database
        // id already set.
        mDatabaseController.enqueueTask(gClass, new SQLiteDatabaseController.TaskCallback<EventGateway>() {

            @Override
            public void run(EventGateway gateway) {

                // Stays null if the event yields no JSON or serialization throws; the row is still
                // written, with a null payload.
                String payload = null;

                try {
                    JSONObject json = event.toJson();
                    if (json != null) {
                        payload = json.toString();
                    }
                } catch (JSONException e) {
                    D360Logger.e("[" + LOG_PREFIX + "#enqueueEvent()] JSON parsing exception. Message: " + e.getMessage());
                    e.printStackTrace();
                }

                EventEntity eventEntity = new EventEntity();
                // Each row gets a fresh random UUID as event id, status QUEUED, zero errors and a
                // next-try time of 0, so it can be sent right away; updatedAt 0 marks a row never
                // updated.
                eventEntity.setEventId(UUID.randomUUID().toString())
                        .setPayload(payload)
                        .setStatus(EventEntity.Status.QUEUED)
                        .setPriority(event.getPriority())
                        .setErrorCount(0)
                        .setNextTryAt(0)
                        .setCreatedAt(DateUtil.dbTimestamp())
                        .setUpdatedAt(0);

                // The stored entity's database id, as a string, becomes the event's id; if create
                // returns null the event keeps its earlier id and the service is still notified.
                AbstractEntity entity = gateway.create(eventEntity);
                if (entity != null) {
                    String id = String.valueOf(entity.getId());
                    event.setId(id);
                }

                notifyService(event);
            }

            // A failed database task is ignored: the event is neither stored, sent nor logged.
            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Notifies the queue service about the newly added event
     *
     * @param event the newly added event
     */
    private void notifyService(Event event) {

        // The service is started only for high priority events
        boolean isHighPriority = false;
        // Only HIGH priority starts the service at once; any other priority leaves a stored event
        // waiting in the queue.
        switch (event.getPriority()) {
            case HIGH:
                isHighPriority = true;
                break;
            default:
                break;
        }

        if (isHighPriority) {
            Intent intent = mEventQueueDirector.createIntent(event);
            // createIntent can return null, in which case nothing is started.
            if (intent != null) {
                try {
                    // startService throws IllegalStateException when the app may not start a
                    // background service; the error is logged and a stored event stays queued.
                    mContext.startService(intent);
                } catch (IllegalStateException e) {
                    D360Logger.e("[" + LOG_PREFIX + "#notifyService()] Unable to start registration service: " + e.getMessage());
                }
            }
        }
    }


    /* *****************************************************************************************************************
     * Public Methods
     * ****************************************************************************************************************/

    /*
    ** Any of the events which were left in SENDING state will be changed back to QUEUED state
     */
    public void cleanEvents() {

        Class<EventGateway> gClass = EventGateway.class;
        mDatabaseController.enqueueTask(gClass, new SQLiteDatabaseController.TaskCallback<EventGateway>() {

            @Override
            public void run(EventGateway gateway) {

                ArrayList<EventEntity> events = gateway.findAllWithStatus(EventEntity.Status.SENDING);

                if (events.size() > 0) {
                    D360Logger.w("[" + LOG_PREFIX + "#cleanEvents()] Cleaning " + events.size() + " events.");
                    // Each stuck row is written back on its own: three SENDING rows give one
                    // warning and three updateEvent calls.
                    for (EventEntity event : events) {
                        event.setStatus(EventEntity.Status.QUEUED);
                        gateway.updateEvent(event);
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void flushAllEvents() {

        // A null event asks for an intent not tied to one event; unlike notifyService, the result
        // goes to startService without a null check.
        Intent intent = mEventQueueDirector.createIntent(null);
        try {
            mContext.startService(intent);
        } catch (IllegalStateException e) {
            D360Logger.e("[" + LOG_PREFIX + "#flushAllEvents()] " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void logEvent(Event event) {

        // SDK_REGULAR and CUSTOM share one branch and are stored first; every other type gets no
        // database row and goes only to notifyService, so it reaches the service only when its
        // priority is HIGH.
        switch (event.getEventType()) {

            case SDK_REGULAR:
            case CUSTOM:
                enqueueEvent(event);
                break;
            default:
                notifyService(event);
                break;
        }
    }

    @Override
    public void onAppClosed() {
        if (mShutdown) {
            return;
        }
        D360Logger.d("[" + LOG_PREFIX + "#onAppClosed()] Stopping the events queue");
        mEventQueueDirector.stopQueue();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onAppOpened(boolean openedFromBackground) {
        if (mShutdown) {
            return;
        }
        D360Logger.d("[" + LOG_PREFIX + "#onAppOpened()] Starting the events queue");
        mEventQueueDirector.startQueue();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every open; the flag lets onAppClosed or shutdown undo it.
        mContext.registerReceiver(mNetworkStateReceiver, networkFilter);
        mReceiverRegistered = true;
    }

    @Override
    public void onActivityChange(String activity) {

    }

    public void setApiUrl(String apiUrl) {
        mEventQueueDirector.setApiUrl(apiUrl);
    }

    @Override
    public void shutdown() {
        // Set before anything else so that app-state callbacks arriving later no longer touch the
        // queue.
        mShutdown = true;
        mEventQueueDirector.stopQueue();
        // Unlike onAppClosed, this also removes the director's background handler.
        mEventQueueDirector.removeBackgroundHandler();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mNetworkStateReceiver);
            mReceiverRegistered = false;
        }
    }
}
