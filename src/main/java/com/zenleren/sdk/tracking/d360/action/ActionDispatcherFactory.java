/*
 * Keeps a static registry that maps action names to creator callbacks. createForAction looks up
 * the creator by the action's name and returns null for a null action or an unregistered name.
 */
package com.zenleren.sdk.tracking.d360.action;

import com.zenleren.sdk.tracking.d360.action.models.Action;

import java.util.HashMap;

public class ActionDispatcherFactory {
  public static HashMap<String, DispatcherCreator> sRegisteredCreators = new HashMap<>();

  public static AbstractActionDispatcher createForAction(Action action) {
    if (action != null && sRegisteredCreators.containsKey(action.getName())) {
      return sRegisteredCreators.get(action.getName()).create(action);
    }

    return null;
  }

  public static void registerCreator(String actionName, DispatcherCreator creator) {
    // Registering a name that is already present replaces the earlier creator.
    sRegisteredCreators.put(actionName, creator);
  }

  public interface DispatcherCreator {
    AbstractActionDispatcher create(Action action);
  }
}
