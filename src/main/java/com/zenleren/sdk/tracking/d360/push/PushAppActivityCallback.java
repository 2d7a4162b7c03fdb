package com.zenleren.sdk.tracking.d360.push;

import android.annotation.TargetApi;
import android.os.Build;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.appactivity.AppStateCallback;
import com.zenleren.sdk.utils.D360Logger;

public class PushAppActivityCallback implements AppStateCallback {
  public final String LOG_TAG = "[PushAppActivityCallback#onAppOpened()] ";

  public PushController mPushController;

  @TargetApi(Build.VERSION_CODES.O)
  private void reportNotificationChannels(PushController pushController) {
    pushController.logEventNotificationCategories();
  }

  @Override
  public void onActivityChange(String currentActivityName) {
  }

  @Override
  public void onAppClosed() {
    // mPushController is assigned only in onAppOpened, so a close before any initialised open
    // finds it null.
    if (mPushController == null) {
      // SDK was not initialized, stop here
      return;
    }

    // Reset the logged token so it is registered again on the next app open
    mPushController.setLoggedToken(null);
  }

  @Override
  public void onAppOpened(boolean isFirstOpen) {
    if (!SdkCore.getInstance().isInitialized()) {
      D360Logger.e(LOG_TAG + "The SDK is not initialized.");
      return;
    }

    // Fetched on each open rather than at construction, because the controller exists only after
    // SDK initialisation.
    mPushController = SdkCore.getInstance().get360NetworkPushController();

    // Always register the push token when the app is opened
    String tokenToSend = mPushController.getPushToken();
    mPushController.registerPushToken(tokenToSend);

    // Notification channels exist from Android O. The @TargetApi method must stay behind this
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      reportNotificationChannels(mPushController);
    }
  }
}
