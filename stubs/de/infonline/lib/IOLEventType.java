// Stand-in for the INFOnline measurement SDK's IOLEventType (de.infonline.lib, older event API).
package de.infonline.lib;

public enum IOLEventType { ViewAppeared, ViewRefreshed }
