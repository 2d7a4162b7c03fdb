/*
 * Keeps one shared ApplicationContext up to date from app lifecycle callbacks, recording the last
 * visible activity name and whether the app is in the foreground or background. Other code reads
 * it through the single instance that getInstance() returns.
 */
package com.zenleren.sdk.tracking.d360.action.context;

import com.zenleren.sdk.services.appactivity.AppStateCallback;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;

public class ContextObserver implements AppStateCallback {
    public ApplicationContext mApplicationContext;

    /**
     * The JVM creates sInstance once, on the first access to this holder class, so getInstance()
     * needs no locking.
     */
    public static class InstanceHolder {
        public static final ContextObserver sInstance = new ContextObserver();
    }

    private ContextObserver() {
        mApplicationContext = new ApplicationContext();
    }

    public static ContextObserver getInstance() {
        return InstanceHolder.sInstance;
    }

    public ApplicationContext getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public void onActivityChange(String className) {
        mApplicationContext.setLastVisibleActivity(className);
    }

    @Override
    public void onAppClosed() {
        mApplicationContext.setApplicationState(ApplicationContext.ApplicationState.BACKGROUND);
    }

    @Override
    public void onAppOpened(boolean firstOpen) {
        mApplicationContext.setApplicationState(ApplicationContext.ApplicationState.FOREGROUND);
    }
}
