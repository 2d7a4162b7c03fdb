/*
 * Reads event-pack settings from a params object: pack size, pack timeout, the names of forced
 * events and an enabled flag. parseParamsPayload fills the fields and persists the raw payload
 * through the config broker. validate requires nonzero size and timeout and at least one forced
 * name. execute writes the settings to the shared preferences and then has the events component
 * reload its pack configuration.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateEventsPackConfig extends AbstractUpdateClientConfigAction {
	
	private int packSize;
	private int packTimeoutSeconds;
	private JSONArray forcedEventNames = new JSONArray();
	private boolean packEnabled = false;
	
	public UpdateEventsPackConfig(JSONObject source, JSONObject payload, SdkConfigBroker sdkConfigBroker) {
		super(source, payload, sdkConfigBroker);
	}

	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		
		boolean result = false;
		
		if (params != null){
			
			JSONArray forcedNames = params.optJSONArray("forcedEventNames");
			if (forcedNames != null) {
				for (int i = 0; i < forcedNames.length(); i++) {
					String name = forcedNames.optString(i);
					if (name != null) {
						forcedEventNames.put(name);
					}
				}
			}
			
			// optInt returns 0 for a missing or non-numeric key, which validate then rejects.
			packSize = params.optInt("packSize");
			packTimeoutSeconds = params.optInt("packTimeoutSeconds");
			// A missing "enabled" key reads as false, so packing stays off unless it is given
			// explicitly.
			packEnabled = params.optBoolean("enabled");
			
			if (getConfigBroker() != null) {
				getConfigBroker().persistConfiguration(SdkConfigBroker.ConfigSection.EVENTS_PACK, source,
						getSourceId(), payload);
			}
			
			result = true;
			
		}
		return result;
	}

	@Override
	public boolean validate() {
		boolean result = (packSize != 0);
		result &= (packTimeoutSeconds != 0);
		// All three must hold: size 10, timeout 60 and no forced names still fails.
		result &= (forcedEventNames.length() != 0);
		return result;
	}

	@Override
	public boolean execute() {
		boolean result = false;
		if (D360SdkCore.getD360SharedPreferences() != null) {
			D360SdkCore.getD360SharedPreferences().setEventsPackSize(packSize);
			D360SdkCore.getD360SharedPreferences().setEventsPackTimeout(packTimeoutSeconds);
			// The forced names are stored as the array's JSON text.
			D360SdkCore.getD360SharedPreferences().setEventsPackForcedEventsNames(forcedEventNames.toString());
			D360SdkCore.getD360SharedPreferences().setEventsPackEnabled(packEnabled);
			
			result = true;
		}
		
		// This runs whether or not the preferences were written, so the events component reloads
		// its pack settings on every execute, even when the result is false.
		D360Events.getInstance().updateEventsPackConfiguration();
		
		return result;
	}

}
