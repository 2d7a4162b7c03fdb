/*
 * Loads and shows an Ad Manager banner for a publisher slot name. load() runs one promise chain:
 * it starts a reporting session, resolves the slot's ad unit, prepares the Prebid and Criteo
 * adapters, builds a fresh banner view and request builder, collects bids, merges their key-values
 * into the request and loads it. Any failure along the chain goes to handleExceptions, which
 * records it and tells the listener. After a load, the rendered HTML shows which bidder won so
 * that adapter can resize the view. Impressions start a refresh timer that reruns bidding on the
 * same view. callBackException lets exceptions thrown by publisher callbacks escape the failure
 * chain unchanged.
 */
package com.melsalix.adIntegration.AdFormats;

import callbacks.DebugState;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.melsalix.adIntegration.AdUnit.MelsalixAdUnit;
import com.melsalix.adIntegration.AdexConditionalAdapter.AdexGdprConsentEvaluator;
import com.melsalix.adIntegration.AdexConditionalAdapter.HttpAdexConditionalAdapter;
import com.melsalix.adIntegration.AutoRefresh.RefreshTimer;
import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.ConsentReader.IabConsentReader;
import com.melsalix.adIntegration.DebugInfo.DebugInfo;
import com.melsalix.adIntegration.ExternalConfiguration.ConfigurationManager;
import com.melsalix.adIntegration.IabConsentResolver.IabConsentEvaluator;
import com.melsalix.adIntegration.IabConsentResolver.IabPublisherRestrictionResolver;
import com.melsalix.adIntegration.RemoteReporting.HttpExceptionReporter;
import com.melsalix.adIntegration.ReportingSession.BidderRecognizer;
import com.melsalix.adIntegration.ReportingSession.Events.AdAnalyzed;
import com.melsalix.adIntegration.ReportingSession.Events.AdResized;
import com.melsalix.adIntegration.ReportingSession.Events.GamRequested;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedSuccessfully;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedWithError;
import com.melsalix.adIntegration.ReportingSession.Events.UnexpectedErrorHappenDuringAdLoading;
import com.melsalix.adIntegration.ReportingSession.RelativeTimeSession;
import com.melsalix.adIntegration.ReportingSession.SessionAdType;
import com.melsalix.adIntegration.SdkAdapters.SdkResult;
import com.melsalix.adIntegration.SdkAdapters.criteo.CriteoBannerAdUnitConverter;
import com.melsalix.adIntegration.SdkAdapters.criteo.CriteoSdkAdapter;
import com.melsalix.adIntegration.SdkAdapters.prebid.BannerPrebidSdkAdapter;
import com.melsalix.adIntegration.SdkAdapters.prebid.PrebidAdUnitConverter;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.DfpLoadAdError;
import com.melsalix.adIntegration.exceptions.PreviousAdLoadIsInProgressException;
import com.melsalix.adIntegration.exceptions.UnexpectedRuntimeException;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;
import com.melsalix.androidpromise.VoidCallbackWithoutPromise;

import org.prebid.mobile.PrebidMobile;

public class MelsalixBannerAd extends MelsalixAd implements MelsalixBannerAdView {
    /**
     * Replaced on every load by createAdManagerAdView, which destroys the previous view first;
     * refreshes reuse the current one.
     */
    AdManagerAdView adManagerAdView;
    private final ConfigurationManager configurationManager;
    /**
     * Set by load and cleared by destroy; while null, callbacks are skipped and callDfp and
     * prepareRequestBuilder do nothing.
     */
    private MelsalixBannerAdListener listener;
    /**
     * Built once per load from the listener's base builder; refreshes keep adding adapter
     * key-values to this same builder.
     */
    private RequestBuilder requestBuilder;

    /**
     * This field is set if an exception is thrown by a callback.
     * This allows us to rethrow this exception after the {@code promise.fail} chain,
     * because otherwise this exception would be transformed to an
     * {@link com.melsalix.adIntegration.exceptions.UnexpectedRuntimeException}.
     */
    private RuntimeException callBackException;
    private DebugInfo debugInfo;
    /**
     * Recreated on each load; its task calls refreshBanner.
     */
    private RefreshTimer timer;
    private String publisherSlotName;
    private final HttpAdexConditionalAdapter adexConditionalAdapter;
    /**
     * Set at the start of load and cleared only when success or failure events are produced, so a
     * second load in between is rejected.
     */
    protected boolean loadingInProgress = false;
    private IabConsentReader consentReader;

    public boolean isLoadingInProgress() {
        return loadingInProgress;
    }

    /**
     * One consent reader feeds the evaluator, the restriction resolver and the GDPR evaluator used
     * by the content-URL adapter; the context is cast to Activity to reach the Application for the
     * Criteo adapter, so any other context type throws ClassCastException here.
     */
    public MelsalixBannerAd(Context context) throws MelsalixException {
        super(context);
        validateContext();
        this.consentReader = new IabConsentReader(context);
        IabConsentEvaluator consentEvaluator = new IabConsentEvaluator(consentReader);
        IabPublisherRestrictionResolver restrictionResolver = new IabPublisherRestrictionResolver(consentReader, consentEvaluator);
        this.adexConditionalAdapter = new HttpAdexConditionalAdapter(context, new AdexGdprConsentEvaluator(restrictionResolver));
        this.configurationManager = createConfigurationManager();
        this.prebidSdkAdapter = new BannerPrebidSdkAdapter(context, new PrebidAdUnitConverter());
        this.criteoSdkAdapter = new CriteoSdkAdapter(((Activity) this.context).getApplication(), new CriteoBannerAdUnitConverter(), configurationManager);
    }

    /**
     * Prebid is checked before Criteo, so a body containing both identifiers is credited to
     * Prebid; a null identifier skips that adapter, and a body matching neither is recorded as GAM
     * without resizing.
     */
    final void analyzeAdBody(String body) {
        String prebidIdentifier = this.prebidSdkAdapter.getIdentifier();
        String criteoIdentifier = this.criteoSdkAdapter.getIdentifier();
        if (prebidIdentifier != null && body.contains(prebidIdentifier)) {
            ((BannerPrebidSdkAdapter) this.prebidSdkAdapter).resizeAd(this.adManagerAdView);
            this.session.recordEvent(new AdAnalyzed(BidderRecognizer.getBidderName(this.prebidSdkAdapter)));
        } else if (criteoIdentifier != null && body.contains(criteoIdentifier)) {
            this.criteoSdkAdapter.resizeAd(this.adManagerAdView);
            this.session.recordEvent(new AdAnalyzed(BidderRecognizer.getBidderName(this.criteoSdkAdapter)));
        } else {
            this.session.recordEvent(new AdAnalyzed("GAM"));
        }
    }

    /**
     * GamRequested is recorded even when the guard fails and no request is sent; null entries in
     * the bid results are skipped.
     */
    private void callDfp(SdkResult[] sdkResults) {
        session.recordEvent(new GamRequested());
        AdManagerAdRequest dfpAdRequest;
        if (adManagerAdView != null && listener != null && requestBuilder != null) {
            for (SdkResult result : sdkResults) {
                if (result != null) {
                    requestBuilder.addKeyValuesFromAdapter(result.keyValues);
                }
            }
            dfpAdRequest = requestBuilder.build();
            Melsalix.log(dfpAdRequest.getCustomTargeting().toString());
            adexConditionalAdapter.sendContentUrl(dfpAdRequest);
            // The ad unit id is written only while the view has none, so refreshes keep the id
            // from the first request.
            setAdUnitId();
            adManagerAdView.loadAd(dfpAdRequest);
        }
    }

    /**
     * The exception is stored before rethrowing so handleExceptions can later recognise it by
     * equality and rethrow it instead of wrapping it.
     */
    final void callListenerAndCatchExceptions(String logString, MelsalixBannerAd.RunListener method) {
        Melsalix.log(logString);
        if (listener != null) {
            try {
                method.run(listener);
            } catch (RuntimeException e) {
                callBackException = e;
                throw e;
            }
        }
    }

    /**
     * Clears a callback exception left by an earlier load so it cannot be mistaken for one from
     * this load.
     */
    private void cleanLocalVariables() {
        callBackException = null;
    }

    /**
     * Needs adUnit to be saved already, because the view's sizes come from it.
     */
    private void createAdManagerAdView() {
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
        adManagerAdView = new AdManagerAdView(context);
        adManagerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                callListenerAndCatchExceptions("onAdClicked has been called.", (listener) -> listener.onAdClicked(MelsalixBannerAd.this));
            }

            @Override
            public void onAdClosed() {
                callListenerAndCatchExceptions("onAdClosed has been called.", (listener) -> listener.onAdClosed(MelsalixBannerAd.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Ad Manager failures end the session and reach the listener wrapped in
                // DfpLoadAdError, not through handleExceptions.
                session.recordEvent(new GamRespondedWithError(loadAdError));
                sessionStop();
                produceOnAdFailedToLoadEvent(new DfpLoadAdError(loadAdError));
            }

            @Override
            public void onAdImpression() {
                // The refresh is scheduled before the listener runs, so a throwing listener still
                // leaves auto-refresh scheduled.
                MelsalixBannerAd.this.scheduleRefresh();
                callListenerAndCatchExceptions("onAdImpression has been called.", (listener) -> listener.onAdImpression(MelsalixBannerAd.this));
            }

            @Override
            public void onAdLoaded() {
                session.recordEvent(new GamRespondedSuccessfully());

                // Success events fire only after the HTML was fetched and analysed; an error in
                // either step, including a throwing onAdLoaded callback, goes to handleExceptions.
                getHtml(adManagerAdView)
                        .then((VoidCallbackWithoutPromise<String>) html -> analyzeAdBody(html))
                        .done(yes -> produceSuccessEvents())
                        .fail(exception -> handleExceptions(exception));
            }

            @Override
            public void onAdOpened() {
                callListenerAndCatchExceptions("onAdOpened has been called.", (listener) -> listener.onAdOpened(MelsalixBannerAd.this));
            }
        });
        adManagerAdView.setAdSizes(adUnit.availableBannerSizes);
    }

    /**
     * The session may be null when the failure came before it was prepared, so recording and
     * stopping are skipped then.
     */
    final void handleExceptions(Exception exception) {
        Melsalix.logError(exception);
        if (session != null) {
            session.recordEvent(new UnexpectedErrorHappenDuringAdLoading(exception));
            sessionStop();
        }
        // A publisher callback exception is rethrown as is; anything else becomes a
        // MelsalixException passed to onAdFailedToLoad.
        if (callBackException != null && callBackException.equals(exception)) {
            throw callBackException;
        } else {
            MelsalixException melsalixException;
            if (exception instanceof MelsalixException) {
                melsalixException = (MelsalixException) exception;
            } else {
                // Only exceptions that are not MelsalixException are wrapped and sent to the
                // remote error reporter.
                melsalixException = new UnexpectedRuntimeException(exception);
                new HttpExceptionReporter(Configuration.getErrorReporterUrl(), Configuration.getErrorReporterApiKey()).report(exception);
            }
            produceOnAdFailedToLoadEvent(melsalixException);
        }
    }

    /**
     * Needs both the view and the listener, because the base request builder comes from the
     * listener.
     */
    private void prepareRequestBuilder() {
        if (adManagerAdView != null && listener != null) {
            AdManagerAdRequest.Builder localAdRequestBuilder = getLocalAdRequestBuilder();
            this.requestBuilder = new RequestBuilder(localAdRequestBuilder, adUnit);
        }
    }

    /**
     * The flag is cleared before the listener runs, so the listener may start a new load from
     * inside this callback.
     */
    final void produceOnAdFailedToLoadEvent(MelsalixException melsalixException) {
        loadingInProgress = false;
        if (listener != null) {
            try {
                listener.onAdFailedToLoad(this, melsalixException);
            } catch (RuntimeException e) {
                callBackException = e;
                throw e;
            }
        }
    }

    /**
     * As in the failure path, the flag is cleared before onAdLoaded so a reload from the callback
     * is accepted.
     */
    final void produceSuccessEvents() {
        loadingInProgress = false;
        session.recordEvent(new AdResized());
        sessionStop();
        callListenerAndCatchExceptions("onAdLoaded has been called.", (listener) -> listener.onAdLoaded(MelsalixBannerAd.this));
    }

    /**
     * Reruns bidding and the request on the existing view and builder without a new session or ad
     * unit lookup.
     */
    private void refreshBanner() {
        getBid()
                .then(sdkResults -> callDfp(sdkResults))
                .fail((Exception exception) -> handleExceptions(exception));
    }

    /**
     * A null or non-positive auto-refresh time disables refresh; for example 30000 schedules one
     * refresh after 30000 ms, and each following impression schedules the next one.
     */
    final void scheduleRefresh() {
        MelsalixAdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            Integer autoRefreshTimeInMs = adUnit.getAutoRefreshTimeInMs();
            if (autoRefreshTimeInMs != null && autoRefreshTimeInMs > 0) {
                timer.scheduleRefresh(autoRefreshTimeInMs);
            }
        }
    }

    private void setAdUnitId() {
        if (adManagerAdView.getAdUnitId() == null) {
            adManagerAdView.setAdUnitId(adUnit.getDfpAdUnitId());
        }
    }

    /**
     * Pending tasks of the previous timer are cleared first so refreshes from an earlier load stop
     * firing.
     */
    private void setupAutoRefresh() {
        stopAutoRefresh();
        timer = new RefreshTimer(() -> refreshBanner());
    }

    /**
     * The listener is cleared first so late view callbacks find no listener and do nothing.
     */
    public void destroy() {
        this.listener = null;
        stopAutoRefresh();
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
            adManagerAdView = null;
        }
    }

    public interface RunListener {
        void run(MelsalixBannerAdListener listener);
    }

    /**
     * The callback receives the ad unit's banner sizes, or null if the configuration lookup fails.
     */
    public void getAdSizes(String publisherCallString, DebugState callback) {
        configurationManager.getAdUnit(publisherCallString)
                .done(adUnit -> callback.accept(adUnit.availableBannerSizes))
                .fail(exception -> callback.accept(null));
    }

    public Promise<MelsalixAdUnit> getAdUnit() {
        return configurationManager.getAdUnit(publisherSlotName);
    }

    @Override
    public String getAdUnitId() {
        return adUnit.getDfpAdUnitId();
    }

    @Override
    public AdManagerAdView getAdView() {
        return adManagerAdView;
    }

    /**
     * Needs a completed ad unit lookup and a RelativeTimeSession; the auto-refresh flag is set
     * only when the refresh time is positive.
     */
    @Override
    public DebugInfo getDebugInfo() {
        debugInfo = new DebugInfo();
        debugInfo.setPublisherCallString(publisherSlotName);
        debugInfo.setServedInTime(((RelativeTimeSession) session).getServedInMs());
        debugInfo.setAdUnitId(adUnit.getDfpAdUnitId());
        debugInfo.setAdSizes(adUnit.getAdSizes());
        debugInfo.setKeyValues(adUnit.getCustomTargeting());
        debugInfo.setPrebidActive(adUnit.getRtaAuction());
        debugInfo.setPrebidConfigId(adUnit.getPrebidConfigId());
        debugInfo.setAccountId(PrebidMobile.getPrebidServerAccountId());
        debugInfo.setAppName(Configuration.getAppName());
        Integer autoRefreshTime = adUnit.getAutoRefreshTimeInMs();
        if (autoRefreshTime != null && autoRefreshTime > 0) {
            debugInfo.setAutoRefreshEnabled(true);
        }
        debugInfo.setTcString(consentReader.getTCString());
        return debugInfo;
    }

    /**
     * An exception from the publisher's builder callback is stored like other callback exceptions
     * so it reaches the caller unchanged.
     */
    @Override
    public AdManagerAdRequest.Builder getLocalAdRequestBuilder() {
        AdManagerAdRequest.Builder requestBuilder;
        try {
            requestBuilder = listener.onAdRequestBuild();
        } catch (RuntimeException e) {
            callBackException = e;
            throw e;
        }
        return requestBuilder;
    }

    /**
     * A load while another is running fails at once on the new listener and leaves the running
     * load's state alone. The chain's order matters: the view needs the saved ad unit, the request
     * builder needs the view and listener, and the request needs the bids.
     */
    public void load(String publisherSlotName, MelsalixBannerAdListener listener) {
        if (loadingInProgress) {
            listener.onAdFailedToLoad(this, new PreviousAdLoadIsInProgressException());
            return;
        }
        loadingInProgress = true;
        this.listener = listener;
        this.publisherSlotName = publisherSlotName;
        setupAutoRefresh();
        prepareSession(SessionAdType.BANNER)
                .then(this::sessionStart)
                .then(() -> cleanLocalVariables())
                .then(this::getAdUnit)
                .then(this::saveAdUnit)
                .then(this::prepareSdkManager)
                .then(() -> createAdManagerAdView())
                .then(() -> prepareRequestBuilder())
                .then(this::recordAdViewPreparedEvent)
                .then(this::getBid)
                .then(sdkResults -> callDfp(sdkResults))
                .fail((Exception exception) -> handleExceptions(exception));
    }

    public void stopAutoRefresh() {
        // The timer only exists once load() has been called
        if (timer != null) {
            timer.clearScheduledTasks();
        }
    }
}
