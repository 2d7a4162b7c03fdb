/*
 * Builds the Notification model from a push payload and fills gaps from the app itself. The small
 * icon is taken from a drawable named in the payload, then the SDK meta-data key in the manifest,
 * then the Firebase meta-data key, then the application icon. The title falls back to the app
 * label, and a zero id to a random number. Channel, badge and timeout are read only on Android O
 * and later. There, the named channel must already exist on the device, or the configured default
 * is used, so setDefaultNotificationChannelId should be called before parse.
 */
package com.zenleren.sdk.tracking.d360.notification.parser;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.zenleren.sdk.tracking.d360.notification.NotificationException;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.RandomUtil;

import org.json.JSONObject;

public class NotificationParser extends BaseParser {

	public static final String TAG = "NotificationParser";

	public static final String BODY = "body";
	public static final String TITLE = "title";
	public static final String ICON = "icon";
	public static final String ID = "id";
	public static final String INBOX = "inbox";
	public static final String ICON_IDENTIFIER_SDK_DEFAULT = "com.zenleren.sdk.notification_icon";
	public static final String ICON_IDENTIFIER_FIREBASE_DEFAULT = "com.google.firebase.messaging.default_notification_icon";
	public static final String CHANNEL_ID = "channel_id";
	public static final String BADGE = "badge";
	public static final String TIMEOUT = "timeout";
	public static final int TIMEOUT_NOT_SET = -1;

	/**
	 * Channel id used when the payload names no channel, or names one not registered with
	 * NotificationManager; null until set.
	 */
	public String mDefaultNotificationChannelId = null;

	public Notification parse(JSONObject payload, Context context)
	throws NotificationException {
		JSONObject notificationDef = getNotificationDefinition(payload);

		if (notificationDef == null) {
			throw new NotificationException("Notification not found in given payload");
		}

		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo = getApplicationInfo(context, pm, PackageManager.GET_META_DATA);
		String title = notificationDef.optString(TITLE, null);
		String body = notificationDef.optString(BODY, null);
		String notificationIconName = notificationDef.optString(ICON, null);
		int icon = 0;
		if (notificationIconName != null) {
			// getIdentifier returns 0 when no drawable of that name exists in the app package,
			// which triggers the manifest fallback below.
			icon = getSmallIconByResourceName(notificationIconName, context);
		}
		int id = notificationDef.optInt(ID, 0);
		boolean inbox = notificationDef.optBoolean(INBOX, false);
		String channelId = null;
		// Before Android O these defaults pass through unchanged: badge -1, timeout 0 and no
		// channel.
		int badge = -1;
		long timeout = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			channelId = selectNotificationChannel(context, notificationDef.optString(CHANNEL_ID, null));
			badge = notificationDef.optInt(BADGE, -1);
			timeout = notificationDef.optLong(TIMEOUT, 0);
		}

		// No small icon provided via the payload; trying to read the value from the Manifest
		if (icon == 0) {
			icon = getSmallIconByManifestSettings(applicationInfo);
		}

		// Setting the icon failed so far; trying to get the application icon
		if (icon == 0) {
			icon = getSmallIconUsingApplicationIcon(applicationInfo);
		}

		// No title provided via the payload; falling back to the application label
		if (title == null || title.isEmpty()) {
			title = getNotificationTitleFallbackText(pm, applicationInfo);
		}

		if (id == 0) {
			id = RandomUtil.getRandomNumber();
		}

		Notification notification = new Notification();

		if (channelId != null) {
			notification.setChannelId(channelId);
		}
		else {
			// Before Android O channelId is always null here, so both messages are logged for
			// every notification.
			D360Logger.w("[" + TAG + "#parse()] Channel ID is not set. On devices running Android O and later " +
				"this will result in discarding the notification by the system!");
			D360Logger.d("[" + TAG + "#parse()] Channel ID is not set on the device running Android API " +
				Build.VERSION.SDK_INT);
		}

		if (title != null) {
			notification.setTitle(title);
		}

		if (body != null) {
			notification.setBody(body);
		}

		if (icon > 0) {
			notification.setSmallIcon(icon);
		}

		// Only positive ids are set; a negative id from the payload is neither replaced by a
		// random one nor set.
		if (id > 0) {
			notification.setId(id);
		}

		notification.setInbox(inbox);
		notification.setBadge(badge);
		notification.setTimeout(timeout);

		return notification;
	}

	public void setDefaultNotificationChannelId(String defaultNotificationChannelId) {
		mDefaultNotificationChannelId = defaultNotificationChannelId;
	}

	private ApplicationInfo getApplicationInfo(Context context, PackageManager pm, int flags) {
		ApplicationInfo applicationInfo = null;

		try {
			applicationInfo = pm.getApplicationInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			D360Logger.e("[" + TAG + "#getApplicationInfo()] Unable to get the ApplicationInfo instance");
		}

		return applicationInfo;
	}

	private int getSmallIconByManifestSettings(ApplicationInfo applicationInfo) {
		int icon = 0;
		int firebaseDefaultIconFallbackValue = 0;

		// Bundle.getInt returns 0 for an absent key, so 0 means the key is not configured.
		if (applicationInfo.metaData != null) {
			icon = applicationInfo.metaData.getInt(ICON_IDENTIFIER_SDK_DEFAULT);
			firebaseDefaultIconFallbackValue = applicationInfo.metaData.getInt(ICON_IDENTIFIER_FIREBASE_DEFAULT);
		}

		// The SDK key wins when both keys are present; the Firebase key is used only when the SDK
		// key is 0.
		icon = icon != 0 ? icon : firebaseDefaultIconFallbackValue;

		return icon;
	}

	private int getSmallIconByResourceName(String resourceName, Context context) {
		Resources resources = context.getResources();

		return resources.getIdentifier(resourceName, "drawable", context.getPackageName());
	}

	private int getSmallIconUsingApplicationIcon(ApplicationInfo applicationInfo) {
		return applicationInfo.icon;
	}

	private String getNotificationTitleFallbackText(PackageManager pm, ApplicationInfo applicationInfo) {
		String appName = null;
		CharSequence cs = pm.getApplicationLabel(applicationInfo);

		// Prefers the label PackageManager resolves, then the raw nonLocalizedLabel. It may return
		// null, in which case parse leaves the title unset.
		if (cs != null) {
			appName = cs.toString();
		}
		else if (applicationInfo.nonLocalizedLabel != null) {
			appName = applicationInfo.nonLocalizedLabel.toString();
		}

		return appName;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private String selectNotificationChannel(Context context, String channelDescriptorFromPayload) {
		String channelId = mDefaultNotificationChannelId;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = null;

		// The payload's channel is used only if the app has already created it;
		// getNotificationChannel returns null otherwise, so the default is kept.
		if (channelDescriptorFromPayload != null) {
			channel = manager.getNotificationChannel(channelDescriptorFromPayload);
		}

		if (channel != null) {
			channelId = channel.getId();
		}

		return channelId;
	}

}
