/*
 * Reads a business-session block from a params object, keeping the session length in seconds and
 * the event names that prolong a session, then writes both into the SDK's shared preferences.
 * parseParamsPayload fills the two fields and hands the raw payload to the config broker for
 * persistence. validate checks those fields, and execute stores them.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBusinessSessionConfig extends AbstractUpdateClientConfigAction {

	private int sessionTimeSeconds = 0;
	private JSONArray eventNamesProlongingSession = new JSONArray();

	public UpdateBusinessSessionConfig(JSONObject source, JSONObject payload, SdkConfigBroker sdkConfigBroker) {
		super(source, payload, sdkConfigBroker);
	}

	@Override
	protected boolean parseParamsPayload(JSONObject params) {

		boolean result = false;

		if (params != null) {

			sessionTimeSeconds = params.optInt("sessionTimeSeconds");
			JSONArray eventNames = params.optJSONArray("eventNamesProlongingSession");
			if (eventNames != null) {
				for (int i = 0; i < eventNames.length(); i++) {
					// The null fallback lets the check below skip entries missing at that index,
					// so only readable names reach the list.
					String name = eventNames.optString(i, null);
					if (name != null) {
						eventNamesProlongingSession.put(name);
					}
				}
			}

			// Persistence is skipped without a broker, yet the parse still reports success.
			if (getConfigBroker() != null) {
				getConfigBroker().persistConfiguration(SdkConfigBroker.ConfigSection.BUSINESS_SESSION, source,
						getSourceId(), payload);
			}

			result = true;

		}
		return result;
	}

	@Override
	public boolean validate() {
		// Both values are needed: a length of 1800 with an empty name list fails, as does any name
		// list with a missing length, which optInt reads as 0.
		boolean result = (sessionTimeSeconds != 0);
		result &= (eventNamesProlongingSession.length() != 0);
		return result;
	}

	@Override
	public boolean execute() {
		boolean result = false;
		if (D360SdkCore.getD360SharedPreferences() != null) {
			int interval = sessionTimeSeconds;
			D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(interval);
			// The names are stored as the array's JSON text, for example ["purchase","login"].
			D360SdkCore.getD360SharedPreferences().setSessionEventsNames(eventNamesProlongingSession.toString());

			result = true;
		}
		return result;
	}
}
