package com.zenleren.sdk.tracking.d360.rules.filter;

import com.zenleren.sdk.tracking.d360.storage.ActionEntity;

import java.util.ArrayList;

/**
 * One step of the action filter: splits the given actions into those that pass and those that
 * don't.
 */
public interface Filter {

	ActionFilterResult filterActions(ArrayList<ActionEntity> actions);

	String getName();
}
