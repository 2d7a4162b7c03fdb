/*
 * Exposes the SDK version string through a static getter.
 */
package de.d360.android.sdk.v2.sdk;

public class Version {

    public static final String VERSION_NAME = "2.4.1";

    public static String getSdkVersion() {
        return VERSION_NAME;
    }
}
