/*
 * Wraps the Criteo SDK's global instance. init sets it up, isCriteoInitiated probes it, and
 * loadBid converts an ad unit with the supplied converter, requests a bid and delivers it as a map
 * of string key-value entries that Criteo fills in.
 */
package com.melsalix.adIntegration.SdkAdapters.criteo;

import android.app.Application;

import com.criteo.publisher.Bid;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoInitException;
import com.melsalix.adIntegration.AdUnit.AdUnit;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;

import java.util.ArrayList;
import java.util.HashMap;

public class CriteoWrapper {

    public CriteoAdUnitConverter adUnitConverter;

    public CriteoWrapper(CriteoAdUnitConverter adUnitConverter) {
        this.adUnitConverter = adUnitConverter;
    }

    private HashMap<String,String> processBid(Bid bid) {
        HashMap<String,String> adObject = new HashMap<String,String>();
        // A missing bid yields an empty map rather than null, so the promise result is never null.
        if (bid != null) {
            Criteo.getInstance().enrichAdObjectWithBid(adObject, bid);
        }
        return adObject;
    }

    /**
     * Starts with an empty ad unit list. A CriteoInitException is rethrown as MelsalixException.
     */
    public void init(Application application, String criteoAccountId) throws MelsalixException {
        try {
            new Criteo.Builder(application, criteoAccountId)
                    .adUnits(new ArrayList<>())
                    .debugLogsEnabled(true)
                    .init();
        } catch (CriteoInitException exception) {
            throw new MelsalixException(exception);
        }
    }

    public boolean isCriteoInitiated() {
        boolean isInit;
        try {
            // Any exception from getInstance is treated as not initialised.
            isInit = Criteo.getInstance() != null;
        } catch (Exception exception) {
            isInit = false;
        }
        return isInit;
    }

    public Promise<HashMap<String,String>> loadBid(AdUnit adUnit) {
        CriteoWrapper self = this;
        return new Promise<>((promise) -> {
            com.criteo.publisher.model.AdUnit criteoAdUnit = self.adUnitConverter.convert(adUnit);
            // The bid callback settles the promise, and it resolves with the map even when no bid
            // came back.
            Criteo.getInstance().loadBid(criteoAdUnit, bid -> {
                HashMap<String,String> adObject = self.processBid(bid);
                promise.resolve(adObject);
            });
        });
    }
}
