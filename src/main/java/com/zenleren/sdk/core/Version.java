/*
 * Supplies the SDK version string that SdkCore.init writes to the log at startup.
 */
package com.zenleren.sdk.core;

public class Version {
    public static String get() {
        return "3.9.2";
    }
}
