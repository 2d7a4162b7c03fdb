// Stand-in for the INFOnline measurement SDK's IOLSessionType (de.infonline.lib).
package de.infonline.lib;

public enum IOLSessionType { SZM }
