// Stand-in for the Adjust SDK's AdjustConfig (com.adjust.sdk): the start settings, of which callers set only the log level.
package com.adjust.sdk;

public class AdjustConfig {
    private LogLevel logLevel;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
