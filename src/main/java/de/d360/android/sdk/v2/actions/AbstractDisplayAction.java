package de.d360.android.sdk.v2.actions;

import org.json.JSONObject;

/**
 * A campaign step that displays something (an overlay or a banner) at a given moment: "now",
 * "nextStart" or "triggerFromNotification".
 */
public abstract class AbstractDisplayAction extends AbstractCampaignAction {

    /**
     * When to display, from the payload's "when".
     */
    protected String when = null;

    public AbstractDisplayAction(final JSONObject payload, final JSONObject context) {
        super(payload, context);
    }

    @Override
    public boolean parse() {
        boolean parsed = super.parse();
        if (null != payload) {
            when = payload.optString("when", null);
        }
        return parsed;
    }
}
