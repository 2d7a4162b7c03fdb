// Stand-in for the Tealium SDK's Tealium (com.tealium.library): named instances that accept views and events and send nothing.
package com.tealium.library;

import android.app.Application;

import com.tealium.internal.listeners.WebViewCreatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Tealium {

    private static final Map<String, Tealium> INSTANCES = new ConcurrentHashMap<>();

    public static Tealium createInstance(String name, Config config) {
        Tealium instance = new Tealium();
        INSTANCES.put(name, instance);
        return instance;
    }

    public static Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    public static void destroyInstance(String name) {
        INSTANCES.remove(name);
    }

    /**
     * The empty body drops the view, here and in trackEvent below, whereas the real SDK queues and
     * sends each tracked call.
     */
    public void trackView(String viewName, Map<String, ?> data) {
    }

    public void trackEvent(String eventName, Map<String, ?> data) {
    }

    public static class Config {

        private final List<WebViewCreatedListener> eventListeners = new ArrayList<>();

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config();
        }

        public List<WebViewCreatedListener> getEventListeners() {
            return eventListeners;
        }
    }
}
