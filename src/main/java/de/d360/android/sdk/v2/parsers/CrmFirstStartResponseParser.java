/*
 * Handles the first-start CRM registration response by storing the identifiers it returns,
 * notifying plugins, and dispatching any clientActions to D360RequestService. parse returns true
 * only when parseDataSection stored the identifiers. When clientActions are dispatched, they go as
 * a blocking batch: the blocking flag is set here, and ActionsParser clears it after executing a
 * context with isBlocking. When no actions come, or the response is missing or invalid, the
 * overlay activity is terminated directly.
 */
package de.d360.android.sdk.v2.parsers;

import android.app.backup.BackupManager;
import android.content.Intent;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmFirstStartResponseParser {

	public static boolean parse(String jsonResponse) {

		boolean success = false;

		JSONObject mainJSON = null;

		// A null, empty or unparsable response leaves mainJSON null, so parse terminates the
		// overlay and returns false.
		if (jsonResponse != null && !jsonResponse.isEmpty()) {
			try {
				mainJSON = new JSONObject(jsonResponse);
			} catch (JSONException e) {
				D360Logger.e("(CrmFirstStartResponseParser#parseRestResponse()) "
						+ "Invalid response received: " + jsonResponse);
			}
		}

		if (mainJSON != null) {

			JSONObject dataJSON = mainJSON.optJSONObject("data");
			
			JSONArray clientActionsJSON = mainJSON.optJSONArray("clientActions");
			
			JSONObject payloadContext = mainJSON.optJSONObject("context");

			// A missing data section only logs. clientActions in the same response are still
			// dispatched.
			if (dataJSON == null) {
				D360Logger.i("(CrmFirstStartResponseParser#parseRestResponse()) No task for me");
			} else {

				success = parseDataSection(dataJSON);
				
				// Plugins are notified whenever a data section exists, even if parseDataSection
				// rejected it.
				broadcastToPlugins();
			}
			
			if (clientActionsJSON != null) {
				JSONObject contextParameters = new JSONObject();
				try {
					contextParameters.put("source", "registerInCrm");
					contextParameters.put("isBlocking", true);
					contextParameters.putOpt("payloadContext", payloadContext);
					
					// Marked blocking before the service starts. ActionsParser resets the flag
					// after executing this batch, because the context carries isBlocking true.
					D360SdkCore.getApplicationStateService().setBlockingActionInQueue(true);
					
				} catch (JSONException e) {
					D360Logger.w("(CrmFirstStartResponseParser#parseRestResponse()) "
							+ "can't build context payload");
				}
				
				Intent actionsParserIntent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
				actionsParserIntent.setAction("de.d360.android.sdk.v2.parse.actions");
				actionsParserIntent.putExtra("actions", clientActionsJSON.toString());
				actionsParserIntent.putExtra("context", contextParameters.toString());
				D360SdkCore.getApplicationContext().startService(actionsParserIntent);
			} else {
				// terminate overlay because no actions were received
				D360Logger.i("(CrmFirstStartResponseParser#parseRestResponse()) "
						+ "terminate overlay because no actions");
				// Without actions there is no ActionsParser run to close the overlay later, so it
				// is closed here.
				terminateOverlayActivity();
	  		}
			
		} else {		
			// terminate overlay because no valid response was received
			D360Logger.i("(CrmFirstStartResponseParser#parseRestResponse()) "
					+ "terminate overlay because no crm response");
			terminateOverlayActivity();
		}

		return success;
	}
	
	public static void terminateOverlayActivity() {
		D360Logger.i("(CrmFirstStartResponseParser#terminateOverlayActivity()) "
				+ "terminate overlay");
		OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
				.getService(OverlayActivityState.class.getName());
		overlayActivityState.terminateOverlayActivity();
	}

	private static boolean parseDataSection(JSONObject dataJSON) {

		boolean success = false;

		D360SharedPreferences d360SharedPreferences = D360SdkCore.getD360SharedPreferences();
		ExternalStorage externalStorage = D360SdkCore.getExternalStorage();

		// A missing storage service makes the method return false without storing anything.
		if (dataJSON != null && d360SharedPreferences != null
				&& externalStorage != null) {
			String customer = dataJSON.optString(
					"customer", null);
			String appInstanceId = dataJSON.optString(
					"id", null);
			String deviceId = dataJSON.optString(
					"deviceId", null);
			String personId = dataJSON.optString(
					"personId", null);
			
			String testId = dataJSON.optString(
					"testId", null);

			// All four identifiers are required. testId is optional and checked separately.
			if (customer != null && appInstanceId != null && deviceId != null
					&& personId != null) {
				// Values already stored are kept, so a later response cannot replace the customer
				// name or app instance id.
				if (!d360SharedPreferences.hasCustomerName()) {
					d360SharedPreferences.setCustomerName(customer);
				}
				if (!d360SharedPreferences.hasAppInstanceId()) {
					d360SharedPreferences.setAppInstanceId(appInstanceId);
				}
				// On the first save the value goes only to the external file. When that file
				// already exists, the value goes to shared preferences instead. personId follows
				// the same rule.
				if (!externalStorage.fileExists("deviceId")) {
					externalStorage.save("deviceId", deviceId);
				} else {
					d360SharedPreferences.setDeviceId(deviceId);
				}

				if (!externalStorage.fileExists("personId")) {
					externalStorage.save("personId", personId);
				} else {
					d360SharedPreferences.setPersonId(personId);
				}
				
				if (!d360SharedPreferences.hasTestId() && testId != null) {
					d360SharedPreferences.setTestId(testId);
				}
				
				// Asks Android's backup service to schedule a backup of the app data that changed.
				BackupManager backupManager = new BackupManager(D360SdkCore.getApplicationContext());
				backupManager.dataChanged();

				success = true;
			}
		}

		return success;
	}
	
	private static void broadcastToPlugins() {

		D360SdkPluginBroadcaster sdkPluginBroadcaster = (D360SdkPluginBroadcaster) D360SdkCore
				.getService(D360SdkPluginBroadcaster.class.getName());

		if (sdkPluginBroadcaster != null) {
			sdkPluginBroadcaster.notifyPlugins(
					"de.d360.android.sdk.v2.core.D360SdkPluginBroadcaster.APP_REGISTERED", null);
		}

	}

}
