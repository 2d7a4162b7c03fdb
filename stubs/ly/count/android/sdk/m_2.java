// Stand-in for the Countly SDK's ModuleCrash (ly.count.android.sdk.ModuleCrash) under the short
// names its caller (app.quanovik.CountlyAnalytics) uses; hands on to the real crash module.
package ly.count.android.sdk;

import java.util.Map;

public final class m_2 {
    private m_2() {
    }

    /** The crash records (ModuleCrash.Crashes). */
    public static final class b_2 {
        private final ModuleCrash.Crashes crashes;

        public b_2(ModuleCrash.Crashes crashes) {
            this.crashes = crashes;
        }

        /** Adds a breadcrumb to the next crash report (addCrashBreadcrumb). */
        public void a(String record) {
            crashes.addCrashBreadcrumb(record);
        }

        /** Records a handled exception with its segments (recordHandledException). */
        public void b(Exception exception, Map<String, Object> segments) {
            crashes.recordHandledException(exception, segments);
        }
    }
}
