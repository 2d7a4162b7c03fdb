/*
 * Prebid adapter for interstitial ads: it keeps the base adapter's behaviour and only changes how
 * the inherited ad unit becomes a Prebid ad unit.
 */
package com.melsalix.adIntegration.SdkAdapters.prebid;

import android.content.Context;

public class InterstitialPrebidSdkAdapter extends PrebidSdkAdapter {

    public InterstitialPrebidSdkAdapter(Context context, PrebidAdUnitConverter adUnitConverter) {
        super(context, adUnitConverter);
    }

    @Override
    public String getIdentifier() {
        return null;
    }

    @Override
    public void initPrebidAdUnit() {
        this.prebidAdUnit = this.adUnitConverter.convertToPrebidInterstitialAdUnit(this.adUnit);
    }
}
