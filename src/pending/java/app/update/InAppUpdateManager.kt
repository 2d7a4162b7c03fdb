package app.update

import Df.a_2
import android.app.Activity
import androidx.lifecycle.e_2
import androidx.lifecycle.t_2
import com.google.android.play.core.install.InstallState
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import h7.c_2
import h7.d_2

/**
 * Every public call does nothing when autoCheck is false, because the manager below is then null.
 * The listener is attached in init and removed on onDestroy or once an install completes.
 */
class InAppUpdateManager(
    activity: Activity,
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest>,
    private val onUpdateDownloaded: () -> Unit = {},
    private val immediatePriority: Int = 5,
    private val flexiblePriority: Int = 3,
    private val autoCheck: Boolean = true,
) : e_2 {

    // All later calls use safe calls on this value, so a null manager never issues any request.
    private val appUpdateManager: h7.b_2? =
        if (autoCheck) c_2.a(activity) else null

    private val installStateListener = j7.a_2 { state ->
        handleInstallState(state)
    }

    init {
        if (autoCheck) {
            appUpdateManager?.e(installStateListener)
        }
    }

    override fun j1(owner: t_2) {
        super.j1(owner)
        // Runs on every j1 callback, so a download that finished in the meantime still notifies
        // and an interrupted immediate update resumes.
        if (autoCheck) checkForDownloadedUpdate()
    }

    override fun onDestroy(owner: t_2) {
        super.onDestroy(owner)
        if (autoCheck) appUpdateManager?.a(installStateListener)
    }

    /**
     * Check for available updates with priority-based behavior:
     * - Priority >= immediatePriority: Forced immediate update
     * - Priority >= flexiblePriority: Flexible update
     * - Priority < flexiblePriority: No forced update
     */
    fun checkForUpdate() {
        if (!autoCheck) return
        appUpdateManager?.d()?.f { appUpdateInfo ->
            handleAvailability(appUpdateInfo)
        }?.d { exception ->
            logCheckFailure(exception)
        }
    }

    /**
     * Notify when an update was already downloaded, or resume an immediate
     * update that is still in progress.
     */
    fun checkForDownloadedUpdate() {
        // This has no autoCheck guard of its own, but with autoCheck false the manager is null and
        // nothing runs.
        appUpdateManager?.d()?.f { appUpdateInfo ->
            handleResumableUpdate(appUpdateInfo)
        }
    }

    /**
     * Install an update that has finished downloading.
     */
    fun completeUpdate() {
        if (!autoCheck) return
        appUpdateManager?.c()
    }

    private fun handleAvailability(info: h7.a_2) {
        a_2.a("In-app update: Update availability: ${info.d()}")

        when {
            info.d() == 2 -> { // UPDATE_AVAILABLE
                // Determine update priority (higher = more important)
                val priority = info.e()
                a_2.a("In-app update: Update priority: $priority")

                // Forced immediate update for high priority (default >=5)
                if (priority >= immediatePriority && info.b(1)) {
                    a_2.a("In-app update: Starting immediate update flow (priority: $priority)")
                    startImmediateUpdate(info)
                }
                // Flexible update for medium priority (default >=3)
                else if (priority >= flexiblePriority && info.b(0)) {
                    a_2.a("In-app update: Starting flexible update flow (priority: $priority)")
                    startFlexibleUpdate(info)
                } else {
                    a_2.a("In-app update: Update priority too low ($priority), no forced update")
                }
            }

            info.d() == 3 -> { // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                a_2.a("In-app update: Resuming in-progress update")
                // Resume immediate update that was interrupted
                startImmediateUpdate(info)
            }

            else -> {
                a_2.a("In-app update: No update available")
            }
        }
    }

    private fun handleResumableUpdate(info: h7.a_2) {
        when {
            // Update already downloaded
            info.a() == 11 -> { // DOWNLOADED
                a_2.a("In-app update: Update already downloaded, notifying user")
                onUpdateDownloaded()
            }

            // Resume immediate update that was interrupted
            info.d() == 3 && info.b(1) -> {
                startImmediateUpdate(info)
            }
        }
    }

    private fun handleInstallState(state: InstallState) {
        when (state.c()) {
            11 -> { // DOWNLOADED
                a_2.a("In-app update: Download complete")
                onUpdateDownloaded()
            }

            4 -> { // INSTALLED
                a_2.a("In-app update: Update installed")
                // After install this instance stops receiving states.
                appUpdateManager?.a(installStateListener)
            }

            5 -> { // FAILED
                a_2.b("In-app update: Installation failed with error code ${state.b()}")
            }

            6 -> { // CANCELED
                a_2.a("In-app update: Installation canceled")
            }

            2 -> { // DOWNLOADING
                val bytesDownloaded = state.a()
                val totalBytes = state.e()
                a_2.a("In-app update: Downloading $bytesDownloaded/$totalBytes")
            }

            else -> {
                a_2.a("In-app update: Install status: ${state.c()}")
            }
        }
    }

    private fun startFlexibleUpdate(info: h7.a_2) {
        // Launch failures are only logged, never rethrown, so a failed start leaves the app
        // running without updating.
        try {
            // The 0 here matches the info.b(0) check that allowed the flexible branch, and 1 below
            // matches info.b(1).
            val options = d_2.d(0).a()
            appUpdateManager?.b(
                info,
                updateLauncher,
                options
            )
        } catch (e: Exception) {
            a_2.d(e, "In-app update: Failed to start flexible update")
        }
    }

    private fun startImmediateUpdate(info: h7.a_2) {
        try {
            val options = d_2.d(1).a()
            appUpdateManager?.b(
                info,
                updateLauncher,
                options
            )
        } catch (e: Exception) {
            a_2.d(e, "In-app update: Failed to start immediate update")
        }
    }

    private fun logCheckFailure(exception: Exception) {
        a_2.d(exception, "In-app update: Failed to check for update")
    }

    companion object
}
