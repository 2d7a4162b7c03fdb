/*
 * Fetches pending notifications from the announcer endpoint, confirms receipt, and hands their
 * payloads on for action processing, all from the constructor. The constructor runs four steps in
 * a fixed order that share instance state: askAnnouncer gets the raw response, parseResponse fills
 * announcerNotificationId, payloadContext, ids and actions, answerWithChecksum confirms using ids
 * and announcerNotificationId, and runActionsParser ships actions and payloadContext to
 * D360RequestService. Each step relies on fields set by the earlier ones.
 */
package de.d360.android.sdk.v2.parsers;

import android.content.Intent;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.Endpoints;
import de.d360.android.sdk.v2.net.RequestUtils;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncerNotificationsParser {

	private static final String JSON_NOTIFICATIONS_FIELD = "notifications";
	private static final String PAYLOAD_PAYLOAD = "payload";
	
	private String announcerNotificationId = null;
	/**
	 * Stays index-aligned with actions: each accepted notification adds its id here and its
	 * payload there, in response order.
	 */
	private List<String> ids = new ArrayList<String>();
	private JSONArray actions = new JSONArray();
	private JSONObject payloadContext = null;
	
	public AnnouncerNotificationsParser() {

		String jsonResponse = this.askAnnouncer();
		this.parseResponse(jsonResponse);
		this.answerWithChecksum();
		this.runActionsParser();
		
	}
	
	private String askAnnouncer() {

		String jsonResponse = null;

		// Without shared preferences or an app instance id there is no endpoint to call, so the
		// method returns null and parseResponse reports a batch error.
		if (D360SdkCore.getD360SharedPreferences() != null
				&& D360SdkCore.getD360SharedPreferences()
						.hasAppInstanceId()) {
			
			jsonResponse = RequestUtils
							.request(
								((Endpoints)D360SdkCore.getService(Endpoints.class.getName()))
									.getNotificationsUri(D360SdkCore.getD360SharedPreferences()
											.getAppInstanceId()), "POST", null);	
		}

		return jsonResponse;
	}
	
	private void parseResponse(String jsonResponse) {

		JSONObject mainJSON = null;

		if (jsonResponse != null) {
			try {
				mainJSON = new JSONObject(jsonResponse);
			} catch (JSONException e) {
				D360Logger.d("(AnnouncerNotificationsParser#parseResponse()) "
						+ "Can't handle JSON response payload");
			}
		}

		JSONObject jsonCResponseDataElement = null;
		if (mainJSON != null) {
			jsonCResponseDataElement = mainJSON.optJSONObject("data");
		}

		JSONArray notifications = null;
		if (jsonCResponseDataElement != null) {
			this.announcerNotificationId = jsonCResponseDataElement.optString("id", null);
			this.payloadContext = jsonCResponseDataElement.optJSONObject("context");
			notifications = jsonCResponseDataElement.optJSONArray(JSON_NOTIFICATIONS_FIELD);
		}
		
		// The received event needs both a batch id and a notifications array. A missing id,
		// including a null or unparsable response, reports an error with a null argument. An id
		// with no array reports nothing.
		if (this.announcerNotificationId != null) {
			if (notifications != null) {
				D360SdkCore.getEventsService().annNotificationBatchReceived(this.announcerNotificationId);
			}
		} else {
			D360SdkCore.getEventsService().annNotificationBatchError(null);
		}
		
		if (notifications != null) {
			for (int i = 0; i < notifications.length(); i++) {
				JSONObject notificationObject = notifications.optJSONObject(i);
				if (notificationObject != null) {
					JSONObject payload = notificationObject.optJSONObject(PAYLOAD_PAYLOAD);
					String id = notificationObject.optString("id", null);
					// Entries missing either field are logged and skipped in both lists, so they
					// are never confirmed and never executed.
					if (id != null && payload != null) {
						this.ids.add(id);
						this.actions.put(payload);
					} else {
						D360Logger.e("(AnnouncerNotificationsParser#parseResponse()) "
								+ "invalid notification JSON in "
								+ "notifications collection in response");
					}
				}
			}
		}
	}
	
	/**
	 * Confirm the retrieval of notification ids
	 */
	private void answerWithChecksum() {

		if (this.ids.size() > 0) {

			D360Logger.i("(AnnouncerNotificationsParser#answerWithChecksum()) "
					+ "Array with IDs: "
					+ this.ids.toString());

			String md5 = null;

			// Ids are joined with no separator in response order, so ids "a1" and "b2" hash the
			// string "a1b2".
			String md5id = "";
			for (String id : this.ids) {
				md5id = md5id + id;
			}
			// Empty when every accepted id is an empty string. Then no hash is made and no
			// confirmation is sent.
			if (!md5id.isEmpty()) {
				md5 = D360String.md5(md5id);
			}

			if (md5 != null) {

				JSONObject params = null;
				try {
					params = new JSONObject();
					params.put("checksum", md5);
				} catch (JSONException e) {
					D360Logger.e("(AnnouncerNotificationsParser#answerWithChecksum()) "
							+ "Can't prepare parameters for sending "
							+ "confirmation on notifications pop");
				}
				
				// The confirmation goes to a URI built from the app instance id and the batch id,
				// with the checksum as the JSON body.
				RequestUtils.request((((Endpoints)D360SdkCore
						.getService(Endpoints.class.getName()))
						.getNotificationsConfirmUri(D360SdkCore
						.getD360SharedPreferences().getAppInstanceId(),
						this.announcerNotificationId)), "POST", params.toString()); 

			}

		}
	}
	
	private void runActionsParser() {
		// The service is started only when at least one payload was collected. An empty batch
		// dispatches nothing.
		if (actions.length() > 0) {
			JSONObject contextParameters = new JSONObject();
			try {
				contextParameters.put("source", "announcer");
				contextParameters.put("announcerNotificationId", this.announcerNotificationId);
				// putOpt leaves the key out when no context object came with the batch.
				contextParameters.putOpt("payloadContext", this.payloadContext);
			} catch (JSONException e) {
				D360Logger.w("(AnnouncerNotificationsParser#runActionsParser()) "
						+ "can't build context payload");
			}
			Intent actionsParserIntent = new Intent(
					D360SdkCore.getApplicationContext(),
					D360RequestService.class);
			actionsParserIntent
					.setAction("de.d360.android.sdk.v2.parse.actions");
			// The actions array and the context are passed as JSON strings in the intent extras.
			actionsParserIntent.putExtra("actions", actions.toString());
			actionsParserIntent.putExtra("context", contextParameters.toString());
			D360SdkCore.getApplicationContext().startService(actionsParserIntent);
		}
	}
	
}
