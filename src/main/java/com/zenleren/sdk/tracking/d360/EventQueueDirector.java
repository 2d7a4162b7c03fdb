/*
 * Sends tracked events to a remote HTTP endpoint in batches, driven by a repeating Handler tick
 * and by intents delivered through D360BackgroundService. Each tick posts an intent with no event
 * extra, and onHandleIntent first makes sure the device is registered, sending a one-event
 * registration batch if it is not. It then, on the database controller's task queue, builds a
 * batch from stored events or from the single event in the intent, signs and posts it, and removes
 * finished rows. Stored rows move through statuses (SENDING, then FAILED on a transport error),
 * and each event's type-specific parser receives the response.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;

import com.zenleren.sdk.D360BackgroundService;
import com.zenleren.sdk.services.crypto.HashingEngine;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.d360.event.model.Device;
import com.zenleren.sdk.tracking.d360.event.model.Environment;
import com.zenleren.sdk.tracking.d360.event.model.EventBatch;
import com.zenleren.sdk.tracking.d360.event.response.EventParserFactory;
import com.zenleren.sdk.tracking.d360.event.response.parser.DefaultEventParser;
import com.zenleren.sdk.tracking.d360.http.D360SSLSocketFactory;
import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.http.Request;
import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.d360.storage.EventEntity;
import com.zenleren.sdk.tracking.d360.storage.EventGateway;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.tracking.models.EventPriority;
import com.zenleren.sdk.utils.ConnectionInfo;
import com.zenleren.sdk.utils.D360Logger;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventQueueDirector implements D360BackgroundService.BackgroundActionHandler
{
    public static final String ACTION = "com.zenleren.sdk.Event.QueueDirector";

    public static final String EXTRA_EVENT = "event";

    /**
     * Cap passed to each of the three priority queries, so one DB batch can hold up to 300
     * entities (100 per priority).
     */
    public static final int EVENT_BATCH_LIMIT = 100;

    public static final int DEFAULT_EVENT_FLUSH_INTERVAL_SECONDS = 10;
    public static final int DEFAULT_EVENT_FLUSH_INTERVAL_MILLISECONDS = DEFAULT_EVENT_FLUSH_INTERVAL_SECONDS * 1000; // 10 seconds

    public static final String DEFAULT_API_URL = "https://rt.360dialog.io/xray/events/360dialog/sdk/v1";
    public static final String LOG_PREFIX = "EventQueueDirector";
    
    
    public String mApiUrl = DEFAULT_API_URL;
    public Context mContext;
    public TrackingAdapterOptions mTrackingAdapterOptions;
    /**
     * Milliseconds between ticks; the constructor replaces this default with the configured
     * seconds times 1000.
     */
    public int mEventFlushInterval = DEFAULT_EVENT_FLUSH_INTERVAL_MILLISECONDS;
    public RegistrationManager mRegistrationManager;
    public Device.Builder mDeviceBuilder;
    public Environment.Builder mEnvironmentBuilder;

    public Handler mHandler = new Handler();

    /**
     * Non-null only while the queue is running; the tick reposts itself only when this is set, so
     * stopQueue ends the loop by clearing it.
     */
    public Runnable mEventQueue = null;
    /**
     * One tick: asks the background service to process stored events, then schedules the next
     * tick. A null context or a zero interval returns without reposting, so the loop ends for good
     * until startQueue runs again.
     */
    public Runnable mDefaultEventQueue = new Runnable()
    {
        @Override
        public void run()
        {
            if (mContext == null || mEventFlushInterval == 0)
            {
                return;
            }

            try
            {
                // A null event means no extra, so onHandleIntent reads the batch from the database
                // rather than from the intent.
                Intent intent = EventQueueDirector.this.createIntent(null);

                try
                {
                    // A failure to start the service is logged here rather than thrown, so the
                    // next tick is still scheduled below.
                    mContext.startService(intent);
                }
                catch (IllegalStateException e)
                {
                    D360Logger.e("[" + LOG_PREFIX + "$" + "mDefaultEventQueue" + "#run()] " +
                            "Unable to start registration service: " + e.getMessage());
                }

                if (mEventQueue != null)
                {
                    EventQueueDirector.this.mHandler.postDelayed(mEventQueue, mEventFlushInterval);
                }
            }
            catch (Exception e)
            {
                // mContext is known to be non-null here because of the early return above.
                D360Logger.d("[" + LOG_PREFIX + "$" + "mDefaultEventQueue" + "#run()] " +
                        "Context's class: " + mContext.getClass().getName());

                D360Logger.e("[" + LOG_PREFIX + "$" + "mDefaultEventQueue" + "#run()] " +
                        " Can't schedule for next events polling nor send any events." +
                        "Caused by: " + e.getClass().getName() + ".");

                e.printStackTrace();
            }
        }
    };

    public SQLiteDatabaseController mDatabaseController;
    public HashingEngine mHashingEngine;

    public EventQueueDirector(Context mContext,
                              TrackingAdapterOptions trackingAdapterOptions,
                              RegistrationManager mRegistrationManager,
                              SQLiteDatabaseController mDatabaseController,
                              KeyValueStorage keyValueStorage,
                              HashingEngine hashingEngine)
    {
        this.mContext = mContext;
        this.mRegistrationManager = mRegistrationManager;
        this.mTrackingAdapterOptions = trackingAdapterOptions;
        this.mDatabaseController = mDatabaseController;
        this.mHashingEngine = hashingEngine;

        this.mEnvironmentBuilder = new Environment.Builder(
                mContext, 
                trackingAdapterOptions,
                new AppInstanceIdHelper(keyValueStorage));

        this.mDeviceBuilder = new Device.Builder(mContext, keyValueStorage);
        // Configured seconds become milliseconds, e.g. 10 becomes 10000; a configured 0 makes
        // every tick stop the loop.
        this.mEventFlushInterval = trackingAdapterOptions.getSdkOptions().getEventsOptions().getEventFlushInterval() * 1000;

        // Registers this instance to receive intents with ACTION; removeBackgroundHandler undoes
        // this.
        D360BackgroundService.addBackgroundActionHandler(ACTION, this);
    }

    /**
     * Marks all given event entities with the provided status.
     */
    private void batchMarkEventEntitiesWithStatus(EventGateway eventGateway,
                                                  List<EventEntity> entities, EventEntity.Status status)
    {
        if (entities == null)
        {
            return;
        }

        // The registration path passes a null gateway, since its single event has no stored row to
        // update.
        if (eventGateway == null)
        {
            return;
        }

        for (EventEntity entity: entities)
        {
            eventGateway.updateEvent(
                    DefaultEventParser.updateEventEntityStatus(entity, status));
        }
    }

    /**
     * Creates the EventBatch holding the given events
     * together with the environment and device data.
     */
    private EventBatch decorateEvents(ArrayList<Event> events)
    {
        EventBatch eventBatch = new EventBatch();
        eventBatch.setEnvironment(this.mEnvironmentBuilder.build())
                .setDevice(this.mDeviceBuilder.build())
                .setEvents(events);

        return eventBatch;
    }

    /**
     * Executes an HTTP request with the provided EventBatch
     * object and depending on the response performs action
     * with the retrieved event entities.
     */
    private void executeBatch(EventBatch eventBatch, EventGateway eventGateway)
    {
        // Also covers the case where getEventBatchForSendOut returned null because there was
        // nothing to send.
        if (eventBatch == null || !ConnectionInfo.isConnected(mContext))
        {
            return;
        }

        JSONObject requestBodyData;
        try
        {
            requestBodyData = eventBatch.toJson();
            D360Logger.d("[" + LOG_PREFIX + "#executeBatch()] Sending the HTTP request = [\n" +
                    requestBodyData.toString(4)  +
                    "\n]");
        }
        catch (JSONException e)
        {
            D360Logger.e("[" + LOG_PREFIX + "#executeBatch()] Invalid JSON request body created. " +
                    "Message: " + e.getMessage());

            e.printStackTrace();
            return;
        }

        Request httpRequest = new Request();
        httpRequest.addHeader("Content-Type", "application/json");

        // Each optional header is added only when its value exists, so an unregistered device
        // sends neither token nor device id.
        if (this.mRegistrationManager.getApiToken() != null)
        {
            httpRequest.addHeader("D360-Api-Token", this.mRegistrationManager.getApiToken());
        }

        if (this.mRegistrationManager.getDeviceId() != null)
        {
            httpRequest.addHeader("D360-Device-Id", this.mRegistrationManager.getDeviceId());
        }

        if (this.mTrackingAdapterOptions != null &&
                this.mTrackingAdapterOptions.getSdkOptions() != null)
        {
            httpRequest.addHeader("D360-App-Id", this.mTrackingAdapterOptions
                    .getSdkOptions()
                    .getAppId());
        }

        httpRequest.setMethod("POST");
        // The system property zenleren.api.url, when set, replaces the API url, so runs and
        // tests can point the SDK at a local server.
        httpRequest.setUrl(System.getProperty("zenleren.api.url", this.mApiUrl));
        // The payload must be set before signRequest, because the signature is computed over it.
        httpRequest.setPayload(requestBodyData.toString());

        httpRequest = signRequest(httpRequest);

        HttpExecutor httpExecutor = new HttpExecutor(mContext,
                D360SSLSocketFactory.createInstance());

        Response response = null;

        // Mark all entities as sending in the DB
        batchMarkEventEntitiesWithStatus(eventGateway,
                eventBatch.getEventEntities(), EventEntity.Status.SENDING);
        try
        {
            // On IOException response stays null, so the parsing loop below is skipped and the
            // rows keep the FAILED status set in the catch.
            response = httpExecutor.execute(httpRequest);
        }
        catch (IOException e)
        {
            D360Logger.d("[" + LOG_PREFIX + "#executeBatch()] Could not send the request. " +
                    "Message: " + e.getMessage());

            // Mark all unsuccessfully sent entities as failed
            batchMarkEventEntitiesWithStatus(eventGateway,
                    eventBatch.getEventEntities(), EventEntity.Status.FAILED);
        }

        if (response != null)
        {
            // Every event in the batch gets the same response, handed to the parser chosen by that
            // event's type; onHandleIntent checks isRegistered again after this runs for the
            // registration event.
            for (Event event: eventBatch.getEvents())
            {
                EventParserFactory.getParser(event.getEventType()).parse(response, event);
            }
        }
    }

    /**
     * Returns an EventBatch filled with Event objects
     * retrieved from the Intent or from the database. Returns
     * null if the internet connection is unavailable or
     * there are no events to send.
     */
    private EventBatch getEventBatchForSendOut(Intent intent, EventGateway eventGateway)
    {
        if (!ConnectionInfo.isConnected(mContext))
        {
            D360Logger.d("[" + LOG_PREFIX + "#getEventBatchForSendOut()] No internet connection. Skipping");

            return null;
        }

        EventBatch eventBatch = null;
        ArrayList<Event> events = new ArrayList<>();
        ArrayList<EventEntity> eventEntities = new ArrayList<>();

        // No event extra means a periodic tick: collect stored, sendable events in priority order
        // HIGH, NORMAL, then ANY, each query capped at EVENT_BATCH_LIMIT; with 120 HIGH rows only
        // 100 are taken.
        if (intent == null ||
                intent.getExtras() == null ||
                !intent.getExtras().containsKey(EXTRA_EVENT))
        {
            D360Logger.d("[" + LOG_PREFIX + "#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.HIGH.name() + "\" priority");
            eventEntities.addAll(eventGateway.findAllSendableWithPriority(EventPriority.HIGH, EVENT_BATCH_LIMIT));

            D360Logger.d("[" + LOG_PREFIX + "#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.NORMAL.name() + "\" priority");
            eventEntities.addAll(eventGateway.findAllSendableWithPriority(EventPriority.NORMAL, EVENT_BATCH_LIMIT));

            D360Logger.d("[" + LOG_PREFIX + "#getEventBatchForSendOut()] Querying for the events with the \"" + EventPriority.ANY.name() + "\" priority");
            eventEntities.addAll(eventGateway.findAllSendableWithPriority(EventPriority.ANY, EVENT_BATCH_LIMIT));

            if (eventEntities.size() > 0)
            {
                events = getEventsFromEntities(eventGateway, eventEntities);
            }
        }
        else
        {
            Event event = null;
            try
            {
                // The extra holds the event's toString output, written by createIntent, and must
                // be in the form fromJsonString accepts; otherwise the event is logged and
                // dropped.
                event = Event.fromJsonString(intent.getStringExtra(EXTRA_EVENT));
            }
            catch (JSONException e)
            {
                D360Logger.e("[" + LOG_PREFIX + "#getEventBatchForSendOut()] Can't create the Event object from the " +
                        "JSON String provided. Message: " + e.getMessage());

                e.printStackTrace();
            }

            if (event != null)
            {
                // This path leaves eventEntities empty, so executeBatch changes no row status for
                // an event sent straight from an intent.
                events.add(event);
            }
        }

        // A batch exists only when at least one event was parsed, so a parse failure of every row
        // yields null and no request.
        if (events.size() > 0)
        {
            eventBatch = decorateEvents(events);
            eventBatch.setEventEntities(eventEntities);
        }

        return eventBatch;
    }

    /**
     * Create an ArrayList of the Event objects,
     * retrieved from EventEntity objects representing the
     * events stored in the DB.
     */
    private ArrayList<Event> getEventsFromEntities(EventGateway eventGateway,
                                                   ArrayList<EventEntity> eventEntities)
    {
        ArrayList<Event> events = new ArrayList<>();

        Event event;
        for (EventEntity ev : eventEntities)
        {
            event = null;
            try
            {
                event = Event.fromEntity(ev);
            }
            catch (JSONException e)
            {
                D360Logger.e("[" + LOG_PREFIX + "#getEventsFromEntities()] Error parsing JSON payload. Message: " + e.getMessage());
                e.printStackTrace();
            }

            if (event != null)
            {
                events.add(event);
            }
            else
            {
                // An entity that cannot be turned into an Event is deleted, so it is not queried
                // again on every later tick.
                eventGateway.removeEvent(ev);
                D360Logger.e("[" + LOG_PREFIX + "#getEventsFromEntities()] Can't create the Event object from" +
                        " the provided entity. Removed entity \"" + ev.getId() + "\" from DB.");
            }
        }

        return events;
    }

    private void logSdkValues()
    {
        String deviceId = this.mRegistrationManager.getDeviceId();

        if (deviceId != null)
        {
            D360Logger.i(" \n" +
                    " \n" +
                    "##################################### SDK device id #################################################\n" +
                    "   " + deviceId + "\n" +
                    "#####################################################################################################\n" +
                    " \n");
        }
    }

    /**
     * Runs after every send attempt, even when no batch was built, to delete rows that succeeded
     * and rows that may no longer be retried.
     */
    private void postHandleIntent(EventGateway eventGateway)
    {
        // Remove all successful
        eventGateway.removeAllWithStatus(EventEntity.Status.SUCCESS);

        // Remove all events which are not retryable.
        eventGateway.removeNotRetryableEvents();
    }

    /**
     * Create the HMAC SHA512 hash from
     * the JSON string sent in the body
     * of the request and add it as a header.
     */
    private Request signRequest(Request httpRequest)
    {
        // The request stays unsigned when there is no hashing engine, the algorithm is
        // unavailable, or the hash comes back null.
        if (this.mHashingEngine != null)
        {
            String Base64Hash = null;
            try
            {
                byte[] computedHash = this.mHashingEngine.hash("HmacSHA512", httpRequest.getPayload());

                if (computedHash != null)
                {
                    // NO_WRAP keeps the Base64 text on one line, which a header value needs.
                    byte[] encoded = Base64.encode(computedHash, Base64.NO_WRAP);
                    Base64Hash = new String(encoded);
                }
            }
            catch (NoSuchAlgorithmException e)
            {
                D360Logger.e("[" + LOG_PREFIX + "#signRequest()] The \"HmacSHA512\" is not available at the moment. " +
                        "Message: " +  e.getMessage());
                
            }
            
            if (Base64Hash != null)
            {
                httpRequest.addHeader("D360-Signature", Base64Hash);
            }
        }
        
        return httpRequest;
    }

    /**
     * Builds the intent the background service routes back to onHandleIntent via ACTION; a
     * non-null event is carried as its string form under EXTRA_EVENT.
     */
    public Intent createIntent(Event event)
    {
        Intent intent = new Intent(mContext, D360BackgroundService.class);
        intent.setAction(ACTION);

        if (event != null)
        {
            intent.putExtra(EXTRA_EVENT, event.toString());
        }

        return intent;
    }

    @Override
    public void onHandleIntent(final Intent intent)
    {
        // Send register event before anything 'cause we want to be registered
        if (!this.mRegistrationManager.isRegistered())
        {
            Event registerEvent = this.mRegistrationManager.createRegistrationEvent();

            ArrayList<Event> eventBundle = new ArrayList<>();
            eventBundle.add(registerEvent);

            EventBatch eventBatch = decorateEvents(eventBundle);
            // The registration batch is built in memory only, so a null gateway is passed and no
            // row status is touched.
            this.executeBatch(eventBatch, null);

            // If the send did not leave both token and device id stored, the method returns and
            // stored events stay in the database for a later tick.
            if (!this.mRegistrationManager.isRegistered())
            {
                D360Logger.w("[" + LOG_PREFIX + "#onHandleIntent()] SDK couldn't be registered!");
                return;
            }
            else
            {
                // Registration event sent. Print important values.
                logSdkValues();
            }
        }

        // Reading, sending and cleanup run as one task on the controller's queue, in this order,
        // so the cleanup sees the statuses set during the send.
        this.mDatabaseController.enqueueTask(EventGateway.class, new SQLiteDatabaseController.TaskCallback<EventGateway>()
        {
            @Override
            public void run(EventGateway eventGateway)
            {
                EventBatch eventBatch = getEventBatchForSendOut(intent, eventGateway);

                executeBatch(eventBatch, eventGateway);

                postHandleIntent(eventGateway);
            }

            @Override
            public void onFail()
            {
            }
        });

    }

    public void removeBackgroundHandler()
    {
        D360BackgroundService.removeBackgroundActionHandler(ACTION);
    }

    public void setApiUrl(String apiUrl)
    {
        // A set zenleren.api.url system property still takes precedence over this value in
        // executeBatch.
        this.mApiUrl = apiUrl;
    }

    /**
     * Calling this twice does nothing the second time; the first tick fires after one interval,
     * not at once.
     */
    public void startQueue()
    {
        if (this.mEventQueue != null)
        {
            D360Logger.d("[" + LOG_PREFIX + "#startQueue()] Event sending queue already started");
            return;
        }

        D360Logger.d("[" + LOG_PREFIX + "#startQueue()] Starting event sending queue");
        this.mEventQueue = this.mDefaultEventQueue;
        this.mHandler.postDelayed(mEventQueue, mEventFlushInterval);
    }

    /**
     * Clears the flag and removes any tick already posted, so no further tick fires.
     */
    public void stopQueue()
    {
        D360Logger.d("[" + LOG_PREFIX + "#stopQueue()] Stopping event sending queue");
        this.mEventQueue = null;
        // Removing by mDefaultEventQueue works because startQueue always posts that same Runnable.
        this.mHandler.removeCallbacks(this.mDefaultEventQueue);
    }
}
