// Stand-in for accompanist-permissions (com.google.accompanist.permissions): the state of a set of
// runtime permissions, read from the context and asked for through the activity-result API.
@file:JvmName("MultiplePermissionsStateKt")

package com.google.accompanist.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

@RequiresOptIn
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class ExperimentalPermissionsApi

/** Whether a permission is granted, and whether to explain it before asking again. */
@Stable
interface PermissionStatus {
    val isGranted: Boolean
    val shouldShowRationale: Boolean
}

/** The state of one permission. */
@Stable
interface PermissionState {
    val permission: String
    val status: PermissionStatus
    fun launchPermissionRequest()
}

/** The state of several permissions, asked for together. */
@ExperimentalPermissionsApi
@Stable
interface MultiplePermissionsState {
    val permissions: List<PermissionState>
    val revokedPermissions: List<PermissionState>
    val allPermissionsGranted: Boolean
    val shouldShowRationale: Boolean
    fun launchMultiplePermissionRequest()
}

/** The state of [permissions]; [onPermissionsResult] hears the answer to a request. */
@ExperimentalPermissionsApi
@Composable
fun rememberMultiplePermissionsState(
    permissions: List<String>,
    onPermissionsResult: (Map<String, Boolean>) -> Unit = {}
): MultiplePermissionsState {
    val context = LocalContext.current
    val state = remember(permissions) { PermissionsStateImpl(context, permissions) }
    // Statuses are read again only after a request's answer. The library also reads them again
    // each time the lifecycle resumes, so a permission changed in system settings shows there but
    // not here until the next request.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        state.refresh()
        onPermissionsResult(result)
    }
    state.launch = { launcher.launch(permissions.toTypedArray()) }
    return state
}

@OptIn(ExperimentalPermissionsApi::class)
private class PermissionsStateImpl(private val context: Context, names: List<String>) : MultiplePermissionsState {
    var launch: () -> Unit = {}
    private val version = mutableStateOf(0)

    override val permissions: List<PermissionState> = names.map { name ->
        object : PermissionState {
            override val permission = name
            override val status: PermissionStatus
                get() {
                    version.value
                    val granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED
                    // With no activity in the context chain, the rationale is false here. The
                    // library throws an IllegalStateException when it finds no activity.
                    val rationale = !granted && activity()?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, name) } == true
                    return object : PermissionStatus {
                        override val isGranted = granted
                        override val shouldShowRationale = rationale
                    }
                }

            override fun launchPermissionRequest() = launch()
        }
    }

    override val revokedPermissions: List<PermissionState> get() = permissions.filter { !it.status.isGranted }
    override val allPermissionsGranted: Boolean get() = revokedPermissions.isEmpty()
    override val shouldShowRationale: Boolean get() = permissions.any { it.status.shouldShowRationale }

    override fun launchMultiplePermissionRequest() = launch()

    /** Reads the permissions again after a request. */
    fun refresh() {
        version.value++
    }

    private fun activity(): Activity? {
        var c: Context? = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}
