/*
 * Builds and wires the D360 tracking components when the tracking network is initialized, and
 * undoes part of that wiring on shutdown. initTrackingNetwork pulls shared services from the
 * container and creates the registration manager, tracking adapter, controllers and rule engine.
 * It registers response parsers per event type and dispatcher creators per action name in static
 * factories, and hooks callbacks into the app activity watcher and a local broadcast receiver.
 * postInitTrackingNetwork must run after it, because it uses the registration manager, adapter and
 * rule engine created there. As an Observer of the events options, the class sends a
 * "d360_event_tracking_update" system event when tracking settings change, and updateChannel
 * reports channel opt-in changes the same way.
 */
package com.zenleren.sdk.tracking.d360;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.D360Channel;
import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.core.Container;
import com.zenleren.sdk.services.appactivity.AppActivityWatcher;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.openurl.UrlController;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.AbstractTrackingNetwork;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.ActionDispatcherFactory;
import com.zenleren.sdk.tracking.d360.action.ActionReporter;
import com.zenleren.sdk.tracking.d360.action.context.ContextObserver;
import com.zenleren.sdk.tracking.d360.action.dispatcher.DataActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.dispatcher.DeleteActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.dispatcher.InboxMessageActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.dispatcher.OpenUrlDispatcher;
import com.zenleren.sdk.tracking.d360.action.dispatcher.OverlayDispatcher;
import com.zenleren.sdk.tracking.d360.action.dispatcher.PingDispatcher;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.event.model.EventType;
import com.zenleren.sdk.tracking.d360.event.response.EventParserFactory;
import com.zenleren.sdk.tracking.d360.event.response.parser.DefaultEventParser;
import com.zenleren.sdk.tracking.d360.event.response.parser.RegistrationEventParser;
import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inbox.InboxController;
import com.zenleren.sdk.tracking.d360.inbox.InboxEventReporter;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.tracking.d360.rules.Engine;
import com.zenleren.sdk.tracking.d360.rules.RuleBroadcastReceiver;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Added as an observer of the events options in initTrackingNetwork and removed in shutdown.
 */
public class D360TrackingNetwork extends AbstractTrackingNetwork implements Observer {

    /**
     * Returned by getTrackingNetworkName.
     */
    public final static String NAME = "360 Tracking";

    // Controller
    public EventsController mEventsController;
    /**
     * All controllers stay null until initTrackingNetwork assigns them; the getters below return
     * the fields as they are, so calling them earlier gives null.
     */
    public ActionController mActionController;
    public PushController mPushController;
    public InboxController mInboxController;
    public InAppController mInAppController;
    public OverlayController mOverlayController;

    public RegistrationManager mRegistrationManager;

    public Context mContext;

    public RuleBroadcastReceiver mRuleBroadcastReceiver;
    /**
     * Created in initTrackingNetwork; postInitTrackingNetwork uses it to clear expired actions.
     */
    public Engine mRuleEngine;


    /* *****************************************************************************************************************
     * Constructor
     * ****************************************************************************************************************/

    public D360TrackingNetwork(TrackingAdapterOptions adapterOptions) {
        super(adapterOptions);
    }


    /* *****************************************************************************************************************
     * Private Methods
     * ****************************************************************************************************************/

    private boolean deleteDirectoryRecursive(File dir) {

        // A missing directory skips the listing, and dir.delete then returns false. Contents are
        // removed depth-first because File.delete removes a directory only when it is empty;
        // results for children are ignored and only the top-level delete is returned.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectoryRecursive(file);
                } else {
                    file.delete();
                }
            }
        }

        return dir.delete();
    }

    private void logSdkValues() {

        String deviceId = mRegistrationManager.getDeviceId();

        // The banner is logged only once registration has produced a device id.
        if (deviceId != null) {

            D360Logger.i(" \n \n" +
                    "##################################### SDK device id #################################################\n   " +
                    deviceId +
                    "\n#####################################################################################################\n \n"
            );
        }
    }

    /*
    ** Used to send an event with the current event tracking settings
     */
    private void sendEventTrackingUpdateEvent() {

        Map<String, Object> data = new HashMap<>();
        D360Options.EventsOptions options = getTrackingAdapterOptions().getSdkOptions().getEventsOptions();

        // The options hold "disabled" flags, so each is inverted: system tracking disabled with
        // app tracking on gives system_events_enabled false and app_events_enabled true.
        data.put("system_events_enabled", !options.isSystemTrackingDisabled());
        data.put("app_events_enabled", !options.isTrackingDisabled());

        Event updateEvent = mEventsController.buildInternalEvent("d360_event_tracking_update", data);
        mEventsController.logSystemEvent(updateEvent);
    }


    /* *****************************************************************************************************************
     * Public Methods
     * ****************************************************************************************************************/

    public ActionController getActionController() {
        return mActionController;
    }

    public InAppController getInAppController() {
        return mInAppController;
    }

    public InboxController getInboxController() {
        return mInboxController;
    }

    public OverlayController getOverlayController() {
        return mOverlayController;
    }

    public PushController getPushController() {
        return mPushController;
    }

    @Override
    public void initTrackingNetwork(Context context, Container container) {

        mContext = context;

        // Create the different components used by the D360 tracking network
        KeyValueStorage keyValueStorage = (KeyValueStorage) container.get("KeyValueStorage");
        // A second storage, passed to RegistrationManager next to the main key-value storage.
        KeyValueStorage v2SharedPreferences = (KeyValueStorage) container.get("v2SharedPreferences");

        final SQLiteDatabaseController databaseController = (SQLiteDatabaseController) container.get("DatabaseController");
        AppActivityWatcher appActivityWatcher = (AppActivityWatcher) container.get("AppActivityWatcher");
        // This watcher is used without a null check, unlike the second lookup of the same key
        // further down.
        appActivityWatcher.addAppStateCallback(ContextObserver.getInstance());

        mEventsController = (EventsController) container.get("EventsController");
        // Subscribes to option changes; update() below reacts to them.
        mEventsController.getOptions().addObserver(this);

        // CONTROLLERS
        mRegistrationManager = new RegistrationManager(mEventsController, keyValueStorage, v2SharedPreferences);

        // Tracking adapter: queue & flush
        D360TrackingAdapter trackingAdapter = new D360TrackingAdapter(mContext, container,
                getTrackingAdapterOptions(), mRegistrationManager);

        // Registration responses get their own parser, while regular, push token, event tracking
        // and custom events share one default parser instance.
        RegistrationEventParser eventParserRegistration = new RegistrationEventParser(mRegistrationManager, mContext);
        DefaultEventParser eventParserDefault = new DefaultEventParser(databaseController, mRegistrationManager);

        // The factory is static, so these registrations outlive this object until shutdown calls
        // removeEventResponseParsers.
        EventParserFactory.addEventResponseParser(EventType.SDK_REGISTRATION, eventParserRegistration);

        EventParserFactory.addEventResponseParser(EventType.SDK_REGULAR, eventParserDefault);
        EventParserFactory.addEventResponseParser(EventType.SDK_PUSH_TOKEN, eventParserDefault);
        EventParserFactory.addEventResponseParser(EventType.SDK_EVENT_TRACKING, eventParserDefault);

        // Custom events
        EventParserFactory.addEventResponseParser(EventType.CUSTOM, eventParserDefault);

        // Action Controller
        ActionReporter actionReporter = new ActionReporter(mEventsController);
        // The same ActionReporter is later given to the rule engine, so actions from both go
        // through one reporter.
        mActionController = new ActionController(actionReporter, databaseController);

        // Overlay controller
        mOverlayController = new OverlayController(mContext, mEventsController, mActionController);
        mInAppController = new InAppController(mOverlayController, mActionController);

        // Listen to the app activity watcher
        AppActivityWatcher activityWatcher = (AppActivityWatcher) container.get("AppActivityWatcher");
        // The action controller is added to the watcher only when the lookup returns non-null.
        if (activityWatcher != null) {
            activityWatcher.addAppStateCallback(mActionController);
        }

        // Kept final so the openURL creator below can capture it.
        final UrlController urlController = (UrlController) container.get("UrlController");

        // D360 action dispatcher
        ActionDispatcherFactory.registerCreator("ping", new ActionDispatcherFactory.DispatcherCreator() {

            // Each creator builds a new dispatcher per call and none uses the Action argument; the
            // name the creator is registered under alone picks the dispatcher type.
            @Override
            public AbstractActionDispatcher create(Action action) {
                return new PingDispatcher(mEventsController);
            }
        });

        ActionDispatcherFactory.registerCreator("overlay", new ActionDispatcherFactory.DispatcherCreator() {

            @Override
            public AbstractActionDispatcher create(Action action) {
                return new OverlayDispatcher(mInAppController, mOverlayController);
            }
        });

        ActionDispatcherFactory.registerCreator("openURL", new ActionDispatcherFactory.DispatcherCreator() {

            @Override
            public AbstractActionDispatcher create(Action action) {
                return new OpenUrlDispatcher(urlController);
            }
        });

        ActionDispatcherFactory.registerCreator("data", new ActionDispatcherFactory.DispatcherCreator() {

            @Override
            public AbstractActionDispatcher create(Action action) {
                return new DataActionDispatcher(mActionController);
            }
        });

        ActionDispatcherFactory.registerCreator("deleteEntry", new ActionDispatcherFactory.DispatcherCreator() {

            @Override
            public AbstractActionDispatcher create(Action action) {
                return new DeleteActionDispatcher(databaseController);
            }
        });

        ActionDispatcherFactory.registerCreator("inbox", new ActionDispatcherFactory.DispatcherCreator() {

            @Override
            public AbstractActionDispatcher create(Action action) {
                // mInboxController is read when the creator runs, not when it is registered; the
                // field is assigned further down in this method.
                return new InboxMessageActionDispatcher(mInboxController);
            }
        });

        // Rule Engine
        mRuleEngine = new Engine(databaseController, actionReporter);
        // The receiver hands rule broadcasts to the engine and action controller; registering it
        // with LocalBroadcastManager limits it to in-process broadcasts, and shutdown unregisters
        // it.
        mRuleBroadcastReceiver = new RuleBroadcastReceiver(mRuleEngine, mActionController);

        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mRuleBroadcastReceiver, RuleBroadcastReceiver.createIntentFilter());

        // Push controller
        mPushController = new PushController(mContext, mEventsController, mActionController, keyValueStorage,
                getTrackingAdapterOptions());

        // Hands the adapter to the base class; postInitTrackingNetwork and shutdown get it back
        // through getTrackingAdapter.
        setTrackingAdapter(trackingAdapter);

        // Inbox instance
        D360Options.InboxOptions inboxOptions = null;
        // With no SDK options the inbox controller is built with null inbox options.
        D360Options sdkOptions = getTrackingAdapterOptions().getSdkOptions();

        if (sdkOptions != null) {
            inboxOptions = sdkOptions.getInboxOptions();
        }

        mInboxController = new InboxController(mContext, inboxOptions, mActionController,
                databaseController, new InboxEventReporter(mEventsController));

        // Push callbacks are routed to the inbox controller.
        mPushController.setPushCallback(mInboxController);

        // At startup the update event is sent only when at least one kind of tracking is disabled;
        // with both enabled nothing is sent here.
        if (sdkOptions != null && (sdkOptions.getEventsOptions().isSystemTrackingDisabled() ||
                sdkOptions.getEventsOptions().isTrackingDisabled())) {

            sendEventTrackingUpdateEvent();
        }
    }

    @Override
    public void postInitTrackingNetwork() {

        logSdkValues();
        ((D360TrackingAdapter) getTrackingAdapter()).cleanEvents();
        // Removes expired rule actions, then deletes the HTTP cache directory from HttpExecutor
        // together with its contents, ignoring whether the delete succeeded.
        mRuleEngine.clearExpiredActions();

        // Clear http cache folder
        deleteDirectoryRecursive(new File(HttpExecutor.getCacheDir(mContext)));
    }

    @Override
    public String getTrackingNetworkName() {
        return NAME;
    }

    @Override
    public void shutdown() {

        // remove the tracking event parsers from the Factory
        EventParserFactory.removeEventResponseParsers();

        // The null checks let shutdown run even if initTrackingNetwork never did; the parser
        // removal above runs in every case.
        if (mEventsController != null) {
            mEventsController.getOptions().deleteObserver(this);
        }

        if (getTrackingAdapter() != null) {
            getTrackingAdapter().shutdown();
        }
        if (mContext != null && mRuleBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext)
                    .unregisterReceiver(mRuleBroadcastReceiver);
        }
    }

    @Override
    public void update(Observable o, Object arg) {

        // Only a Category argument is handled, and only EVENTS_TRACKING sends an update; any other
        // notification is ignored.
        if (arg instanceof D360Options.EventsOptions.Category) {

            D360Options.EventsOptions.Category cat = (D360Options.EventsOptions.Category) arg;

            if (cat.equals(D360Options.EventsOptions.Category.EVENTS_TRACKING)) {
                D360Logger.i("[D360TrackingNetwork#update()] Value(s) changed in D360EventService.Options");
                sendEventTrackingUpdateEvent();
            }
        }
    }

    @Override
    public void updateChannel(D360Channel updatedChannel) {
        // Channel event for tracking
        HashMap<String, Object> channelMap = new HashMap<>();
        // Builds {"channel": {"type": name, "opted_in": optIn}} and logs it as a
        // "d360_channel_settings" system event.
        channelMap.put("type", updatedChannel.getName());
        channelMap.put("opted_in", updatedChannel.getOptIn());

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("channel", channelMap);

        Event channel = mEventsController.buildInternalEvent("d360_channel_settings", eventMap);
        mEventsController.logSystemEvent(channel);
    }
}
