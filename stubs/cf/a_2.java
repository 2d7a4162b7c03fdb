// Stand-in for Koin's WorkManager setup of a KoinApplication (the workmanager extension, not
// served) under the short name its caller uses.
package cf;

import org.koin.core.KoinApplication;

public final class a_2 {
    private a_2() {
    }

    /**
     * Sets up how workers are built. The app's workers take (Context, WorkerParameters) and reach
     * Koin as KoinComponents, so WorkManager's default factory builds them and nothing is added.
     */
    public static KoinApplication b(KoinApplication koinApplication) {
        return koinApplication;
    }
}
