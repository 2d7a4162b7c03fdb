/*
 * Callbacks reporting a referrer setup's int result and a service disconnection.
 */
package referrer;

public interface ReferrerListener {

    void onGetAppsReferrerSetupFinished(int result);

    void onGetAppsServiceDisconnected();
}
