/*
 * Routes incoming push payloads. handlePushPayload claims any payload with a "d360" key and
 * classifies it as v3 (a nested object holding a tracking push id) or v2 (a boolean flag plus a
 * sender id). V3 bodies are unwrapped and then either shown as a notification or treated as
 * silent. Shown notifications go through NotificationController and then inbox handling. Silent or
 * tapped pushes go through handleV3Message, which logs tracking events once per push id and
 * forwards any embedded action to ActionController. The class also stores and logs the device push
 * token and, from Android O, reports the app's notification channels.
 */
package com.zenleren.sdk.tracking.d360.push;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.zenleren.sdk.D360NotificationDecorator;
import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.PushProviderInterface;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.storage.KeyValueStorage;
import com.zenleren.sdk.tracking.TrackingAdapterOptions;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.context.ContextObserver;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.tracking.d360.inbox.InboxNotificationUtil;
import com.zenleren.sdk.tracking.d360.notification.NotificationController;
import com.zenleren.sdk.tracking.d360.notification.NotificationException;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This controller is responsible for all push notification sent by the 360dialog platform.
 */
public class PushController {

	/** String to identify notification origin. */
	public static final String PUSH_ORIGIN_MESSAGE_LISTENER = "PushProvider.onMessageReceived";

	/** String to identify notification origin. */
	public static final String PUSH_ORIGIN_ACTIVITY_INTENT = "Activity.getIntent";

	/** String to be used as PushToken key in the key-value storage. */
	public static final String PUSH_TOKEN_KEY = "PushToken";

	/**
	 * Keys read from the payload: "d360" holds either a nested object (v3) or a boolean flag (v2),
	 * "tr" and "pid" locate the tracking object and push id inside a v3 body, and "senderId"
	 * identifies a v2 message.
	 */
	public static final String FIELD_PAYLOAD_D360 = "d360";
	public static final String FIELD_PAYLOAD_TRACKING = "tr";
	public static final String FIELD_PAYLOAD_ACTION = "a";
	public static final String FIELD_PAYLOAD_NOTIFICATION = "notification";
	public static final String FIELD_PAYLOAD_SENDER_ID = "senderId";
	public static final String FIELD_PAYLOAD_PUSH_ID = "pid";

    public final String LOG_PREFIX = "PushController";
	public final NotificationController mNotificationController;
	public final EventsController mEventsController;
	public final ActionController mActionController;
	public final KeyValueStorage mKeyValueStorage;
	/**
	 * Bit flags parsed from binary text: badge is 1, sound is 2 and alert is 4; only the alert bit
	 * is ever tested, by isForegroundNotificationAllowed.
	 */
	public final int NOTIFICATION_TYPES_BADGE = Integer.parseInt("0001", 2);
	public final int NOTIFICATION_TYPES_SOUND = Integer.parseInt("0010", 2);
	public final int NOTIFICATION_TYPES_ALERT = Integer.parseInt("0100", 2);
	/** Field to hold the sdk options. */
	public D360Options mOptions = null;
	/**
	 * Push ids (v3) and sender ids (v2) already processed by this instance; a later payload with a
	 * recorded id logs nothing and runs no action. The lists live only in memory and are only ever
	 * added to.
	 */
	public final ArrayList<String> mExecutedV3Messages = new ArrayList<>();
	public final ArrayList<String> mExecutedV2Messages = new ArrayList<>();
	/**
	 * Set by registerDefaultNotificationChannel and used to flag the default entry when channels
	 * are reported; stays null until then.
	 */
	public String mDefaultNotificationChannelId = null;
	/** Reference to the logged push token. */
	public String mLoggedToken;
	/** Context of the app */
	public Context mContext;
	/**
	 * Optional hook that can veto inbox handling of a shown notification and is told when a
	 * notification tap is processed.
	 */
	public PushCallbackInterface mPushCallback = null;

	public PushController(final Context applicationContext, final EventsController eventsController,
					final ActionController actionController,
					final KeyValueStorage keyValueStorage,
					final TrackingAdapterOptions trackingAdapterOptions) {
		super();
		// Without adapter options mOptions stays null, and requestPushTokenFromProvider then does
		// nothing.
		if (trackingAdapterOptions != null) {
			mOptions = trackingAdapterOptions.getSdkOptions();
		}
		mContext = applicationContext;
		mNotificationController = new NotificationController();

		mEventsController = eventsController;
		mActionController = actionController;
		mKeyValueStorage = keyValueStorage;
	}

	/**
	 * Returns null instead of throwing when NotificationController rejects the payload;
	 * handlePushNotification treats null as "do not show".
	 */
	private Notification createNotification(final JSONObject notificationPayload) {
		Notification notification = null;
		try {
			notification = mNotificationController.create(notificationPayload, mContext);
		} catch (NotificationException e) {
			D360Logger.e("Can't create the notification. Message: " + e.getMessage());
		}
		return notification;
	}

	/**
	 * Runs only for pushes from the message listener. If the callback's dismissAction returns true
	 * for the notification and its tr.pid push id (null when absent), no inbox action is
	 * dispatched; otherwise any action built by InboxNotificationUtil goes to ActionController on
	 * the push channel.
	 */
	private void handleInbox(final Notification notification, final JSONObject payload, final String origin) {
		if (!PUSH_ORIGIN_MESSAGE_LISTENER.equals(origin)) {
			return;
		}
		if (mPushCallback != null && mPushCallback.dismissAction(notification, obtainPushId(payload))) {
			return;
		}
		Action action = InboxNotificationUtil.handleNotification(notification, payload);
		if (action != null) {
			mActionController.onActionReceived(action, ActionChannel.PUSH);
		}
	}

	/**
	 * Receives the unwrapped v3 body, not the outer payload.
	 */
	private void handlePushNotification(final JSONObject payload, final String origin) {
		boolean appInForeground =
				ContextObserver.getInstance().getApplicationContext()
						.getApplicationState() == ApplicationContext.ApplicationState.FOREGROUND;

		boolean showNotification = true;

		// In the foreground the notification is shown only if its foreground types include the
		// alert bit; in the background it is always eligible.
		if (appInForeground && !isForegroundNotificationAllowed(payload)) {
			showNotification = false;
		}

		D360Logger.d("[" + LOG_PREFIX + "#handlePushNotification()] Application is in foreground: " + appInForeground);

		Notification notification = createNotification(payload);

		// A visible notification needs all three: eligibility, the message-listener origin and a
		// successfully built Notification. Anything else, such as the same body arriving again
		// through the activity intent after a tap, goes to the silent path, which does the
		// tracking and action handling.
		if (showNotification && origin != null
				&& origin.contentEquals(PUSH_ORIGIN_MESSAGE_LISTENER)
				&& notification != null) {

			D360Logger.d("[" + LOG_PREFIX + "#handlePushNotification()] Push notification is shown.");
			mNotificationController.showNotification(notification, mContext);
			handleInbox(notification, payload, origin);

		} else {
			D360Logger.d("[" + LOG_PREFIX + "#handlePushNotification()] Push notification is silent.");
			handleV3Message(payload, origin);
		}
	}

	/**
	 * V2 payloads are never executed. The first payload from a sender id logs an internal
	 * "d360_payload_not_compatible" event carrying the raw payload; later ones from that id only
	 * log a debug line. A missing senderId throws, is logged, and leaves wasExecuted false.
	 */
	private void handleV2Message(final JSONObject payload) {
		boolean wasExecuted = false;

		try {
			String senderId = payload.getString(FIELD_PAYLOAD_SENDER_ID);
			if (senderId != null && !mExecutedV2Messages.contains(senderId)) {
				wasExecuted = true;
				mExecutedV2Messages.add(senderId);
			}
		} catch (JSONException e) {
			D360Logger.e("[" + LOG_PREFIX + "#handleV2Message()] JSONException caught. Message: " + e.getMessage());
		}

		if (wasExecuted) {
			HashMap<String, Object> originalPayload = new HashMap<>();
			originalPayload.put("original_payload", payload);

			Event event = mEventsController.buildInternalEvent("d360_payload_not_compatible", originalPayload);
			mEventsController.logSystemEvent(event);
		} else {
			D360Logger.d("[" + LOG_PREFIX + "#handleV2Message()] The received payload is empty or was already executed");
		}
	}

	/**
	 * For a new push id the order is: "received" event, record the id, then (for the
	 * activity-intent origin only) the "tapped" event and the callback, and finally any action. A
	 * repeated id skips all of these.
	 */
	private void handleV3Message(final JSONObject payload, final String origin) {
		boolean wasExecuted = false;

		try {
			if (payload != null) {
				// A missing "tr" object or "pid" throws, is caught below and leaves wasExecuted
				// false, so such payloads log no events and run no action.
				JSONObject trackingPayload = payload.getJSONObject(FIELD_PAYLOAD_TRACKING);
				String pushId = trackingPayload.getString(FIELD_PAYLOAD_PUSH_ID);
				if (pushId != null && !mExecutedV3Messages.contains(pushId)) {
					logEventPushReceived(trackingPayload);
					wasExecuted = true;
					mExecutedV3Messages.add(pushId);

					if (this.isPushOriginNotification(origin)) {
						logEventNotificationTapped(trackingPayload);
						if (mPushCallback != null) {
							mPushCallback.onPushNotificationTapped(mContext, pushId);
						}
					}

				}
			}
		} catch (JSONException e) {
			D360Logger.e("[" + LOG_PREFIX + "#handleV3Message()] Error in data payload: " + e.getMessage());
		}

		// The action runs only when this call recorded a new push id, so a repeated push never
		// triggers it again.
		if (payload != null && wasExecuted) {
			try {
				// The "a" object is optional; getJSONObject throws when it is missing, which is
				// logged only as a warning.
				JSONObject actionPayload = payload.getJSONObject(FIELD_PAYLOAD_ACTION);
				Action action = null;

				if (actionPayload != null) {
					action = Action.fromString(actionPayload.toString());
				}

				if (action != null) {
					// Tags the action with how the push arrived: activity intent means a tapped
					// notification, message listener means a push handled directly; any other
					// origin leaves the origin unset.
					if (this.isPushOriginNotification(origin)) {
						action.setOrigin("origin notification");
					} else if (this.isPushOriginData(origin)) {
						action.setOrigin("origin data");
					}

					mActionController.onActionReceived(action, ActionChannel.PUSH);
				}
			} catch (JSONException e) {
				D360Logger.w("[" + LOG_PREFIX + "#handleV3Message()] Warning in data payload: There is not "
						+ "\"action\" field");
			}
		} else {
			D360Logger.d("[" + LOG_PREFIX + "#handleV3Message()] The received payload is empty or was already executed");
		}
	}

	private boolean isPushOriginData(final String origin) {
		return isValidOrigin(origin) && origin.contentEquals(PUSH_ORIGIN_MESSAGE_LISTENER);
	}

	private boolean isPushOriginNotification(final String origin) {
		return isValidOrigin(origin) && origin.contentEquals(PUSH_ORIGIN_ACTIVITY_INTENT);
	}

	/**
	 * Needs a top-level "senderId" plus a boolean "d360"; when "d360" holds a v3 object,
	 * getBoolean throws and the result is false, so v3 payloads never pass as v2.
	 */
	private boolean isV2Message(final JSONObject payload) {
		if (payload.has(FIELD_PAYLOAD_D360) && payload.has(FIELD_PAYLOAD_SENDER_ID)) {
			try {
				return payload.getBoolean(FIELD_PAYLOAD_D360);
			} catch (JSONException e) {
				D360Logger.d("[" + LOG_PREFIX + "#isV2Message()] JSONException message: " + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Needs d360 → tr → pid with a non-empty value other than the text "null". For example
	 * {"d360":{"tr":{"pid":"abc"}}} passes, an empty pid fails, and {"d360":true} fails because
	 * getJSONObject throws.
	 */
	private boolean isV3Message(final JSONObject payload) {
		if (payload.has(FIELD_PAYLOAD_D360)) {
			try {
				JSONObject successPayload = payload.getJSONObject(FIELD_PAYLOAD_D360);
				JSONObject trackingPayload = successPayload.getJSONObject(FIELD_PAYLOAD_TRACKING);

				if (trackingPayload.has(FIELD_PAYLOAD_PUSH_ID)) {
					String pushId = trackingPayload.getString(FIELD_PAYLOAD_PUSH_ID);

					if (pushId != null && !pushId.isEmpty() && !"null".contentEquals(pushId)) {
						return true;
					}
				}
			} catch (JSONException e) {
				D360Logger.d("[" + LOG_PREFIX + "#isV3Message()] JSONException message: " + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * Only the two origin constants count; null or any other string fails, so both isPushOrigin
	 * checks return false for it.
	 */
	private boolean isValidOrigin(final String origin) {
		return origin != null && (origin.contentEquals(PUSH_ORIGIN_MESSAGE_LISTENER)
				|| origin.contentEquals(PUSH_ORIGIN_ACTIVITY_INTENT));
	}

	private void logEventNotificationTapped(final JSONObject trackingPayload) {
		HashMap<String, Object> eventProperties = new HashMap<>();
		eventProperties.put(FIELD_PAYLOAD_TRACKING, trackingPayload);

		Event event = mEventsController.buildInternalEvent("d360_notification_tapped", eventProperties);
		mEventsController.logSystemEvent(event);
	}

	private void logEventPushReceived(final JSONObject trackingPayload) {
		HashMap<String, Object> eventProperties = new HashMap<>();
		eventProperties.put(FIELD_PAYLOAD_TRACKING, trackingPayload);

		Event event = mEventsController.buildInternalEvent("d360_push_received", eventProperties);
		mEventsController.logSystemEvent(event);
	}

	/**
	 * Besides sending the event, it prints the token banner and stores the token as mLoggedToken,
	 * which makes hasBeenLoggedOnAppStart return true for that token afterwards.
	 */
	private void logEventPushTokenUpdate(final String tokenToBeLogged) {
		HashMap<String, Object> eventProperties = new HashMap<>();
		eventProperties.put("device_token", tokenToBeLogged);

		Event event = mEventsController.buildInternalEvent("d360_push_token_update", eventProperties);
		mEventsController.logSystemEvent(event);
		this.logSdkPushToken(tokenToBeLogged);
		this.setLoggedToken(tokenToBeLogged);
	}

	private void logSdkPushToken(final String deviceToken) {
		if (deviceToken != null) {
			String tokenDisplay = String.format(" \n \n" +
					"##################################### SDK push token #################################################\n" +
					"   %s\n" +
					"######################################################################################################\n \n", deviceToken);
			D360Logger.i(tokenDisplay);
		}
	}

	/**
	 * optJSONObject gives null for a missing "tr" without throwing; a missing "pid" throws, is
	 * caught, and also yields null.
	 */
	private String obtainPushId(final JSONObject payload) {
		String pushId = null;
		try {
			JSONObject trackingPayload = payload.optJSONObject("tr");
			if (trackingPayload != null) {
				pushId = trackingPayload.getString("pid");
			}
		} catch (JSONException e) {
			D360Logger.d("[" + LOG_PREFIX + "#obtainPushId()]");
		}

		return pushId;
	}

	/**
	 * V3 is checked before v2. V3 bodies are unwrapped from "d360" and routed by whether they
	 * carry a non-empty "notification" object; payloads that match neither version are dropped.
	 */
	private void onMessageReceived(final JSONObject payload, final String origin) {
		if (payload == null) {
			return;
		}
		if (this.isV3Message(payload)) {

			try {
				JSONObject wrappedPayload = payload.getJSONObject(FIELD_PAYLOAD_D360);

				String logMessage = "\nOrigin: " + origin + "\nPayload: " + wrappedPayload.toString();
				if (this.isPushNotification(wrappedPayload)) {
					D360Logger.d("[" + LOG_PREFIX + "#onMessageReceived()] " + logMessage);

					this.handlePushNotification(wrappedPayload, origin);

				} else {
					logMessage += "\nSilent push.";
					D360Logger.d("[" + LOG_PREFIX + "#onMessageReceived()] " + logMessage);

					this.handleV3Message(wrappedPayload, origin);
				}

			} catch (JSONException e) {
				D360Logger.e("[" + LOG_PREFIX + "#onMessageReceived()] JSONException message: " + e.getMessage());
			}
		} else if (this.isV2Message(payload)) {
			this.handleV2Message(payload);
		}
	}

	/**
	 * Uses an API 26 (O) method; callers must check the SDK level first.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private NotificationChannel queryNotificationChannelFromSystem(final String channelName) {
		NotificationManager notificationManager =
				(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		return notificationManager.getNotificationChannel(channelName);
	}

	/**
	 * Helper method to communicate with the push provider.
	 */
	private void requestPushTokenFromProvider() {
		// Does nothing when there are no options or no push provider configured.
		PushProviderInterface movPushProvider = null;
		if (mOptions != null) {
			movPushProvider = mOptions.getPushProvider();
		}
		if (movPushProvider != null) {
			movPushProvider.requestForPushToken();
		}
	}


	/**
	 * Obtain the push token currently saved in the key-value storage.
	 *
	 * @return The push token or null.
	 */
	public String getPushToken() {
		return mKeyValueStorage.getString(PUSH_TOKEN_KEY);
	}


	/**
	 * Method for handling an incoming push payload.
	 *
	 * @param payload         Payload incoming from the push provider.
	 * @param pushPayloadFrom Where the push is coming from.
	 * @return <b>true</b> if the payload is a push generated by 360dialog and was handled, <b>false</b> if the payload wasn't generated by 360dialog.
	 */
	public boolean handlePushPayload(final JSONObject payload, final String pushPayloadFrom) {
		if (payload != null) {
			D360Logger.d("[" + LOG_PREFIX + "#handlePushPayload()] Received push: " + payload.toString());
		}

		// Returns true for any payload holding "d360", even an invalid one that is not processed,
		// so the result tells whether the payload belongs to this platform, not whether handling
		// succeeded.
		if (payload != null && payload.has(FIELD_PAYLOAD_D360)) {
			D360Logger.d("[" + LOG_PREFIX + "#handlePushPayload()] The push message was sent by the 360dialog platform.");
			if (isValidDialogPushMessage(payload)) {
				onMessageReceived(payload, pushPayloadFrom);
			} else {
				D360Logger.e("[" + LOG_PREFIX + "#handlePushPayload()] The received push payload is invalid.");
			}
			return true;
		} else {
			D360Logger.d("[" + LOG_PREFIX + "#handlePushPayload()] The push message was not sent by the 360dialog platform.");
			return false;
		}
	}

	/**
	 * Check if the given push token has already been logged during app start.
	 * It compares with the logged push token saved as this object's property.
	 * If <b>no</b> push token has been logged yet, this method <b>returns false</b>.
	 *
	 * @param pushToken Push token to check.
	 * @return Whether the token was already logged on app start or not.
	 */
	public boolean hasBeenLoggedOnAppStart(final String pushToken) {
		// Compares with the in-memory token set through setLoggedToken; an unset or empty logged
		// token always counts as not logged.
		boolean pushTokenAlreadyLogged = mLoggedToken != null && !mLoggedToken.isEmpty() &&
				mLoggedToken.contentEquals(pushToken);
		if (pushTokenAlreadyLogged) {
			D360Logger.d("[" + LOG_PREFIX + "#hasBeenLoggedOnAppStart()] The token'" + pushToken + "' has already been logged");
		} else {
			D360Logger.d("[" + LOG_PREFIX + "#hasBeenLoggedOnAppStart()] The token'" + pushToken + "' has NOT already been logged");
		}

		return pushTokenAlreadyLogged;
	}

	/**
	 * Checks whether a notification type is allowed to be shown foreground.
	 *
	 * @param payload           Full push notification payload.
	 * @return <b>True</b> if push notification can be displayed in foreground, <b>False</b> otherwise.
	 */
	public boolean isForegroundNotificationAllowed(final JSONObject payload) {

		// Defaults to 0, so a missing path or a non-integer value yields false. Example: 5 (binary
		// 0101) contains alert bit 4 and returns true, while 3 (0011) returns false.
		int permissions = 0x000;
		final String getProperty = "notification.foreground_notification_types";

		try {
			// The path is resolved inside the payload passed in, which in this class is the
			// unwrapped v3 body.
			permissions = (int) JSONHelper.getWithDotNotation(payload, getProperty);
		} catch (JSONException e) {
			D360Logger.i("[" + LOG_PREFIX + "#isForegroundNotificationAllowed()] Can't obtain the foreground notification " +
					"types. Default notification behavior will be assumed");
		} catch (ClassCastException e) {
			D360Logger.e("[" + LOG_PREFIX + "#isForegroundNotificationAllowed()] Unexpected value found at requested path. " +
					"Can't convert the value to INT. Message: " + e.getMessage());
		}

		return (permissions & NOTIFICATION_TYPES_ALERT) == NOTIFICATION_TYPES_ALERT;
	}

	/**
	 * Verifies if a push payload is a push notification request or not.
	 * The "notification" property can be present but its content must
	 * contain JSON properties, otherwise it's considered an
	 * invalid value and the notification will not be displayed.
	 * <p>
	 * If the payload is not a push notification or the "notification"
	 * property contains invalid content, therefore not displayable,
	 * this function returns <b>false</b>, <b>true</b> otherwise;
	 *
	 * @param payload Push notification payload.
	 * @return <b>True</b> if push contains notification settings, <b>False</b> otherwise.
	 */
	public boolean isPushNotification(final JSONObject payload) {
		// An empty "notification" object counts as no notification, so the push is handled as
		// silent; a non-object value throws and also yields false.
		try {
			if (payload != null && payload.has(FIELD_PAYLOAD_NOTIFICATION)) {
				JSONObject onWrapper = payload.getJSONObject(FIELD_PAYLOAD_NOTIFICATION);
				return onWrapper.length() > 0;
			}
		} catch (final JSONException e) {
			D360Logger.e("[" + LOG_PREFIX + "#isPushNotification()] JSONException message: " + e.getMessage());
		}
		return false;
	}

	/**
	 * Uses the same v3-before-v2 precedence as onMessageReceived; the result gates processing in
	 * handlePushPayload.
	 */
	public boolean isValidDialogPushMessage(final JSONObject payload) {
		boolean isValid = false;
		String platformVersion = "";

		if (isV3Message(payload)) {
			isValid = true;
			platformVersion = "v3";
		} else if (isV2Message(payload)) {
			isValid = true;
			platformVersion = "v2";
		} else {
			isValid = false;
			platformVersion = "unknown";
		}

		D360Logger.d("[" + LOG_PREFIX + "#isValidDialogPushMessage()] The push message belongs to the platform: "
				+ platformVersion);

		return isValid;
	}


	@TargetApi(Build.VERSION_CODES.O)
	public void logEventNotificationCategories() {
		// Runtime guard, since channel APIs exist only from Android O and @TargetApi only affects
		// lint checks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			D360Logger.d("[" + LOG_PREFIX + "#logEventNotificationCategories()] "
					+ "Device is running Android version lower than \"O\". "
					+ "Skipping notification categories event");
			return;
		}

		HashMap<String, Object> propertiesObject = new HashMap<>();
		List<HashMap> channels = new ArrayList<>();
		NotificationManager nm = (NotificationManager)
				mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Looks the default id up in the system, so a channel is marked default only if the system
		// still has a channel with that id.
		NotificationChannel defaultChannel = queryNotificationChannelFromSystem(mDefaultNotificationChannelId);

		// Each system channel becomes a map with id, name, description, importance label and
		// default flag.
		for (NotificationChannel channel : nm.getNotificationChannels()) {
			boolean isDefault = (defaultChannel != null && channel.getId().equals(defaultChannel.getId()));
			channels.add(new AppNotificationChannel(channel, isDefault).toMap());
		}

		propertiesObject.put("channels", channels);

		// Skips the event when the app has no channels.
		if (!propertiesObject.isEmpty() && !channels.isEmpty()) {
			Event event = mEventsController.buildInternalEvent("d360_notification_channels", null, propertiesObject);
			mEventsController.logSystemEvent(event);
		} else {
			D360Logger.d("[" + LOG_PREFIX + "#logEventNotificationCategories()] "
					+ "No notification channels set. "
					+ "Skipping notification categories event");
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void notificationChannelsUpdated() {
		logEventNotificationCategories();
	}

	/**
	 * Records the id here and in NotificationController, then reports channels at once so the
	 * report marks the new default.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public void registerDefaultNotificationChannel(NotificationChannel notificationChannel) {
		mDefaultNotificationChannelId = notificationChannel.getId();
		mNotificationController.setDefaultNotificationChannelId(mDefaultNotificationChannelId);
		logEventNotificationCategories();

	}

	/**
	 * Method to be called when the application receives a new push token.
	 *
	 * @param pushToken Registration token to be used for push notification.
	 */
	public void registerPushToken(final String pushToken) {
		// A non-empty token that differs from the last logged one is saved under PUSH_TOKEN_KEY,
		// logged as an event, and the provider is asked for a token. A repeated token does nothing
		// further. Null or empty input only asks the provider and logs a warning.
		if (pushToken != null && !pushToken.isEmpty()) {
			D360Logger.i("[" + LOG_PREFIX + "#registerPushToken()] The token to be registered: " + pushToken);

			if (!this.hasBeenLoggedOnAppStart(pushToken)) {
				mKeyValueStorage.setString(PUSH_TOKEN_KEY, pushToken);
				logEventPushTokenUpdate(pushToken);
				requestPushTokenFromProvider();
			} else {
				D360Logger.d("[" + LOG_PREFIX + "#registerPushToken()] The token has already been logged.");
			}
		} else {
			requestPushTokenFromProvider();
			D360Logger.w("[" + LOG_PREFIX + "#registerPushToken()] The token to be registered is null or empty!");
		}
	}

	/**
	 * Reset the logged push token.
	 *
	 * @param pushToken The new logged push token.
	 */
	public void setLoggedToken(final String pushToken) {
		mLoggedToken = pushToken;
	}

	/**
	 * Setter for a custom {@link D360NotificationDecorator}.
	 *
	 * @param notificationDecorator instance or null to unset
	 * @return instance
	 */
	public PushController setNotificationDecorator(D360NotificationDecorator notificationDecorator) {
		mNotificationController.setCustomNotificationDecorator(notificationDecorator);
		return this;
	}

	public void setPushCallback(PushCallbackInterface pushCallback) {
		this.mPushCallback = pushCallback;
	}

	/**
	 * Wraps a system channel for reporting; as a non-static inner class, each instance keeps a
	 * reference to its enclosing PushController.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public class AppNotificationChannel {

		public NotificationChannel mNotificationChannel;
		public boolean mDefault = false;

		public AppNotificationChannel(final NotificationChannel notificationChannel, final boolean isDefault) {
			mNotificationChannel = notificationChannel;
			mDefault = isDefault;
		}

		public HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<>();
			map.put("id", mNotificationChannel.getId());
			map.put("name", mNotificationChannel.getName());
			map.put("description", mNotificationChannel.getDescription());
			map.put("importance", importanceStringValue(mNotificationChannel.getImportance()));
			map.put("default", mDefault);
			return map;
		}

		/**
		 * Maps system importance constants to labels; any other value, including
		 * IMPORTANCE_UNSPECIFIED, yields "UNSPECIFIED".
		 */
		private String importanceStringValue(final int value) {
			switch (value) {
				case NotificationManager.IMPORTANCE_NONE:
					return "NONE";
				case NotificationManager.IMPORTANCE_MIN:
					return "MIN";
				case NotificationManager.IMPORTANCE_LOW:
					return "LOW";
				case NotificationManager.IMPORTANCE_DEFAULT:
					return "DEFAULT";
				case NotificationManager.IMPORTANCE_HIGH:
					return "HIGH";
				case NotificationManager.IMPORTANCE_MAX:
					return "MAX";
				default:
					return "UNSPECIFIED";
			}
		}
	}
}
