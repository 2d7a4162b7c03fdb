// Stand-in for the Countly SDK's Countly (ly.count.android.sdk.Countly) under the short name and
// short members its caller (app.quanovik.CountlyAnalytics) uses; hands on to the real Countly.
package ly.count.android.sdk;

import android.app.Activity;

public final class b_2 {
    public final Countly countly;

    public b_2(Countly countly) {
        this.countly = countly;
    }

    /** Starts Countly with the configuration (init). */
    public void e(c_2 config) {
        countly.init(config.config);
    }

    /** The consent controls (consent()). */
    public Consents a() {
        return new Consents(countly.consent());
    }

    /** The crash and breadcrumb records (crashes()); null before init. */
    public m_2.b_2 b() {
        ModuleCrash.Crashes crashes = countly.crashes();
        return crashes == null ? null : new m_2.b_2(crashes);
    }

    /** The device id (deviceId()). */
    public DeviceIds c() {
        return new DeviceIds(countly.deviceId());
    }

    /** An activity came to the front (onStart). */
    public void k(Activity activity) {
        countly.onStart(activity);
    }

    /** The app went to the background (onStop). */
    public void m() {
        countly.onStop();
    }

    /** Consent: for some features, for all, or for none. */
    public static final class Consents {
        private final ModuleConsent.Consent consent;

        Consents(ModuleConsent.Consent consent) {
            this.consent = consent;
        }

        public void a(String[] features) {
            consent.giveConsent(features);
        }

        public void b() {
            consent.giveConsentAll();
        }

        public void c() {
            consent.removeConsentAll();
        }
    }

    /** The device id's kind (getType). */
    public static final class DeviceIds {
        private final ModuleDeviceId.DeviceId deviceId;

        DeviceIds(ModuleDeviceId.DeviceId deviceId) {
            this.deviceId = deviceId;
        }

        public DeviceIdType b() {
            return deviceId.getType();
        }
    }
}
