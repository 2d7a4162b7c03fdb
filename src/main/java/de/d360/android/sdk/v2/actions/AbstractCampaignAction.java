package de.d360.android.sdk.v2.actions;

import org.json.JSONObject;

/**
 * An action that is one step of a campaign: besides the common fields it reads the campaign and
 * step ids and the asset (id and type) that the step shows.
 */
public abstract class AbstractCampaignAction extends AbstractAction {

    /**
     * The campaign id from the context.
     */
    protected String campaignId = null;

    /**
     * The step id: the payload's own, else the context's.
     */
    protected String campaignStepId = null;

    /**
     * The full step id from the payload or the context.
     */
    protected String fullCampaignStepId = null;

    /**
     * The asset id of the payload.
     */
    protected String assetId = null;

    /**
     * The asset type of the payload ("notification", "overlay", "banner").
     */
    protected String assetType = null;

    public AbstractCampaignAction(final JSONObject payload, final JSONObject context) {
        super(payload, context);
    }

    /**
     * Reads the common fields, then the campaign ids and the asset. Absent keys stay null.
     */
    @Override
    public boolean parse() {
        boolean parsed = super.parse();

        if (null != context) {
            campaignId = context.optString("campaignId", null);
            campaignStepId = context.optString(StepInfo.FIELD_CAMPAIGN_STEP_ID, null);
            fullCampaignStepId = context.optString("fullCampaignStepId", null);
        }
        if (null != payload) {
            campaignStepId = payload.optString(StepInfo.FIELD_CAMPAIGN_STEP_ID, campaignStepId);
            fullCampaignStepId = payload.optString("fullCampaignStepId", fullCampaignStepId);
            assetId = payload.optString("assetId", null);
            assetType = payload.optString("assetType", null);
        }

        return parsed;
    }
}
