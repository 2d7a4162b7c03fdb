// Stand-in for the Adjust SDK's AdjustConfig (com.adjust.sdk): the start settings callers set (log level, background sending, preinstall tracking), kept and unused.
package com.adjust.sdk;

public class AdjustConfig {
    private LogLevel logLevel;
    private boolean sendingInBackground;
    private boolean preinstallTracking;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void enableSendingInBackground() {
        this.sendingInBackground = true;
    }

    public void enablePreinstallTracking() {
        this.preinstallTracking = true;
    }
}
