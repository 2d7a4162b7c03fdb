// Stand-in for the INFOnline measurement SDK's IOLSessionPrivacySetting (de.infonline.lib).
package de.infonline.lib;

public enum IOLSessionPrivacySetting { LIN }
