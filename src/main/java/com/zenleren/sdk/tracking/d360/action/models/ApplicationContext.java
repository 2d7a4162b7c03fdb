package com.zenleren.sdk.tracking.d360.action.models;

/**
 * App state that validate receives alongside the action channel. Both fields stay null until set.
 */
public class ApplicationContext {
    public String mLastVisibleActivity;
    public ApplicationState mApplicationState;

    public enum ApplicationState {
        FOREGROUND,
        BACKGROUND
    }

    /**
     * Gets the {@link #mApplicationState} provided value
     *
     * @return {@link #mApplicationState}
     */
    public ApplicationState getApplicationState() {
        return mApplicationState;
    }

    /**
     * Gets the {@link #mLastVisibleActivity} provided value
     *
     * @return {@link #mLastVisibleActivity}
     */
    public String getLastVisibleActivity() {
        return mLastVisibleActivity;
    }

    /**
     * Sets the {@link #mApplicationState} value
     * @param applicationState the value to set
     */
    public void setApplicationState(ApplicationState applicationState){
        mApplicationState = applicationState;
    }

    /**
     * Sets the {@link #mLastVisibleActivity} value
     * @param lastVisibleActivity the value to set
     * @return the called instance
     */
    public ApplicationContext setLastVisibleActivity(String lastVisibleActivity) {
        this.mLastVisibleActivity = lastVisibleActivity;

        return this;
    }

}
