package de.d360.android.sdk.v2.banner.exception;

/**
 * A banner campaign lacks what is needed to show it, such as its image url.
 */
public class CampaignNotConfiguredException extends Exception {

    public CampaignNotConfiguredException(String message) {
        super(message);
    }
}
