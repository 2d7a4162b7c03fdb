/*
 * Builds a debugging snapshot of SDK state as a JSON object and passes it to the events service
 * when the action runs. execute gathers app and SDK versions, stored identifiers,
 * shared-preference values, config context flags, the current timestamp and plugin info, adding
 * each group only when its source is available. The config broker given to the constructor
 * supplies a per-section dump through getConfigBrokerDump. validate accepts every payload, so
 * execute is never blocked by message data or options.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker.ConfigSection;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendDebugEventAction extends AbstractAction {
	/**
	 * May be null; getConfigBrokerDump then returns an empty object instead of failing.
	 */
	private SdkConfigBroker mSdkConfigBroker;

	public SendDebugEventAction(JSONObject messageData,
			JSONObject actionOptions, SdkConfigBroker sdkConfigBroker) {
		super(messageData, actionOptions);
		mSdkConfigBroker = sdkConfigBroker;
	}

	@Override
	public boolean validate() {
		// No precondition is checked, so execute runs for any message data and action options.
		return true;
	}

	@Override
	public boolean execute() {
		JSONObject sdkValuesJson = new JSONObject();

		// A JSONException from any put ends this block early; keys added before it stay in
		// sdkValuesJson, and that partial object is still handed to the events service below.
		try {
			sdkValuesJson.put("appVersion",
					AppInstanceInfo.getAppVersion());
			sdkValuesJson.put("sdkVersion", D360Sdk.getVersion());
			sdkValuesJson.put("applicationId",
					AppInstanceInfo.getPackageName());
			ExternalStorage externalStorage = (ExternalStorage) D360SdkCore
					.getService("de.d360.android.sdk.v2.storage.ExternalStorage");
			// Device and person identifiers are written only when the storage service is
			// registered; otherwise both keys are absent rather than set to null.
			if (externalStorage != null) {
				sdkValuesJson.put("deviceId",
						externalStorage.read("deviceId"));
				sdkValuesJson.put("personId",
						externalStorage.read("personId"));
			}
			sdkValuesJson.put("configBrokerDump", getConfigBrokerDump());
			sdkValuesJson.put("pushChannelEnabled",
					D360SdkCore.isPushChannelEnabled());
			// When the preferences object is unavailable, every preference-backed key below is
			// skipped together.
			if (D360SdkCore.getD360SharedPreferences() != null) {
				D360SharedPreferences d360SharedPreferences = D360SdkCore
						.getD360SharedPreferences();
				sdkValuesJson.put("appInstanceId",
						d360SharedPreferences.getAppInstanceId());
				sdkValuesJson.put("gcmToken",
						d360SharedPreferences.getGcmRegistrationId());
				sdkValuesJson.put("overlayWaitingToBeDisplayed",
						d360SharedPreferences.getOverlayWaiting());
				sdkValuesJson.put("overlayIdWaitingToBeDisplayed",
						d360SharedPreferences.getOverlayId());
				sdkValuesJson.put("customerName",
						d360SharedPreferences.getCustomerName());
				sdkValuesJson.put("eventsCounter",
						d360SharedPreferences.getEventsCounter());
				sdkValuesJson.put("deeplinkWaitingForExecution",
						d360SharedPreferences.getDeeplink());
				sdkValuesJson.put("testId",
						d360SharedPreferences.getTestId());
				sdkValuesJson.put("isTrackingAllowed",
						d360SharedPreferences.getCanTrackCustomerEvents());
				sdkValuesJson.put("sessionSecondInterval",
						d360SharedPreferences.getSessionSecondInterval());
				sdkValuesJson.put("lastSessionStartTimestamp",
						d360SharedPreferences.getSessionStartTimestamp());
				sdkValuesJson.put("lastSessionEndTimestamp",
						d360SharedPreferences.getSessionEndTimestamp());
				sdkValuesJson.put("sessionCounter",
						d360SharedPreferences.getSessionCounter());
				sdkValuesJson.put("eventNamesProlongingSession",
						d360SharedPreferences.getSessionEventsNames());
				sdkValuesJson.put("installReferrerValue",
						d360SharedPreferences.getPlayStoreReferrer());
				sdkValuesJson.put("installReferrerEventQueued",
						d360SharedPreferences.getInstallReferrerEventQueued());
				sdkValuesJson.put("installReferrerEventQueuedTimestamp",
						d360SharedPreferences.getInstallReferrerEventQueuedTimestamp());
				sdkValuesJson.put("installReferrerStore",
						d360SharedPreferences.getInstallReferrerStore());
				sdkValuesJson.put("installFingerprint",
						d360SharedPreferences.getFingerprint());
			}
			D360ConfigContext sdkConfigContext = D360SdkCore
					.getConfigContext();
			if (sdkConfigContext != null) {
				sdkValuesJson.put("cfgctxIndirectOpenEnabled", sdkConfigContext.isIndirectOpenEnabled());
				sdkValuesJson.put("cfgctxIndirectOpenEnabled", sdkConfigContext.isIndirectOpenEnabled());
			}
			// The device clock is read at the moment the snapshot is built and converted to a
			// timestamp through D360Date.
			sdkValuesJson.put("currentDeviceTimestamp",
					D360Date.getTimestampFromDate(D360Date.getCurrentDate()));
			// senderId and announcerNotificationId are inherited fields; each key is written only
			// when its value is non-null.
			if (senderId != null) {
				sdkValuesJson.put("senderId", senderId);
			}
			if (announcerNotificationId != null) {
				sdkValuesJson.put("announcerNotificationId",
						announcerNotificationId);
			}
			JSONArray plugins = D360SdkCore.getPluginsDebugInfo();
			// An empty plugin list leaves the plugins key out entirely instead of writing an empty
			// array.
			if (plugins.length() > 0) {
				sdkValuesJson.put("plugins", plugins);
			}
		} catch (JSONException e) {
			D360Logger
					.e("(SendDebugEventAction#execute()) Can't prepare JSONObject with sdk values");
		}

		// Without an events service, the snapshot is built and then dropped.
		if (D360SdkCore.getEventsService() != null) {
			D360SdkCore.getEventsService().dbgSdkValuesList(sdkValuesJson);
		}
		// Returns false in every case, whether or not the snapshot was handed off.
		return false;
	}

	private JSONObject getConfigBrokerDump() {
		JSONObject configBrokerDump = new JSONObject();
		if (mSdkConfigBroker != null) {
			// Only these four sections are dumped, each under the key produced by its toString.
			ConfigSection[] sections = new ConfigSection[] {
					ConfigSection.EVENTS_PACK,
					ConfigSection.BUSINESS_SESSION,
					ConfigSection.INDIRECT_OPEN,
					ConfigSection.BANNER_CONFIG
			};
			for (ConfigSection section : sections) {
				// Each section has its own try, so a section that fails to serialize is logged and
				// skipped while the remaining sections are still added.
				try {
					configBrokerDump.put(section.toString(),
							mSdkConfigBroker.getConfigSection(section));
				} catch (JSONException e) {
					D360Logger
							.e("(SendDebugEventAction#getConfigBrokerDump()) Can't parse JSONObject provided by SdkConfigBroker");
				}
			}
		}
		return configBrokerDump;
	}
}
