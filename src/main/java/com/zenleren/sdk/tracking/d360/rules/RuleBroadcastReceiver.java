package com.zenleren.sdk.tracking.d360.rules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenleren.sdk.tracking.d360.action.ActionController;

/**
 * Receives rule query broadcasts whose "event" extra holds the JSON payload of a published event,
 * and hands it to the Engine for lookup and dispatch.
 */
public class RuleBroadcastReceiver extends BroadcastReceiver {
    /**
     * Package name
     */
    public static final String PACKAGE_NAME = "com.zenleren.sdk";
    /**
     * Rule receiver action that the receiver expects to hear about
     */
    public static final String RULE_RECEIVER_ACTION = PACKAGE_NAME + ".Rule";
    /**
     * Rule receiver category that this receiver expects to hear about
     */
    public static final String RULE_RECEIVER_CATEGORY = RULE_RECEIVER_ACTION + ".Query";
    /**
     * Rule receiver event extra key that this receiver expects to hear about
     */
    public static final String RULE_RECEIVER_EVENT = "event";
    /**
     * Engine instance for quering the database and returning an Action
     */
    public Engine mEngine;

    /**
     * ActionController instance that will be notified in case of a delivery of desired Action
     */
    public ActionController mActionController;

    /**
     * Creates an instance of RuleBroadcastReceiver with the given {@link Engine} and {@link ActionController} instances.
     *
     * @param engine           Engine instance for quering the database and returning an Action.
     * @param actionController ActionController as a target of this Receiver.
     */
    public RuleBroadcastReceiver(Engine engine, ActionController actionController) {
        super();
        this.mEngine = engine;
        this.mActionController = actionController;
    }

    /**
     * Creates an IntentFilter to filter out all intents that this receiver will listen for.
     *
     * @return The IntentFilter object that will tell which Intents this receiver will hear about.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RULE_RECEIVER_ACTION);
        // Under Android's matching rules, an intent carrying any category besides this one fails
        // the filter. An intent with no category still passes the category test.
        intentFilter.addCategory(RULE_RECEIVER_CATEGORY);
        return intentFilter;
    }

    /**
     * Tries to fetch an Action Payload from the Engine for the given event.
     * If payload is found, ActionController will be notified to execute the Action from the payload.
     *
     * @param context Context in which the receiver is running.
     * @param intent  Intent that contains the search parameters to be passed to the {@link Engine}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the "event" extra are ignored. The extra is passed on unparsed.
        String publishEvent = intent.getStringExtra(RULE_RECEIVER_EVENT);
        if (publishEvent != null) {
            // This only queues the work on the DB task queue and returns, so onReceive does not
            // wait on the database.
            mEngine.findAndExecuteActionForEvent(publishEvent, mActionController);
        }
    }
}
