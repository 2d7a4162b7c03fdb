/*
 * Runs a list of Filter objects as a pipeline over stored actions: each filter receives only the
 * actions the previous one matched, and the last filter's ActionFilterResult is returned. Filters
 * run in insertion order, first those from the constructor list, then those added by addFilter.
 */
package com.zenleren.sdk.tracking.d360.rules.filter;

import com.zenleren.sdk.tracking.d360.storage.ActionEntity;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.List;

public class ActionFilter {
	public static final String LOG_PREFIX = ActionFilter.class.getSimpleName();

	public List<Filter> mFilters = new ArrayList<Filter>();

	public ActionFilter() {

	}

	public ActionFilter(List<Filter> filters) {
		this();
		for (Filter filter : filters) {
			mFilters.add(filter);
		}
	}

	public ActionFilter addFilter(Filter filter) {
		D360Logger.d("[" + LOG_PREFIX + "#addFilter()]" + " Adding the filter named: " + filter.getName());
		mFilters.add(filter);
		return this;
	}

	/**
	 * With no filters an empty result is returned, not the input actions. The result is replaced
	 * on each pass, so only the last filter's rejected actions are reported; rejects from earlier
	 * filters are dropped.
	 */
	public ActionFilterResult filterActions(ArrayList<ActionEntity> actions) {
		ActionFilterResult result = new ActionFilterResult();
		for (Filter filter : mFilters) {
			result = filter.filterActions(actions);
			actions = result.getMatchingActions();
		}
		return result;
	}
}
