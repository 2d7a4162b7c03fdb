/*
 * Base class for per-action dispatchers. It holds one Action and an optional callback, and its
 * setters return the dispatcher so calls can be chained. Subclasses supply preload, validate and
 * execute.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;

abstract public class AbstractActionDispatcher {

  public Action mAction;
  public ActionCallback mActionCallback;

  public Action getAction() {
    return mAction;
  }

  /**
   * Both notify methods do nothing when no callback is set, so subclasses can call them without
   * checking first.
   */
  public void notifyExecutionFailure() {
    if (mActionCallback != null) {
      mActionCallback.onExecutionFailure();
    }
  }

  public void notifyExecutionSuccess() {
    if (mActionCallback != null) {
      mActionCallback.onExecutionSuccess();
    }
  }

  abstract public void preload(final long actionEntityId);

  public AbstractActionDispatcher setAction(Action action) {
    this.mAction = action;

    return this;
  }

  public AbstractActionDispatcher setActionCallback(ActionCallback actionCallback) {
    this.mActionCallback = actionCallback;

    return this;
  }

  /**
   * ActionController calls validate first and calls execute only when the result is valid.
   */
  abstract public ActionValidationResult validate(final ApplicationContext applicationContext, final ActionChannel channel);

  abstract public ActionExecutionResult execute();
}
