package de.d360.android.sdk.v2.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

/**
 * Sends broadcasts to plugins inside this app process through LocalBroadcastManager. Every intent
 * carries CATEGORY_NAME, so receivers must filter and check with the static helpers below.
 */
public class D360SdkPluginBroadcaster {

    private static final String PREFIX = "de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster";

    /**
     * Category name for all intents filtered for plugins
     */
    public static final String CATEGORY_NAME = "de.d360.android.sdk.v2.PLUGIN";

    /**
     * Action on D360SDK application close
     */
    public static final String ACTION_APP_CLOSED = PREFIX + ".APP_CLOSED";

    /**
     * Action on D360SDK application open
     */
    public static final String ACTION_APP_OPENED = PREFIX + ".APP_OPENED";

    /**
     * Action on D360SDK application registered
     */
    public static final String ACTION_APP_REGISTERED = PREFIX + ".APP_REGISTERED";

    /**
     * Action when the Google advertising id has been retrieved
     */
    public static final String ACTION_ADVERTISING_ID_RETRIEVED = PREFIX + ".GMS_ADID_RETRIEVED";

    private final Context mContext;

    public D360SdkPluginBroadcaster(Context context) {
        mContext = context;
    }

    /**
     * Sends an intent to all listening internal broadcast receivers.
     * @param actionName The intent's action name
     * @param parameters Additional parameters, may be null
     */
    public void notifyPlugins(String actionName, HashMap<String, String> parameters) {
        D360Logger.i("(D360SdkPluginBroadcaster#notifyPlugins()) Invoked for action " + actionName + " with params: " + parameters);
        // Delivery is local to the app process; other apps never receive these intents.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(createIntentForAction(actionName, parameters));
    }

    /**
     * Creates an intent for the action name with parameters if provided.
     */
    private Intent createIntentForAction(String actionName, HashMap<String, String> parameters) {
        Intent intent = new Intent(actionName);
        intent.addCategory(CATEGORY_NAME);

        if (parameters != null) {
            // All extras are put as strings. Receivers must read them with getStringExtra.
            for (String key : parameters.keySet()) {
                intent.putExtra(key, parameters.get(key));
            }
        }

        return intent;
    }

    /**
     * Static helper to validate received intents
     */
    public static boolean validateIntent(String expectedActionName, Intent intent) {
        boolean intentValid = false;

        // False for a null intent or one without categories. Otherwise true only when the action
        // matches and CATEGORY_NAME is among the categories.
        if (intent != null && intent.getCategories() != null) {
            for (String category : intent.getCategories()) {

                if (category.equals(D360SdkPluginBroadcaster.CATEGORY_NAME) && intent.getAction()
                        .equals(expectedActionName)) {
                    intentValid = true;
                }
            }
        }

        return intentValid;
    }

    /**
     * Static helper to create an action name filtered intent filter for internal broadcast listeners
     */
    public static IntentFilter createIntentFilterForAction(String actionName) {
        IntentFilter filter = new IntentFilter(actionName);
        // An intent matches a filter only if the filter contains every category of the intent.
        // Since each sent intent carries CATEGORY_NAME, the filter needs it too.
        filter.addCategory(CATEGORY_NAME);
        return filter;
    }

}
