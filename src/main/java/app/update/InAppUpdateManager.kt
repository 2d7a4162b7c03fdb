/*
 * Decides whether and how to offer a Play Store app update, using the Play Core AppUpdateManager.
 * checkForUpdate passes the fetched update info to handleAvailability, which starts an immediate
 * or flexible flow based on the reported priority. onResume runs checkForDownloadedUpdate, whose
 * info goes to handleResumableUpdate. Install-state events from the registered listener go to
 * handleInstallState, which calls onUpdateDownloaded when a download finishes so the host can then
 * call completeUpdate. With autoCheck false no manager is created, so every public method does
 * nothing. The lifecycle hooks run only once the instance is added as an observer to a lifecycle.
 */
package app.update

import timber.log.Timber
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.install.InstallState
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * immediatePriority is checked before flexiblePriority. With the defaults, priority 4 gets a
 * flexible flow and priority 5 gets an immediate one. Priority 5 falls back to a flexible flow (5
 * >= 3) when only type 0 is allowed, and priority 2 starts nothing.
 */
class InAppUpdateManager(
    activity: Activity,
    private val updateLauncher: ActivityResultLauncher<IntentSenderRequest>,
    private val onUpdateDownloaded: () -> Unit = {},
    private val immediatePriority: Int = 5,
    private val flexiblePriority: Int = 3,
    private val autoCheck: Boolean = true,
) : DefaultLifecycleObserver {

    // Every later use goes through ?., so a null manager turns each update call into a no-op
    // instead of a crash.
    private val appUpdateManager: AppUpdateManager? =
        if (autoCheck) AppUpdateManagerFactory.create(activity) else null

    // The listener is kept in a field so that the same object can be passed to registerListener
    // and later to both unregisterListener calls.
    private val installStateListener = InstallStateUpdatedListener { state ->
        handleInstallState(state)
    }

    init {
        if (autoCheck) {
            appUpdateManager?.registerListener(installStateListener)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every onResume callback, so a download that finished in the meantime still notifies
        // and an interrupted immediate update resumes.
        if (autoCheck) checkForDownloadedUpdate()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (autoCheck) appUpdateManager?.unregisterListener(installStateListener)
    }

    /**
     * Check for available updates with priority-based behavior:
     * - Priority >= immediatePriority: Forced immediate update
     * - Priority >= flexiblePriority: Flexible update
     * - Priority < flexiblePriority: No forced update
     */
    fun checkForUpdate() {
        if (!autoCheck) return
        // If the manager is null, the whole chain evaluates to null and neither listener is
        // attached. A failed lookup is only logged and is not retried until the next call.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            handleAvailability(appUpdateInfo)
        }?.addOnFailureListener { exception ->
            logCheckFailure(exception)
        }
    }

    /**
     * Notify when an update was already downloaded, or resume an immediate
     * update that is still in progress.
     */
    fun checkForDownloadedUpdate() {
        // There is no autoCheck guard here because the null manager already makes this a no-op.
        // Unlike checkForUpdate, no failure listener is attached, so a failed lookup leaves no
        // log.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            handleResumableUpdate(appUpdateInfo)
        }
    }

    /**
     * Install an update that has finished downloading.
     */
    fun completeUpdate() {
        if (!autoCheck) return
        appUpdateManager?.completeUpdate()
    }

    private fun handleAvailability(info: AppUpdateInfo) {
        Timber.d("In-app update: Update availability: ${info.updateAvailability()}")

        when {
            // The availability and type codes are compared as raw ints, using the meanings given
            // in the trailing comments.
            info.updateAvailability() == 2 -> { // UPDATE_AVAILABLE
                // Determine update priority (higher = more important)
                val priority = info.updatePriority()
                Timber.d("In-app update: Update priority: $priority")

                // Forced immediate update for high priority (default >=5)
                if (priority >= immediatePriority && info.isUpdateTypeAllowed(1)) {
                    Timber.d("In-app update: Starting immediate update flow (priority: $priority)")
                    startImmediateUpdate(info)
                }
                // Flexible update for medium priority (default >=3)
                else if (priority >= flexiblePriority && info.isUpdateTypeAllowed(0)) {
                    Timber.d("In-app update: Starting flexible update flow (priority: $priority)")
                    startFlexibleUpdate(info)
                } else {
                    Timber.d("In-app update: Update priority too low ($priority), no forced update")
                }
            }

            // Unlike the matching branch in handleResumableUpdate, this one checks neither the
            // priority nor isUpdateTypeAllowed before restarting the immediate flow.
            info.updateAvailability() == 3 -> { // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                Timber.d("In-app update: Resuming in-progress update")
                // Resume immediate update that was interrupted
                startImmediateUpdate(info)
            }

            else -> {
                Timber.d("In-app update: No update available")
            }
        }
    }

    private fun handleResumableUpdate(info: AppUpdateInfo) {
        // DOWNLOADED is tested first, so a finished download notifies the host and is never turned
        // back into a new immediate flow. At most one branch runs for each info.
        when {
            // Update already downloaded
            info.installStatus() == 11 -> { // DOWNLOADED
                Timber.d("In-app update: Update already downloaded, notifying user")
                onUpdateDownloaded()
            }

            // Resume immediate update that was interrupted
            info.updateAvailability() == 3 && info.isUpdateTypeAllowed(1) -> {
                startImmediateUpdate(info)
            }
        }
    }

    // The listener and the onResume check in handleResumableUpdate can both call
    // onUpdateDownloaded for the same download.
    private fun handleInstallState(state: InstallState) {
        when (state.installStatus()) {
            11 -> { // DOWNLOADED
                Timber.d("In-app update: Download complete")
                onUpdateDownloaded()
            }

            4 -> { // INSTALLED
                Timber.d("In-app update: Update installed")
                // After installation the listener stops receiving events, and onDestroy still
                // calls unregisterListener a second time.
                appUpdateManager?.unregisterListener(installStateListener)
            }

            5 -> { // FAILED
                Timber.e("In-app update: Installation failed with error code ${state.installErrorCode()}")
            }

            6 -> { // CANCELED
                Timber.d("In-app update: Installation canceled")
            }

            2 -> { // DOWNLOADING
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytes = state.totalBytesToDownload()
                Timber.d("In-app update: Downloading $bytesDownloaded/$totalBytes")
            }

            else -> {
                Timber.d("In-app update: Install status: ${state.installStatus()}")
            }
        }
    }

    private fun startFlexibleUpdate(info: AppUpdateInfo) {
        // Only exceptions thrown while starting the flow are caught here. They are logged and the
        // flow is not retried until checkForUpdate runs again.
        try {
            // The 0 here matches the info.isUpdateTypeAllowed(0) check that allowed the flexible branch, and 1 below
            // matches info.isUpdateTypeAllowed(1).
            val options = AppUpdateOptions.newBuilder(0).build()
            appUpdateManager?.startUpdateFlowForResult(
                info,
                updateLauncher,
                options
            )
        } catch (e: Exception) {
            Timber.e(e, "In-app update: Failed to start flexible update")
        }
    }

    private fun startImmediateUpdate(info: AppUpdateInfo) {
        try {
            val options = AppUpdateOptions.newBuilder(1).build()
            appUpdateManager?.startUpdateFlowForResult(
                info,
                updateLauncher,
                options
            )
        } catch (e: Exception) {
            Timber.e(e, "In-app update: Failed to start immediate update")
        }
    }

    private fun logCheckFailure(exception: Exception) {
        Timber.e(exception, "In-app update: Failed to check for update")
    }

    companion object
}
