/*
 * Process-wide singleton that wires the SDK together from a context, an options object and a
 * Container of named service factories. The caller sets the context and the options, then calls
 * init. init sets the log level, listens for a local shutdown broadcast, registers the factories,
 * and starts the SDK by resolving the events and session controllers, starting the tracking
 * networks and the optional push provider. The static initialised flag is set last, after these
 * steps. Factories read mContext and mSdkOptions when a service is first requested, not when it is
 * registered. sdkShutdown clears the flag and drops the container. The get360* accessors reach
 * controllers inside the network named "360 Tracking".
 */
package com.zenleren.sdk.core;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.services.appactivity.AppActivityWatcher;
import com.zenleren.sdk.services.crypto.HashingEngine;
import com.zenleren.sdk.services.crypto.HashingException;
import com.zenleren.sdk.services.crypto.provider.HmacSha512;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.events.ExternalPropertiesController;
import com.zenleren.sdk.services.openurl.UrlController;
import com.zenleren.sdk.services.session.SessionAppActivityCallback;
import com.zenleren.sdk.services.session.SessionController;
import com.zenleren.sdk.services.session.SessionEventsReceiver;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.TrackingNetworkController;
import com.zenleren.sdk.tracking.d360.D360TrackingNetwork;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.inapp.InAppController;
import com.zenleren.sdk.tracking.d360.inbox.InboxController;
import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.tracking.d360.push.PushAppActivityCallback;
import com.zenleren.sdk.tracking.d360.push.PushController;
import com.zenleren.sdk.tracking.d360.storage.D360DatabaseUpgradeHandler;
import com.zenleren.sdk.utils.D360Logger;

public class SdkCore {
    private SdkCore() {
    }

    /**
     * The JVM initialises SingletonHolder, and so creates sInstance, on the first getInstance
     * call.
     */
    public static class SingletonHolder {
        public final static SdkCore sInstance = new SdkCore();
    }

    public static SdkCore getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Registers the services that drive SDK functions in the container
     */
    private void initServices() {
        // initialise DI
        if (mContainer == null) {
            // A container left in place is reused, so a repeated init without shutdown keeps any
            // pending factories for names it already has. After sdkShutdown nulls the field, a
            // fresh container is created.
            mContainer = new Container();
        }

        // Two KeyValueStorage services exist, backed by different store names: "KeyValueStorage"
        // uses "D360settings" and "v2SharedPreferences" uses "D360Preferences".
        mContainer.registerService("KeyValueStorage", new Container.Injectable() {
            @Override
            public Object load() {
                return new KeyValueStorage(mContext, "D360settings");
            }
        });
        mContainer.registerService("v2SharedPreferences", new Container.Injectable() {
            @Override
            public Object load() {
                return new KeyValueStorage(mContext, "D360Preferences");
            }
        });
        mContainer.registerService("DatabaseController", new Container.Injectable() {
            @Override
            public Object load() {
                D360DatabaseUpgradeHandler upgradeHandler = new D360DatabaseUpgradeHandler();
                // Schema version 4 is passed together with D360DatabaseUpgradeHandler for the
                // "D360storage.db" database.
                SQLiteDatabaseController dbc = new SQLiteDatabaseController(mContext, "D360storage.db", null, 4, upgradeHandler);

                // initialize tables
                dbc.addTable("events", "CREATE TABLE IF NOT EXISTS events(id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT, payload TEXT NOT NULL, status INTEGER NOT NULL, priority INTEGER DEFAULT 0, errorCount INTEGER DEFAULT 0, nextTryAt INTEGER DEFAULT 0, createdAt INTEGER NOT NULL, updatedAt INTEGER DEFAULT 0)");
                // Each table statement uses IF NOT EXISTS, so running it against an existing
                // database leaves that table and its rows untouched.
                dbc.addTable("actions", "CREATE TABLE IF NOT EXISTS actions(id INTEGER PRIMARY KEY AUTOINCREMENT, backendId TEXT, payload TEXT NOT NULL, createdAt INTEGER NOT NULL, updatedAt INTEGER DEFAULT 0, triggerEventName TEXT, expiresAt INTEGER DEFAULT 0, executeAt INTEGER DEFAULT 0)");
                dbc.addTable("inbox", "CREATE TABLE IF NOT EXISTS inbox(id INTEGER PRIMARY KEY AUTOINCREMENT, pushId TEXT, state INTEGER NOT NULL, payload TEXT NOT NULL, createdAt INTEGER NOT NULL, updatedAt INTEGER DEFAULT 0)");

                return dbc;
            }
        });
        mContainer.registerService("TrackingNetworkController", new Container.Injectable() {
            @Override
            public Object load() {
                TrackingNetworkController network = new TrackingNetworkController();

                // One options object is shared by the network instance and its registration. The
                // get360* accessors below look the network up under the name "360 Tracking".
                TrackingAdapterOptions options = new TrackingAdapterOptions(mSdkOptions);
                D360TrackingNetwork d360TrackingNetwork = new D360TrackingNetwork(options);
                network.addTrackingNetwork(d360TrackingNetwork, options);

                return network;
            }
        });
        mContainer.registerService("SessionController", new Container.Injectable() {
            @Override
            public Object load() {
                // Resolving through getService loads KeyValueStorage on demand if nothing has
                // requested it yet.
                KeyValueStorage keyValueStorage = (KeyValueStorage) getService("KeyValueStorage");

                SessionController sessionController = new SessionController(keyValueStorage, getContext());

                // This factory dereferences the options, so setSkdOptions must have been given a
                // non-null value before SessionController is first requested.
                sessionController.setTimeout(getSdkOptions().getSessionBackgroundTimeout());

                return sessionController;
            }
        });
        mContainer.registerService("AppActivityWatcher", new Container.Injectable() {
            @Override
            public Object load() {
                AppActivityWatcher watcher = new AppActivityWatcher();
                // Loading the watcher also loads SessionController and EventsController, and
                // through EventsController its three dependencies. The callbacks are added in this
                // order.
                watcher.addAppStateCallback(new SessionAppActivityCallback((SessionController) getService("SessionController")));
                watcher.addAppStateCallback(new PushAppActivityCallback());
                watcher.addAppStateCallback(new SdkInitActivityWatcher((EventsController) getService("EventsController")));
                return watcher;
            }
        });
        mContainer.registerService("ExternalPropertiesController", new Container.Injectable() {
            @Override
            public Object load() {
                KeyValueStorage keyValueStorage = (KeyValueStorage) getService("KeyValueStorage");

                return new ExternalPropertiesController(keyValueStorage);
            }
        });
        mContainer.registerService("EventsController", new Container.Injectable() {
            @Override
            public Object load() {
                TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");
                SessionController sessionController = (SessionController) getService("SessionController");
                ExternalPropertiesController externalPropertiesController = (ExternalPropertiesController) getService("ExternalPropertiesController");

                // EventsController needs the tracking network, session and external properties
                // services, so its first request builds all three, and KeyValueStorage with them.
                EventsController eventsController = new EventsController(mContext, trackingNetworkController, sessionController, externalPropertiesController, mSdkOptions);
                // The flush interval from the SDK options is copied onto the controller's own
                // options after construction.
                eventsController.getOptions().setEventFlushInterval(getSdkOptions().getEventsOptions().getEventFlushInterval());
                return eventsController;
            }
        });

        mContainer.registerService("UrlController", new Container.Injectable() {
            @Override
            public Object load() {
                return new UrlController(getContext());
            }
        });

        mContainer.registerService("HashingEngine", new Container.Injectable() {
            @Override
            public Object load() {
                HashingEngine hashingEngine = new HashingEngine();
                // With no options the key stays null and is still passed to HmacSha512.
                String apiKey = null;

                if (getSdkOptions() != null) {
                    apiKey = getSdkOptions().getApiKey();
                }

                try {
                    hashingEngine.addProvider(new HmacSha512(apiKey));
                } catch (HashingException e) {
                    D360Logger.e("[SdkCore#initServices()] Can't use the HmacSha512 hashing provider. Message: " + e.getMessage());
                }
                return hashingEngine;
            }
        });
    }

    /**
     * Start SDK functions
     * session events, tracking networks and the push provider
     */
    private void startSdk() {
        // This first request builds EventsController and its dependencies, including
        // SessionController, so the next line receives the already cached instance.
        EventsController eventsController = (EventsController) getService("EventsController");
        SessionController sessionController = (SessionController) getService("SessionController");

        // register session actions
        SessionEventsReceiver eventsCreator = new SessionEventsReceiver();
        eventsCreator.setEventsController(eventsController);
        // Session events reach the events controller only through broadcasts with the action
        // "com.zenleren.SESSION_EVENTS".
        sessionController.registerReceiver(eventsCreator, new IntentFilter("com.zenleren.SESSION_EVENTS"));

        // init tracking network controller
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");
        // The container is passed in so the network can resolve SDK services itself;
        // postInitTrackingNetwork runs only after this initialisation.
        trackingNetworkController.initTrackingNetwork(mContext, mContainer);
        trackingNetworkController.postInitTrackingNetwork();

        // The push provider is optional and is only initialised when the options supply one.
        if (getSdkOptions() != null && getSdkOptions().getPushProvider() != null) {
            getSdkOptions().getPushProvider().init();
        }

        // Set only after every step above completes, so an exception earlier in startup leaves the
        // SDK reporting not initialised.
        sInitialized = true;
    }

    public boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Requires a container, so calling it before init, or after sdkShutdown nulls mContainer,
     * dereferences null.
     */
    public Object getService(String name) {
        return mContainer.get(name);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Stores the application context rather than the given one; context must be non-null.
     */
    public SdkCore setContext(Context context) {
        D360Logger.d("[SdkCore#setContext()] Context object: " + context);
        mContext = context.getApplicationContext();
        return this;
    }

    public D360Options getSdkOptions() {
        return mSdkOptions;
    }

    public SdkCore setSkdOptions(D360Options options) {
        mSdkOptions = options;
        return this;
    }

    /**
     * Initialize SDK core. Also initialize local broadcast manager to listen on SDK shutdown.
     */
    public void init() {
        // Without options the log level is left as it was, and only an error is logged.
        if (getSdkOptions() != null) {
            D360Logger.getInstance().setSeverity(getSdkOptions().getLogLevel());
        } else {
            D360Logger.e("[SdkCore#init()] Fatal: SDK options object NULL!");
        }

        // Each init call with a context registers another shutdown receiver instance.
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION_SHUTDOWN);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(new SdkCoreBroadcastReceiver(), intentFilter);
        }

        D360Logger.i("[SdkCore#init()] Starting the 360dialog SDK v" + Version.get());

        // Services must be registered before startSdk, which resolves them by name.
        initServices();
        startSdk();
    }

    /**
     * The flag is cleared first, so the public services stop forwarding calls. The container is
     * then dropped, so loaded instances are released and the next init builds new ones.
     */
    public void sdkShutdown() {
        sInitialized = false;
        ((TrackingNetworkController) getService("TrackingNetworkController")).shutDownTrackingNetworks();
        mContainer = null;
    }

    // 360 dialog SDK specific
    public InboxController get360InboxController() {
        // Returns null when the network controller or the "360 Tracking" network is absent; the
        // cast assumes that name always maps to a D360TrackingNetwork.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");

        D360TrackingNetwork d360TrackingNetwork = null;

        if(trackingNetworkController != null) {
            d360TrackingNetwork = (D360TrackingNetwork) trackingNetworkController.getTrackingNetwork("360 Tracking");
        }

        if (d360TrackingNetwork != null) {
            return d360TrackingNetwork.getInboxController();
        }

        return null;
    }

    public ActionController get360NetworkActionController() {
        // Same lookup as get360InboxController, returning the action controller.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");

        D360TrackingNetwork d360TrackingNetwork = null;

        if(trackingNetworkController != null) {
            d360TrackingNetwork = (D360TrackingNetwork) trackingNetworkController.getTrackingNetwork("360 Tracking");
        }

        if (d360TrackingNetwork != null) {
            return d360TrackingNetwork.getActionController();
        }

        return null;
    }

    public InAppController get360NetworkInAppController() {
        // Same lookup as get360InboxController, returning the in-app controller.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");

        D360TrackingNetwork d360TrackingNetwork = null;

        if(trackingNetworkController != null) {
            d360TrackingNetwork = (D360TrackingNetwork) trackingNetworkController.getTrackingNetwork("360 Tracking");
        }

        if (d360TrackingNetwork != null) {
            return d360TrackingNetwork.getInAppController();
        }

        return null;
    }

    public OverlayController get360NetworkOverlayController() {
        // Same lookup as get360InboxController, returning the overlay controller.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");

        D360TrackingNetwork d360TrackingNetwork = null;

        if(trackingNetworkController != null) {
            d360TrackingNetwork = (D360TrackingNetwork) trackingNetworkController.getTrackingNetwork("360 Tracking");
        }

        if (d360TrackingNetwork != null) {
            return d360TrackingNetwork.getOverlayController();
        }

        return null;
    }

    public PushController get360NetworkPushController() {
        // Same lookup as get360InboxController, returning the push controller that D360PushService
        // forwards to.
        TrackingNetworkController trackingNetworkController = (TrackingNetworkController) getService("TrackingNetworkController");

        D360TrackingNetwork d360TrackingNetwork = null;

        if(trackingNetworkController != null) {
            d360TrackingNetwork = (D360TrackingNetwork) trackingNetworkController.getTrackingNetwork("360 Tracking");
        }

        if (d360TrackingNetwork != null) {
            return d360TrackingNetwork.getPushController();
        }

        return null;
    }

    /**
     * Static while the other state lives on the instance; getInstance always returns the same
     * object, so both behave as process-wide state.
     */
    public static boolean sInitialized;
    public Context mContext;
    public Container mContainer;
    public D360Options mSdkOptions;

    public static final String BROADCAST_ACTION_PREFIX = "com.zenleren.sdk.core.SdkCore";
    /**
     * Evaluates to "com.zenleren.sdk.core.SdkCore:shutdown".
     */
    public static final String BROADCAST_ACTION_SHUTDOWN = BROADCAST_ACTION_PREFIX + ":shutdown";
    public static final String LOG_PREFIX = "SdkCore";
}
