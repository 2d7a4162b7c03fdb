/*
 * Forwards app state changes to the session controller: closing the app suspends the current
 * session, and opening it starts or resumes one. Activity changes and the deep-link flag are
 * ignored.
 */
package com.zenleren.sdk.services.session;

import com.zenleren.sdk.services.appactivity.AppStateCallback;

public class SessionAppActivityCallback implements AppStateCallback {

    public SessionController mSessionCtrl;

    public SessionAppActivityCallback(SessionController sessionController) {
        this.mSessionCtrl = sessionController;
    }

    @Override
    public void onAppClosed() {
        mSessionCtrl.suspend();
    }

    @Override
    public void onAppOpened(boolean startedFromDeepLink) {
        mSessionCtrl.start();
    }

    @Override
    public void onActivityChange(String activityName) {

    }
}
