/*
 * Reads indirect-open settings (a timeout in seconds and a disabled flag) from a params object,
 * persists the raw payload through the config broker, and stores both values in the shared
 * preferences under fixed keys.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;

import org.json.JSONObject;

public class UpdateIndirectOpenConfig extends AbstractUpdateClientConfigAction {

	private int indirectOpenTimeSeconds = 0;
	private boolean indirectOpenDisabled = false;

	public UpdateIndirectOpenConfig(JSONObject source, JSONObject payload, SdkConfigBroker sdkConfigBroker) {
		super(source, payload, sdkConfigBroker);
	}

	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		boolean result = false;
		if (params != null) {
			indirectOpenTimeSeconds = params.optInt("indirectOpenTimeSeconds");
			indirectOpenDisabled = params.optBoolean("indirectOpenDisabled");

			if (getConfigBroker() != null) {
				getConfigBroker().persistConfiguration(SdkConfigBroker.ConfigSection.INDIRECT_OPEN, source,
						getSourceId(), payload);
			}

			result = true;
		}
		return result;
	}

	@Override
	public boolean validate() {
		// The config is valid if opening is disabled or a timeout is given: disabled=false with
		// time 0 fails, while disabled=true with time 0 passes.
		boolean result = (indirectOpenDisabled);
		result |= (indirectOpenTimeSeconds != 0);
		return result;
	}

	@Override
	public boolean execute() {
		boolean result = false;
		if (D360SdkCore.getD360SharedPreferences() != null) {
			// The int seconds value is widened to a long for this key.
			D360SdkCore.getD360SharedPreferences().setLong("defaultIndirectOpenTimeout", indirectOpenTimeSeconds);
			D360SdkCore.getD360SharedPreferences().setBoolean("indirectOpenDisabled", indirectOpenDisabled);
			result = true;
		}

		return result;
	}

}
