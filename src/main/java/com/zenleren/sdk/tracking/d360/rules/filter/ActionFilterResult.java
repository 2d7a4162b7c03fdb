/*
 * Holds the outcome of one filter pass as two lists, one of actions that passed and one of actions
 * that were rejected. The add methods return this so calls can be chained.
 */
package com.zenleren.sdk.tracking.d360.rules.filter;

import com.zenleren.sdk.tracking.d360.storage.ActionEntity;

import java.util.ArrayList;

public class ActionFilterResult {
	public ArrayList<ActionEntity> mMatchingActions = new ArrayList<ActionEntity>();
	public ArrayList<ActionEntity> mNotMatchingActions = new ArrayList<ActionEntity>();

	public ActionFilterResult() {

	}

	public ActionFilterResult addMatchingAction(ActionEntity matchingAction) {
		mMatchingActions.add(matchingAction);
		return this;
	}
	
	public ActionFilterResult addNotMatchingAction(ActionEntity actionEntity) {
		mNotMatchingActions.add(actionEntity);
		return this;
	}
	
	/**
	 * Returns the live list rather than a copy, so ActionFilter hands it straight to the next
	 * filter as that filter's input.
	 */
	public ArrayList<ActionEntity> getMatchingActions() {
		return mMatchingActions;
	}
	
	public ArrayList<ActionEntity> getNotMatchingActions() {
		return mNotMatchingActions;
	}
}
