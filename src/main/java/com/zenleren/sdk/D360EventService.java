package com.zenleren.sdk;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows you to log predefined and custom events.
 */
public class D360EventService {
    public final String LOG_PREFIX = "D360EventService";

    /**
     * Filled lazily by getEventsController; stays null until the SDK is initialized.
     */
    public EventsController mEventsController;

    /**
     * Looks up the controller once the SDK is initialized and caches it. Before that it logs and
     * returns null, and the next call tries the lookup again.
     */
    private EventsController getEventsController() {
        if (mEventsController == null) {
            if (SdkCore.getInstance().isInitialized()) {
                mEventsController = (EventsController)SdkCore.getInstance().getService("EventsController");
            } else {
                D360Logger.e("[" + LOG_PREFIX + "#getEventsController()] " +
                             "Calling events service before SDK initializes");
            }
        }
        return mEventsController;
    }

    /**
     * Track all queued events immediately.
     */
    public void flush() {
        // The initialization check keeps flush from calling through the null controller that
        // getEventsController returns before initialization.
        if (SdkCore.getInstance().isInitialized()) {
            getEventsController().flushAllEvents();
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#flush()] Calling events service before SDK initializes");
        }
    }

    /**
     * Retrieves the configurable options for the Events service.
     */
    public D360Options.EventsOptions getOptions() {
        EventsController controller = getEventsController();
        return controller == null ? null : controller.getOptions();
    }

    /**
     * Logs add to cart to 3/60 Dialog.
     *
     * @param itemIdentifier Unique identifier of the item being added to the cart.
     * @param itemName       Name of the item being added to the cart.
     */
    public void logAddToCart(String itemIdentifier, String itemName, Float price, String currency,
                             Map<String, Object> properties) {
        // The caller's map is copied, so keys added below never change it; a null map becomes an
        // empty one. Every log method below starts the same way.
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            // If containsArray reports an array, the whole event is rejected: it is reported
            // through invalidArgumentsAlert and nothing is logged.
            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logAddToCart");
                return;
            }

            // Named keys are put after the copy, so they override caller properties of the same
            // name; item_identifier is put even when null. Example: properties {"item_identifier":
            // "a"} with itemIdentifier "b" sends "b".
            props.put("item_identifier", itemIdentifier);

            // A null optional argument skips its key, so a caller value under that key is sent
            // unchanged. For example, itemName null with {"item_name": "a"} still sends "a".
            if (itemName != null) {
                props.put("item_name", itemName);
            }

            if (price != null) {
                props.put("price", price);
            }

            if (currency != null) {
                props.put("currency", currency);
            }

            // Predefined events go through logAppCustomEvent under a fixed SDK event name; only
            // logCustomEvent takes a caller-chosen name.
            getEventsController().logAppCustomEvent("d360_app_shop_add_cart", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logAddToCart()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs custom event.
     *
     * @param eventName      Name of event.
     * @param eventProperties Properties of event.
     */
    public void logCustomEvent(String eventName, Map<String, Object> eventProperties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = eventProperties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(eventProperties);

            // Same copy and array check as the predefined events, but no keys are added and
            // eventName is passed on as given, including null.
            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logCustomEvent");
                return;
            }

            getEventsController().logCustomEvent(eventName, props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logCustomEvent()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs game achievement to 3/60 Dialog.
     *
     * @param identifier Unique identifier of the achievement to be logged.
     */
    public void logGameAchievement(String identifier, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logGameAchievement");
                return;
            }

            // Overrides any caller "identifier" property, with null when identifier is null.
            props.put("identifier", identifier);

            getEventsController().logAppCustomEvent("d360_app_games_achievement", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logGameAchievement()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs user level end to 3/60 Dialog.
     *
     * @param name Name of the level.
     * @param score User final score.
     * @param success Whether the level was successful.
     */
    public void logLevelEnd(String name, Integer score, Boolean success, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logLevelEnd");
                return;
            }

            // Put even when null, replacing any caller "name" property with null.
            props.put("name", name); // name is mandatory

            // score and success are optional; when null, caller values under those keys are kept.
            if (score != null) props.put("score", score);
            if (success != null) props.put("success", success);

            getEventsController().logAppCustomEvent("d360_app_games_level_end", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logLevelEnd()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs user level start to 3/60 Dialog
     *
     * @param name Name of the level.
     */
    public void logLevelStart(String name, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logLevelStart");
                return;
            }

            // As in logLevelEnd, this always overrides a caller "name" property.
            props.put("name", name); // name is mandatory

            getEventsController().logAppCustomEvent("d360_app_games_level_start", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logLevelStart()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs device location to 3/60 Dialog.
     *
     * @param latitude Latitude of location to be logged.
     * @param longitude Longitude of location to be logged.
     * @param altitude Altitude of location to be logged.
     */
    public void logLocation(double latitude, double longitude, Double altitude, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logLocation");
                return;
            }

            // lat and long are primitives, so they are always sent and override caller keys; alt
            // is sent only when non-null. Example: altitude null with {"alt": 30} sends alt 30.
            props.put("lat", latitude);
            props.put("long", longitude);

            if (altitude != null) {
                props.put("alt", altitude);
            }

            getEventsController().logAppCustomEvent("d360_app_track_location", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logLocation()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs mobile number updates to 3/60 Dialog.
     *
     * @param mdn Mobile number to replace previous one(s).
     */
    public void logMdnUpdate(String mdn, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logMdnUpdate");
                return;
            }

            // Put even when null, so the caller map cannot supply mdn.
            props.put("mdn", mdn);

            getEventsController().logAppCustomEvent("d360_app_update_mdn", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logMdnUpdate()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs purchase event to 3/60 Dialog.
     *
     * @param price     Price of purchased item(s).
     * @param currency  Currency of purchased item(s).
     * @param itemCount Number of items purchased.
     */
    public void logPurchase(float price, String currency, Integer itemCount, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logPurchase");
                return;
            }

            // price is a primitive float, so it is always sent, boxed as Float. For example, 0f is
            // sent as 0.0, not omitted.
            props.put("price", price);

            if (currency != null) {
                props.put("currency", currency);
            }

            if (itemCount != null) {
                props.put("item_count", itemCount);
            }

            getEventsController().logAppCustomEvent("d360_app_shop_purchase", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logPurchase()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs rating event to 3/60 Dialog.
     *
     * @param rating         Rating to log.
     * @param itemIdentifier Unique identifier of the item being rated.
     */
    public void logRating(String rating, String itemIdentifier, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logRating");
                return;
            }

            // Put even when null, overriding any caller "rating" property.
            props.put("rating", rating); // rating is mandatory

            if (itemIdentifier != null) {
                props.put("item_identifier", itemIdentifier);
            }

            getEventsController().logAppCustomEvent("d360_app_rating", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logRating()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs search to 3/60 Dialog.
     *
     * @param query Query to be searched.
     */
    public void logSearch(String query, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logSearch");
                return;
            }

            // query is put even when null.
            props.put("query", query);

            getEventsController().logAppCustomEvent("d360_app_search", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logSearch()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs settings update event to 3/60 Dialog.
     *
     * @param settingName Name of setting being updated.
     * @param oldValue    Previous value of changed setting.
     * @param newValue    New value for changed setting.
     */
    public void logSettingsUpdate(String settingName, String oldValue, String newValue, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logSettingsUpdate");
                return;
            }

            // setting_name is always put; old_value and new_value only when non-null, so a caller
            // map can supply them.
            props.put("setting_name", settingName);

            if (oldValue != null) {
                props.put("old_value", oldValue);
            }

            if (newValue != null) {
                props.put("new_value", newValue);
            }

            getEventsController().logAppCustomEvent("d360_app_setting_update", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logSettingsUpdate()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs a start checkout event to 3/60 Dialog.
     *
     * @param price     Price of purchased item(s).
     * @param currency  Currency of purchased item(s).
     * @param itemCount Number of items purchased.
     */
    public void logStartCheckout(float price, String currency, Integer itemCount, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logStartCheckout");
                return;
            }

            // Same rules as logPurchase: price is always sent, while currency and item_count are
            // sent only when non-null.
            props.put("price", price);

            if (currency != null) {
                props.put("currency", currency);
            }

            if (itemCount != null) {
                props.put("item_count", itemCount);
            }

            getEventsController().logAppCustomEvent("d360_app_shop_checkout", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logStartCheckout()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs subscription to content to 3/60 Dialog.
     *
     * @param itemIdentifier Unique identifier of the item of the subscription.
     * @param itemName       String name describing the item of the subscription.
     * @param length         Duration of subscription.
     */
    public void logSubscriptionToContent(String itemIdentifier, String itemName, Integer length, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logSubscriptionToContent");
                return;
            }

            // item_identifier is always put, overriding the caller map; item_name and length only
            // when non-null.
            props.put("item_identifier", itemIdentifier);

            if (itemName != null) {
                props.put("item_name", itemName);
            }

            if (length != null) {
                props.put("length", length);
            }

            getEventsController().logAppCustomEvent("d360_app_subscription", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logSubscriptionToContent()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs user login to 3/60 Dialog.
     *
     * @param method Login method to log (e.g. Facebook)
     */
    public void logUserLogin(String method, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logUserLogin");
                return;
            }

            // Put even when null, overriding any caller "method" property.
            props.put("method", method); // method is mandatory

            getEventsController().logAppCustomEvent("d360_app_user_login", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logUserLogin()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs user registration to 3/60 Dialog.
     *
     * @param method Registration method to log (e.g. Facebook)
     */
    public void logUserRegister(String method, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logUserRegister");
                return;
            }

            // As in logUserLogin, method overrides the caller map even when null.
            props.put("method", method); // method is mandatory

            getEventsController().logAppCustomEvent("d360_app_user_register", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logUserRegister()] Calling events service before SDK initializes");
        }
    }

    /**
     * Logs view event to 3/60 Dialog.
     *
     * @param viewName       Name of the view being viewed.
     * @param viewSection    Name of the section of the view being viewed.
     * @param itemIdentifier Unique identifier of the item represented by the view being updated.
     * @param itemName       Name of the item represented by the view being updated.
     */
    public void logView(String viewName, String viewSection, String itemIdentifier, String itemName, Map<String, Object> properties) {
        if (SdkCore.getInstance().isInitialized()) {
            Map<String, Object> props = properties == null
                    ? new HashMap<String, Object>()
                    : new HashMap<>(properties);

            if (getEventsController().containsArray(props)) {
                invalidArgumentsAlert("logView");
                return;
            }

            // view_name always overrides the caller map; the other three keys are put only when
            // non-null.
            props.put("view_name", viewName); // viewName is mandatory

            if (viewSection != null) {
                props.put("view_section", viewSection);
            }

            if (itemIdentifier != null) {
                props.put("item_identifier", itemIdentifier);
            }

            if (itemName != null) {
                props.put("item_name", itemName);
            }

            getEventsController().logAppCustomEvent("d360_app_view", props);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#logView()] Calling events service before SDK initializes");
        }
    }

    /**
     * In order to prohibit sending of events, set this property to true.
     *
     * @param trackingDisabled {@code True} if you want to disable event tracking; {@code False} to enable.
     */
    public D360EventService setEventTrackingDisabled(boolean trackingDisabled) {
        // Before initialization the flag is not stored anywhere, so the call has no effect beyond
        // the log line.
        if (SdkCore.getInstance().isInitialized()) {
            getEventsController().getOptions().setTrackingDisabled(trackingDisabled);
        } else {
            D360Logger.e("[" + LOG_PREFIX + "#setEventTrackingDisabled()] Calling events service before SDK initializes");
        }
        
        // Returns this in both branches so calls can be chained.
        return this;
    }

    // Alerts

    private void invalidArgumentsAlert(String functionName) {
        // Builds "D360EventService#logView()" for functionName "logView".
        String prefix = "D360EventService";

        String className = "#";
        String methodName = functionName + "()";
        String fullMethodName = prefix + className + methodName;

        String title = "Invalid event";
        String message = "Event properties can't contain arrays. \nDetected in " + fullMethodName + " method.";

        D360Logger.bigE(title, message);
    }
}
