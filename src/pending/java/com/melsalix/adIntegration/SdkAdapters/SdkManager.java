/*
 * Requests bids in parallel from a fixed set of SDK adapters for one ad unit and records each step
 * in a reporting session. getBids resets the shared results and exceptions, then starts one
 * promise chain per adapter. Each chain prepares its adapter, asks it for a bid and writes the
 * result into the slot matching the adapter's position, or passes the failure to handleExceptions.
 * After Promise.all, the call fails if every adapter produced an exception and otherwise returns a
 * copy of the results.
 */
package com.melsalix.adIntegration.SdkAdapters;

import com.melsalix.adIntegration.AdUnit.AdUnit;
import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.RemoteReporting.HttpExceptionReporter;
import com.melsalix.adIntegration.ReportingSession.Events.BidRequested;
import com.melsalix.adIntegration.ReportingSession.Events.BidderRespondedSuccessfully;
import com.melsalix.adIntegration.ReportingSession.Events.BidderRespondedWithError;
import com.melsalix.adIntegration.ReportingSession.Events.BidsProcessed;
import com.melsalix.adIntegration.ReportingSession.Session;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.ExceptionCallback;
import com.melsalix.androidpromise.Promise;
import com.melsalix.androidpromise.ThenCallbackWithoutPromise;

import java.util.ArrayList;
import java.util.Arrays;

public class SdkManager {
    private final SdkAdapter[] sdkAdapters;
    /**
     * Holds one slot per adapter, in sdkAdapters order; after a reset, a slot stays null if its
     * adapter fails.
     */
    private final SdkResult[] results;
    private Session session;
    private AdUnit adUnit;
    private final ArrayList<Exception> exceptions = new ArrayList<>();

    public SdkManager(SdkAdapter[] sdkAdapters, Session session) {
        this.sdkAdapters = sdkAdapters;
        results = new SdkResult[this.sdkAdapters.length];
        this.session = session;
    }

    private Promise<SdkResult> getBidFromAdapter(SdkAdapter sdkAdapter) {
        session.recordEvent(new BidRequested(sdkAdapter));
        SdkManager self = this;
        Promise<SdkResult> promise =
            sdkAdapter.prepare().then(() -> {
                // The field is read only once prepare completes, so a getBids call made in the
                // meantime changes the ad unit this pending request uses.
                AdUnit mostCurrentAdUnit = self.adUnit;
                return sdkAdapter.getBid(mostCurrentAdUnit);
            }).done((sdkResult) -> {
                // indexOf uses equals to map the adapter back to its slot; for example, the third
                // adapter writes results[2].
                int index = Arrays.asList(self.sdkAdapters).indexOf(sdkAdapter);
                self.results[index] = sdkResult;
                session.recordEvent(new BidderRespondedSuccessfully(sdkAdapter, sdkResult.resultCode));
            });

        promise.fail((ExceptionCallback<Exception>) exception -> self.handleExceptions(exception, sdkAdapter));

        return promise;
    }

    /**
     * The same exception instance is logged and kept only once per getBids call, but every failure
     * still records an error event. MelsalixException is never sent to the remote reporter.
     */
    private void handleExceptions(Exception exception, SdkAdapter sdkAdapter) {
        if (!exceptions.contains(exception)) {
            Melsalix.logError(exception);
            exceptions.add(exception);
            if (!(exception instanceof MelsalixException))
                new HttpExceptionReporter(Configuration.getErrorReporterUrl(), Configuration.getErrorReporterApiKey()).report(exception);
        }
        session.recordEvent(new BidderRespondedWithError(sdkAdapter, exception));
    }

    public Promise<SdkResult[]> getBids(AdUnit adUnit) {
        exceptions.clear();
        Arrays.fill(results, null);
        this.adUnit = adUnit;
        SdkManager self = this;
        return Promise.all(Promise.map(sdkAdapters, (sdkAdapter) -> self.getBidFromAdapter(sdkAdapter)))
                .then((ThenCallbackWithoutPromise<Promise[], SdkResult[]>) (fulfilledAdapters) -> {
            // Compares the number of distinct stored exceptions with the adapter count: three
            // adapters failing with three different exceptions make the call throw with all of
            // them.
            if (self.exceptions.size() == self.sdkAdapters.length)
                throw new AllSdkAdaptersProduceExceptions(self.exceptions);
            session.recordEvent(new BidsProcessed());
            // Returns a copy, so the next getBids reset does not clear the array the caller holds.
            return self.results.clone();
        });
    }
}
