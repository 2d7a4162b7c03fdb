package com.zenleren.sdk;

import com.zenleren.sdk.utils.D360Logger;

import java.util.Observable;

/**
 * Class to set additional options on the SDK (like local logging and push provider).
 */
public class D360Options {

    /**
     * Neither setter validates its input, so zero and negative values are stored as given.
     * mMaxMessageAge is in days and starts at 0.
     */
    public static class InboxOptions {
        public int mMaxMessageAge;
        public int mMaxMessagesCount = 0;

        public int getMaxMessageAge() {
            return mMaxMessageAge;
        }

        public int getMaxMessagesCount() {
            return mMaxMessagesCount;
        }

        /**
         * Set for how many days the application's device will keep the Inbox messages in local DB.
         *
         * @param days Number of days
         */
        public InboxOptions setMaxMessageAge(int days) {
            this.mMaxMessageAge = days;
            return this;
        }

        /**
         * Set how many messages the application's device will keep in local DB.
         *
         * @param count Max count of the messages
         */
        public InboxOptions setMaxMessagesCount(int count) {
            this.mMaxMessagesCount = count;
            return this;
        }
    }

    /**
     * Observers are notified only when a value actually changes. setChanged must come before
     * notifyObservers, or Observable sends nothing. The flush interval notifies with a null
     * argument, while the tracking flags pass Category.EVENTS_TRACKING, so observers can tell the
     * two kinds of change apart.
     */
    public static class EventsOptions extends Observable {
        public int mEventFlushInterval = DEFAULT_EVENT_FLUSH_INTERVAL;
        public boolean mTrackingDisabled = false;
        public boolean mSystemTrackingDisabled = false;

        public enum Category {
            EVENTS_TRACKING
        }

        public int getEventFlushInterval() {
            return mEventFlushInterval;
        }

        public boolean isSystemTrackingDisabled() {
            return mSystemTrackingDisabled;
        }

        public boolean isTrackingDisabled() {
            return mTrackingDisabled;
        }

        public EventsOptions setEventFlushInterval(int minutes) {
            if (this.mEventFlushInterval != minutes) {
                this.mEventFlushInterval = minutes;
                setChanged();
                notifyObservers();
            }
            return this;
        }

        public EventsOptions setSystemTrackingDisabled(boolean systemTrackingDisabled) {
            if (this.mSystemTrackingDisabled != systemTrackingDisabled) {
                this.mSystemTrackingDisabled = systemTrackingDisabled;
                setChanged();
                notifyObservers(Category.EVENTS_TRACKING);
            }
            return this;
        }

        public EventsOptions setTrackingDisabled(boolean disable) {
            if (this.mTrackingDisabled != disable) {
                this.mTrackingDisabled = disable;
                setChanged();
                notifyObservers(Category.EVENTS_TRACKING);
            }
            return this;
        }
    }

    /**
     * In minutes, per setEventFlushInterval.
     */
    public static final int DEFAULT_EVENT_FLUSH_INTERVAL = 10;
    /**
     * In seconds: 1800 s = 30 minutes.
     */
    public static final int DEFAULT_SESSION_BACKGROUND_TIMEOUT = 1800;
    public static final String LOG_PREFIX = "D360Options";
    public String mApiKey;
    public String mAppId;
    public D360LoggerSeverity mLoggingSeverity;
    public PushProviderInterface mPushProvider;
    /**
     * Boxed, but every setter call stores a primitive int.
     */
    public Integer mSessionBackgroundTimeout = DEFAULT_SESSION_BACKGROUND_TIMEOUT;
    public int mEventFlushInterval = DEFAULT_EVENT_FLUSH_INTERVAL;
    public boolean mIsNewInstall = true;
    /**
     * Flush interval reads and writes go through this object so that its observers see them.
     */
    public EventsOptions mEventsOptions = new EventsOptions();
    public InboxOptions mInboxOptions = new InboxOptions();

    /**
     * D360Options constructor.
     *
     * @param appId  Application ID.
     * @param apiKey Application API KEY.
     */
    public D360Options(String appId, String apiKey) {
        // Both values must be non-empty. Otherwise neither is stored, both stay null, and only an
        // error is logged.
        if (appId != null && appId.length() > 0 && apiKey != null && apiKey.length() > 0) {
            mAppId = appId;
            mApiKey = apiKey;
        } else {
            D360Logger.e("[D360Options] The appId and apiKey shouldn't be null nor empty!");
        }
        // Severity defaults to DEBUG whether or not the credentials were accepted.
        mLoggingSeverity = D360LoggerSeverity.DEBUG;
    }

    /**
     * Return the API key.
     *
     * @return the API key string
     */
    public String getApiKey() {
        return mApiKey;
    }

    /**
     * Return the application ID.
     *
     * @return the application id string
     */
    public String getAppId() {
        return mAppId;
    }

    public int getEventFlushInterval() {
        return getEventsOptions().getEventFlushInterval();
    }

    public EventsOptions getEventsOptions() {
        return mEventsOptions;
    }

    public InboxOptions getInboxOptions() {
        return mInboxOptions;
    }

    public D360LoggerSeverity getLogLevel() {
        return getLoggingSeverity();
    }

    /**
     * Get logging severity.
     *
     * @return logging severity.
     */
    public D360LoggerSeverity getLoggingSeverity() {
        return mLoggingSeverity;
    }

    /**
     * @return Push Provider
     */
    public PushProviderInterface getPushProvider() {
        return mPushProvider;
    }

    public Integer getSessionBackgroundTimeout() {
        return mSessionBackgroundTimeout;
    }

    public boolean isNewInstall() {
        return mIsNewInstall;
    }

    /**
     * mIsNewInstall starts true and only this method changes it; nothing sets it back to true.
     */
    public D360Options markInstallationAsUpdated() {
        mIsNewInstall = false;
        return this;
    }

    /**
     * Set the API key.
     *
     * @param apiKey the API key
     */
    public D360Options setApiKey(String apiKey) {
        // Unlike the constructor, setAppId and setApiKey accept null or empty values.
        mApiKey = apiKey;

        return this;
    }

    /**
     * Set the application ID.
     *
     * @param appId the application ID.
     */
    public D360Options setAppId(String appId) {
        mAppId = appId;

        return this;
    }

    /**
     * Sets the interval at which events are flushed.
     */
    public D360Options setEventFlushInterval(int minutes) {
        // Delegates so that EventsOptions observers are notified when the interval changes.
        getEventsOptions().setEventFlushInterval(minutes);
        return this;
    }

    /**
     * Set logging severity.
     *
     * @param severity the logging severity.
     */
    public D360Options setLogLevel(D360LoggerSeverity severity) {
        return setLoggingSeverity(severity);
    }

    /**
     * Set logging severity.
     *
     * @param severity the logging severity.
     */
    public D360Options setLoggingSeverity(D360LoggerSeverity severity) {
        mLoggingSeverity = severity;
        return this;
    }

    /**
     * Sets the push provider. Defines which type of push provider will be used for sending/receiving push notifications.
     *
     * @param pushProvider SDK enumeration which defines the push provider.
     * @see PushProviderInterface
     */
    public D360Options setPushProvider(PushProviderInterface pushProvider) {
        mPushProvider = pushProvider;
        return this;
    }

    /**
     * Set, for how long (in seconds) the SDK keeps session in background. Default value - 1800 seconds.
     *
     * @param seconds Session background timeout.
     */
    public D360Options setSessionBackgroundTimeout(int seconds) {
        // No range check; zero or negative values are stored.
        mSessionBackgroundTimeout = seconds;
        return this;
    }
}
