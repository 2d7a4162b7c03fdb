// Stand-in for the Countly SDK's CountlyConfig (ly.count.android.sdk.CountlyConfig) under the
// short name and short members its caller (app.quanovik.CountlyAnalytics) uses; hands on to the
// real configuration.
package ly.count.android.sdk;

import android.content.Context;
import java.util.Map;

public final class c_2 {
    public final CountlyConfig config;
    /** The crash reporting part of the configuration (crashes). */
    public final Crashes z0;

    public c_2(Context context, String appKey, String serverUrl) {
        this.config = new CountlyConfig(context, appKey, serverUrl);
        this.z0 = new Crashes(config.crashes);
    }

    /** Whether features wait for consent (setRequiresConsent). */
    public c_2 k(boolean requiresConsent) {
        config.setRequiresConsent(requiresConsent);
        return this;
    }

    /** Replaces metrics that Countly would read from the device (setMetricOverride). */
    public c_2 i(Map<String, String> metrics) {
        config.setMetricOverride(metrics);
        return this;
    }

    /** Gives consent to every feature from the start (giveAllConsents). */
    public c_2 a() {
        config.giveAllConsents();
        return this;
    }

    public static final class Crashes {
        private final ConfigCrashes crashes;

        Crashes(ConfigCrashes crashes) {
            this.crashes = crashes;
        }

        /** Reports uncaught crashes (enableCrashReporting). */
        public void a() {
            crashes.enableCrashReporting();
        }
    }
}
