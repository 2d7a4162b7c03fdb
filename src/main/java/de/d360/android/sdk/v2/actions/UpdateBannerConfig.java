/*
 * Handles the banner section of a client config update. parseParamsPayload keeps the params object
 * with its source and placement, and persists it through the broker when both a broker and a
 * placement exist. validate needs source and placement, and execute then stores a banner model for
 * them and reports the parameters to the events service.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;

import org.json.JSONObject;

/**
 * The "banner" section of "updateClientConfig": the banner definition of a placement ("banner.source",
 * "banner.placement" and the provider's settings). It is stored for the placement and reported.
 */
public class UpdateBannerConfig extends AbstractUpdateClientConfigAction {

	private JSONObject bannerParams = null;
	private String bannerSource = null;
	private String bannerPlacement = null;

	public UpdateBannerConfig(JSONObject source, JSONObject payload, SdkConfigBroker sdkConfigBroker) {
		super(source, payload, sdkConfigBroker);
	}

	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		boolean result = false;
		// A missing params object leaves result false, so parse fails and every banner field stays
		// null.
		if (params != null) {
			bannerParams = params;
			bannerSource = params.optString("banner.source", null);
			bannerPlacement = params.optString("banner.placement", null);

			// Persisting needs a placement; without one the params are still kept, but nothing is
			// persisted.
			if (getConfigBroker() != null && bannerPlacement != null) {
				getConfigBroker().persistConfiguration(SdkConfigBroker.ConfigSection.BANNER_CONFIG, source,
						getSourceId(), bannerPlacement, payload);
			}

			result = true;
		}
		return result;
	}

	@Override
	public boolean validate() {
		return bannerSource != null && bannerPlacement != null;
	}

	@Override
	public boolean execute() {
		// The data source reports fullscreen as an int, and only 1 counts as fullscreen.
		boolean isFullscreen = BannerDataSource.getInstance().isFullscreen(bannerParams) == 1;
		BannerModel model = BannerDataSource.getInstance().create(bannerSource, bannerPlacement, bannerParams, isFullscreen);

		if (D360SdkCore.getEventsService() != null) {
			D360SdkCore.getEventsService().bannerParametersUpdated(bannerSource, bannerPlacement,
					bannerParams.optString("banner.external.campaign.url", null),
					bannerParams.optBoolean("banner.rotation.onfocus.enabled"),
					bannerParams.optString("banner.rotation.onempty", null));
		}

		// The event is sent whether or not a model came back; only the model decides the result.
		return model != null;
	}

}
