/*
 * Loads an Ad Manager interstitial through a promise chain: it starts a reporting session,
 * resolves the publisher slot to an ad unit through the configuration manager, applies the
 * configured sound setting, builds the request, gathers SDK results with getBid and then requests
 * the ad. The load callbacks end the session, clear the in-progress flag and notify the listener;
 * without a listener the ad is shown as soon as it loads. Any failure in the chain goes to
 * handleExceptions. A new load is refused while one is running.
 */
package com.melsalix.adIntegration.AdFormats;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.melsalix.adIntegration.AdUnit.MelsalixAdUnit;
import com.melsalix.adIntegration.AdexConditionalAdapter.AdexGdprConsentEvaluator;
import com.melsalix.adIntegration.AdexConditionalAdapter.HttpAdexConditionalAdapter;
import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.ConsentReader.IabConsentReader;
import com.melsalix.adIntegration.ExternalConfiguration.AdsSoundSettingStates;
import com.melsalix.adIntegration.ExternalConfiguration.ConfigurationManager;
import com.melsalix.adIntegration.ExternalConfiguration.MelsalixConfig;
import com.melsalix.adIntegration.IabConsentResolver.IabConsentEvaluator;
import com.melsalix.adIntegration.IabConsentResolver.IabPublisherRestrictionResolver;
import com.melsalix.adIntegration.RemoteReporting.HttpExceptionReporter;
import com.melsalix.adIntegration.ReportingSession.Events.GamRequested;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedSuccessfully;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedWithError;
import com.melsalix.adIntegration.ReportingSession.Events.UnexpectedErrorHappenDuringAdLoading;
import com.melsalix.adIntegration.ReportingSession.Session;
import com.melsalix.adIntegration.ReportingSession.SessionAdType;
import com.melsalix.adIntegration.SdkAdapters.SdkResult;
import com.melsalix.adIntegration.SdkAdapters.criteo.CriteoInterstitialAdUnitConverter;
import com.melsalix.adIntegration.SdkAdapters.criteo.CriteoSdkAdapter;
import com.melsalix.adIntegration.SdkAdapters.prebid.InterstitialPrebidSdkAdapter;
import com.melsalix.adIntegration.SdkAdapters.prebid.PrebidAdUnitConverter;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.ContextException;
import com.melsalix.adIntegration.exceptions.DfpLoadAdError;
import com.melsalix.adIntegration.exceptions.PreviousAdLoadIsInProgressException;
import com.melsalix.adIntegration.exceptions.UnexpectedRuntimeException;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;

public class MelsalixInterstitialAd extends MelsalixAd implements MelsalixInterstitialAdView {
    private AdManagerInterstitialAd adManagerInterstitialAd;
    /**
     * Set to true by load and cleared only by produceSuccessEvents and produceLoadFailEvent.
     */
    protected boolean loadingInProgress = false;
    /**
     * Holds the RuntimeException that a listener callback last threw, so handleExceptions can
     * recognise it and rethrow it. It is reset at the start of each load chain.
     */
    private RuntimeException callBackException;
    private RequestBuilder requestBuilder;
    private String publisherSlotName;
    private MelsalixInterstitialAdListener listener;
    private final ConfigurationManager configurationManager;
    private final HttpAdexConditionalAdapter adexConditionalAdapter;

    /**
     * The context is later cast to Activity, both here for the Criteo adapter and in show. One
     * IabConsentReader is shared by the consent evaluator and the restriction resolver, and the
     * resolver's evaluator is passed to the Adex adapter.
     */
    public MelsalixInterstitialAd(Context context) throws ContextException {
        super(context);
        validateContext();
        MobileAds.initialize(context);
        configurationManager = createConfigurationManager();
        prebidSdkAdapter = new InterstitialPrebidSdkAdapter(this.context, new PrebidAdUnitConverter());
        criteoSdkAdapter = new CriteoSdkAdapter(((Activity) this.context).getApplication(), new CriteoInterstitialAdUnitConverter(), configurationManager);
        IabConsentReader consentReader = new IabConsentReader(context);
        IabConsentEvaluator consentEvaluator = new IabConsentEvaluator(consentReader);
        IabPublisherRestrictionResolver restrictionResolver = new IabPublisherRestrictionResolver(consentReader, consentEvaluator);
        adexConditionalAdapter = new HttpAdexConditionalAdapter(context, new AdexGdprConsentEvaluator(restrictionResolver));
    }

    /**
     * The result array may hold null entries, which are skipped. Key-values from the remaining
     * results are merged into the shared requestBuilder before build. The method returns once the
     * load is issued, and the outcome arrives only through the callbacks.
     */
    private void callDfp(SdkResult[] sdkResults) {
        session.recordEvent(new GamRequested());
        for (SdkResult sdkResult : sdkResults) {
            if (sdkResult != null) {
                requestBuilder.addKeyValuesFromAdapter(sdkResult.keyValues);
            }
        }
        final AdManagerAdRequest request = requestBuilder.build();
        Melsalix.log(request.getCustomTargeting().toString());
        // The finished request, with the bid key-values already applied, is handed to the Adex
        // adapter before the ad request is sent.
        adexConditionalAdapter.sendContentUrl(request);
        AdManagerInterstitialAd.load(context, adUnit.getDfpAdUnitId(), request, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                session.recordEvent(new GamRespondedSuccessfully());
                // The ad is stored before produceSuccessEvents runs, so isLoaded returns true and
                // show works inside the listener's onAdLoaded.
                adManagerInterstitialAd = interstitialAd;
                Melsalix.log("onAdLoaded (banner or interstitial) has been called.");
                produceSuccessEvents();
                // Without a listener the ad is shown as soon as it has loaded
                if (listener == null) {
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                session.recordEvent(new GamRespondedWithError(loadAdError));
                Melsalix.log("Layout Interstitial event onAdFailedToLoad called: " + loadAdError);
                // The SDK error is wrapped as DfpLoadAdError so the listener always receives a
                // MelsalixException.
                produceLoadFailEvent(new DfpLoadAdError(loadAdError));
            }
        });
    }

    /**
     * This runs early in every load chain, so isLoaded reports false until the new ad arrives.
     */
    private void cleanLocalVariables() {
        callBackException = null;
        adManagerInterstitialAd = null;
    }

    /**
     * The equals check matches the very exception a listener callback threw, because Throwable
     * does not override equals. That exception is rethrown as it is. Only exceptions that are not
     * MelsalixException are wrapped and reported remotely.
     */
    private void handleExceptions(Exception exception) {
        Melsalix.logError(exception);
        // This step is skipped when no session is set. If a session exists, it is stopped here,
        // and produceLoadFailEvent stops it again later.
        if(session != null) {
            session.recordEvent(new UnexpectedErrorHappenDuringAdLoading(exception));
            sessionStop();
        }
        // Exceptions thrown by the publisher's callbacks are rethrown unchanged
        if (callBackException != null && callBackException.equals(exception)) {
            throw callBackException;
        }

        MelsalixException melsalixException;
        if (exception instanceof MelsalixException) {
            melsalixException = (MelsalixException) exception;
        } else {
            melsalixException = new UnexpectedRuntimeException(exception);
            new HttpExceptionReporter(Configuration.getErrorReporterUrl(), Configuration.getErrorReporterApiKey()).report(exception);
        }

        produceLoadFailEvent(melsalixException);
    }

    private void prepareRequestBuilder() {
        AdManagerAdRequest.Builder adRequestBuilder = getLocalAdRequestBuilder();
        requestBuilder = new RequestBuilder(adRequestBuilder, adUnit);
    }

    /**
     * The flag is cleared and the session stopped before the listener is called, so the listener
     * can start a new load from inside its callback.
     */
    private void produceLoadFailEvent(MelsalixException melsalixException) {
        loadingInProgress = false;
        sessionStop();
        if (listener != null) {
            try {
                listener.onAdFailedToLoad(this, melsalixException);
            } catch (RuntimeException ex) {
                callBackException = ex;
                throw ex;
            }
        }
    }

    /**
     * This follows the same order as produceLoadFailEvent: the flag and session are settled first,
     * then the listener is called. A listener exception is recorded for handleExceptions and then
     * propagated.
     */
    private void produceSuccessEvents() {
        loadingInProgress = false;
        sessionStop();
        if (listener != null) {
            try {
                listener.onAdLoaded(MelsalixInterstitialAd.this);
            } catch (RuntimeException ex) {
                callBackException = ex;
                throw ex;
            }
        }
    }

    /**
     * RESPECT_USER_SOUND_SETTING leaves the app mute state untouched. MUTE calls
     * setAppMuted(true), and any other value calls setAppMuted(false).
     */
    private void useAdsSoundSettingFrom(MelsalixConfig config) {
        AdsSoundSettingStates adsSoundSetting = config.getAdsSoundSetting();
        if (adsSoundSetting != AdsSoundSettingStates.RESPECT_USER_SOUND_SETTING) {
            MobileAds.setAppMuted(adsSoundSetting == AdsSoundSettingStates.MUTE);
        }
    }

    /**
     * The result is based on the slot stored by the current load call.
     */
    public Promise<MelsalixAdUnit> getAdUnit() {
        return configurationManager.getAdUnit(publisherSlotName);
    }

    @Override
    public String getAdUnitId() {
        return adUnit.getDfpAdUnitId();
    }

    @Override
    public AdManagerInterstitialAd getAdView() {
        return adManagerInterstitialAd;
    }

    /**
     * Without a listener, a plain builder is used. Otherwise the listener supplies the base
     * builder, and any exception it throws is recorded before being rethrown.
     */
    @Override
    public AdManagerAdRequest.Builder getLocalAdRequestBuilder() {
        if (listener == null) {
            return new AdManagerAdRequest.Builder();
        }
        try {
            return listener.onAdRequestBuild();
        } catch (RuntimeException ex) {
            callBackException = ex;
            throw ex;
        }
    }

    /**
     * This is true from onAdLoaded until the next load clears the ad.
     */
    @Override
    public boolean isLoaded() {
        return adManagerInterstitialAd != null;
    }

    public boolean isLoadingInProgress() {
        return loadingInProgress;
    }

    /**
     * A rejected call reports to the listener passed with it, and the running load keeps its own
     * listener and slot.
     */
    public void load(String slot, MelsalixInterstitialAdListener listener) {
        if (loadingInProgress) {
            listener.onAdFailedToLoad(this, new PreviousAdLoadIsInProgressException());
            return;
        }
        loadingInProgress = true;
        this.listener = listener;
        this.publisherSlotName = slot;
        MelsalixInterstitialAd vm = this;
        // The order matters. The ad unit must be saved before the config and request builder use
        // it, and bids must be collected before callDfp. callDfp returns once the request is
        // issued; the load callbacks report the outcome and stop the session.
        prepareSession(SessionAdType.INTERSTITIAL)
                .then(this::sessionStart)
                .then(() -> vm.cleanLocalVariables())
                .then(this::prepareSdkManager)
                .then(this::getAdUnit)
                .then(this::saveAdUnit)
                .then(configurationManager::getMelsalixConfig)
                .then(config -> vm.useAdsSoundSettingFrom(config))
                .then(() -> vm.prepareRequestBuilder())
                .then(this::recordAdViewPreparedEvent)
                .then(this::getBid)
                .then(results -> vm.callDfp(results))
                .fail((Exception e) -> vm.handleExceptions(e));
    }

    /**
     * Nothing happens if no ad is loaded.
     */
    @Override
    public void show() {
        if (isLoaded()) {
            adManagerInterstitialAd.show((Activity) context);
        }
    }
}
