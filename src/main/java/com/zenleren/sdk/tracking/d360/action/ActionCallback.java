package com.zenleren.sdk.tracking.d360.action;

/**
 * Told whether a dispatched action was executed.
 */
public interface ActionCallback {

    void onExecutionSuccess();

    void onExecutionFailure();
}
