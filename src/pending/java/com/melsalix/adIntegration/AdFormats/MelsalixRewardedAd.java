/*
 * Loads a rewarded ad with a promise chain like the interstitial one, but without collecting bids.
 * It resolves the slot to an ad unit, applies the sound setting, builds the request from the
 * listener's builder, and wraps RewardedAd.load in a promise that resolves after the listener has
 * been told the result, whether success or failure. The chain then stops the session and clears
 * the in-progress flag. show displays the loaded ad and passes each earned reward to the listener
 * as a Reward. Every path calls the listener without a null check.
 */
package com.melsalix.adIntegration.AdFormats;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.melsalix.adIntegration.AdUnit.MelsalixAdUnit;
import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.ExternalConfiguration.AdsSoundSettingStates;
import com.melsalix.adIntegration.ExternalConfiguration.ConfigurationManager;
import com.melsalix.adIntegration.ExternalConfiguration.MelsalixConfig;
import com.melsalix.adIntegration.RemoteReporting.HttpExceptionReporter;
import com.melsalix.adIntegration.ReportingSession.Events.GamRequested;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedSuccessfully;
import com.melsalix.adIntegration.ReportingSession.Events.GamRespondedWithError;
import com.melsalix.adIntegration.ReportingSession.Events.UnexpectedErrorHappenDuringAdLoading;
import com.melsalix.adIntegration.ReportingSession.Session;
import com.melsalix.adIntegration.ReportingSession.SessionAdType;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.DfpLoadAdError;
import com.melsalix.adIntegration.exceptions.PreviousAdLoadIsInProgressException;
import com.melsalix.adIntegration.exceptions.UnexpectedRuntimeException;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;

public class MelsalixRewardedAd extends MelsalixAd {
    /**
     * Set by load and cleared at the end of the chain or in handleExceptions.
     */
    private boolean loadingInProgress = false;
    /**
     * Holds the last RuntimeException thrown by a listener callback. handleExceptions compares
     * against it, and cleanLocalVariables resets it.
     */
    RuntimeException callBackException;
    private RequestBuilder requestBuilder;
    private String publisherSlotName;
    private ConfigurationManager configurationManager;
    MelsalixRewardedAdListener listener;
    /**
     * This field is assigned on each successful load. cleanLocalVariables does not reset it, so it
     * keeps the previous ad until a new one loads.
     */
    RewardedAd rewardedAd;

    public MelsalixRewardedAd(Context context) {
        super(context);
        MobileAds.initialize(context);
        configurationManager = createConfigurationManager();
    }

    /**
     * Both callbacks resolve the promise, so a GAM error is reported to the listener and the chain
     * still moves on to sessionStop instead of going to fail. If the listener throws, the
     * exception is rethrown before resolve runs, so the promise does not resolve.
     */
    private Promise<Void> callDfp() {
        session.recordEvent(new GamRequested());
        MelsalixRewardedAd vm = this;
        Promise<Void> promise = new Promise<>(p -> {
            RewardedAd.load(context, adUnit.getDfpAdUnitId(), requestBuilder.build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    session.recordEvent(new GamRespondedSuccessfully());
                    vm.rewardedAd = rewardedAd;
                    try {
                        listener.onAdLoaded(vm);
                    } catch (RuntimeException ex) {
                        callBackException = ex;
                        throw ex;
                    }
                    p.resolve();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    session.recordEvent(new GamRespondedWithError(loadAdError));
                    try {
                        listener.onAdFailedToLoad(new DfpLoadAdError(loadAdError));
                    } catch (RuntimeException ex) {
                        callBackException = ex;
                        throw ex;
                    }
                    p.resolve();
                }
            });
        });
        return promise;
    }

    private void cleanLocalVariables() {
        callBackException = null;
    }

    /**
     * Unlike the interstitial version, this clears the loading flag itself and calls the listener
     * directly. An exception that onAdRequestBuild threw and getLocalAdRequestBuilder stored is
     * rethrown here unchanged.
     */
    private void handleExceptions(Exception exception) {
        Melsalix.logError(exception);
        if(session != null) {
            session.recordEvent(new UnexpectedErrorHappenDuringAdLoading(exception));
            sessionStop();
        }
        loadingInProgress = false;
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
        listener.onAdFailedToLoad(melsalixException);
    }

    private void prepareRequestBuilder() {
        AdManagerAdRequest.Builder adRequestBuilder = getLocalAdRequestBuilder();
        requestBuilder = new RequestBuilder(adRequestBuilder, adUnit);
    }

    /**
     * MUTE mutes the app, RESPECT_USER_SOUND_SETTING leaves the mute state as it is, and any other
     * value unmutes the app.
     */
    private void useAdsSoundSettingFrom(MelsalixConfig config) {
        AdsSoundSettingStates adsSoundSetting = config.getAdsSoundSetting();
        if (adsSoundSetting != AdsSoundSettingStates.RESPECT_USER_SOUND_SETTING) {
            MobileAds.setAppMuted(adsSoundSetting == AdsSoundSettingStates.MUTE);
        }
    }

    public Promise<MelsalixAdUnit> getAdUnit() {
        return configurationManager.getAdUnit(publisherSlotName);
    }

    /**
     * The listener must supply the builder, because there is no fallback to a default one.
     */
    @Override
    public AdManagerAdRequest.Builder getLocalAdRequestBuilder() {
        try {
            return listener.onAdRequestBuild();
        } catch (RuntimeException ex) {
            callBackException = ex;
            throw ex;
        }
    }

    /**
     * sessionStop and the flag reset run only after callDfp's promise resolves, which happens
     * after the listener has received onAdLoaded or onAdFailedToLoad.
     */
    public void load(String slot, MelsalixRewardedAdListener listener) {
        if (loadingInProgress) {
            listener.onAdFailedToLoad(new PreviousAdLoadIsInProgressException());
            return;
        }
        loadingInProgress = true;
        this.listener = listener;
        this.publisherSlotName = slot;
        MelsalixRewardedAd vm = this;
        prepareSession(SessionAdType.REWARDED)
                .then(this::sessionStart)
                .then(() -> vm.cleanLocalVariables())
                .then(this::getAdUnit)
                .then(this::saveAdUnit)
                .then(configurationManager::getMelsalixConfig)
                .then(config -> vm.useAdsSoundSettingFrom(config))
                .then(() -> vm.prepareRequestBuilder())
                .then(this::recordAdViewPreparedEvent)
                .then(() -> vm.callDfp())
                .then(this::sessionStop)
                .then(() -> { vm.loadingInProgress = false; })
                .fail((Exception e) -> vm.handleExceptions(e));
    }

    /**
     * A rewarded ad must already be loaded, and the context must be an Activity.
     */
    public void show() {
        MelsalixRewardedAd vm = this;
        rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                vm.listener.onUserEarnedReward(new Reward(rewardItem));
            }
        });
    }

}
