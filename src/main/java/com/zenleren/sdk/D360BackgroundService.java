package com.zenleren.sdk;

import android.app.IntentService;
import android.content.Intent;

import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

/**
 * The SDK uses an IntentService to perform SDK related tasks in the background.
 * <p>
 * Each incoming intent is dispatched to the BackgroundActionHandler registered
 * for the intent's action.
 */
public class D360BackgroundService extends IntentService {
    public static final String LOG_PREFIX = "D360BackgroundService";
    
    /**
     * Static, so it is shared by every service instance. It holds one handler per action.
     */
    public static final HashMap<String, BackgroundActionHandler> sBackgroundActionHandlers = new HashMap<>();

    public interface BackgroundActionHandler {
        void onHandleIntent(Intent intent);
    }

    /**
     * No-argument constructor used when the system creates the service. The name is passed to
     * IntentService, which uses it for its worker thread.
     */
    public D360BackgroundService() {
        super("com.zenleren.sdk.BackgroundActionHandler");
    }

    public D360BackgroundService(String name) {
        super(name);
    }

    /**
     * Registers the handler that processes intents with the given action.
     *
     * @param action  The action that will need to be processed.
     * @param handler The handler that will process the background action.
     */
    public static void addBackgroundActionHandler(String action, BackgroundActionHandler handler) {
        // Replaces any handler already registered for this action.
        sBackgroundActionHandlers.put(action, handler);
    }
    
    public static void removeBackgroundActionHandler(String action) {
        sBackgroundActionHandlers.remove(action);
    }

    /**
     * This method will process each intent and check if anyone of them can be handled
     * by any of the BackgroundActionHandler that has been set using {@link #addBackgroundActionHandler}.
     *
     * @param intent The intent whose action selects the handler.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // Intents without an action cannot select a handler, so they are dropped.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction(); // gets the intent action to check which handler is needed to handle it

        try {
            D360Logger.i("[" + LOG_PREFIX + "#onHandleIntent] Action to perform in the background: " + action);
            // processes the message in the background thread using the specific handler for this intent action
            if (sBackgroundActionHandlers.containsKey(action)) {
                D360Logger.i("[" + LOG_PREFIX + "#onHandleIntent] Handler available for action: " + action);
                sBackgroundActionHandlers.get(action).onHandleIntent(intent);
            }

        } catch (Exception exception) {
            D360Logger.e("[" + LOG_PREFIX + "#onHandleIntent] Exception caught in the background service. Message: " + exception.getMessage());
        }
    }
}
