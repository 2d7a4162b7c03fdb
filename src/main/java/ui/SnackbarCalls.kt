/*
 * Lets Java callers reach showBrandedSnackbar through default-argument entry points and call the
 * branded snackbar composables by name. Five public functions, each under its own JVM name, take
 * the seven arguments plus a mask and a marker, and all of them forward to one private function.
 * That function turns masked or null arguments into defaults before calling showBrandedSnackbar.
 * The two composables forward to SnackbarWithCustomAction and BrandedSnackbar and map nullable or
 * numeric arguments onto Compose types. The JvmMultifileClass and JvmName annotations place these
 * functions in the ViewUtilsKt facade class.
 */
@file:JvmMultifileClass
@file:JvmName("ViewUtilsKt")

package ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import mail.uicommon.resources.AppColors

/*
 * showBrandedSnackbar in the compiled shape that the Java screens call: the seven arguments, then
 * a mask whose bit i set means the i-th argument was left out and takes its default.
 */

private fun showBrandedSnackbarMasked(
    scope: CoroutineScope,
    message: String?,
    hostState: SnackbarHostState?,
    onActionPerformed: (() -> Unit)?,
    actionTitle: String?,
    onDismissAction: (() -> Unit)?,
    duration: SnackbarDuration?,
    mask: Int
) {
    // Bits 0 to 2 (scope, message and host state) are never checked, so those three always pass
    // through as given. Bit 3 (value 8) or a null callback gives noOpAction. Bit 4 (16) sets the
    // action title to null. Bit 5 (32) or a null callback gives noOpDismiss. Bit 6 (64) or a null
    // duration gives SnackbarDuration.Short. For example, mask 0x70 keeps a given action callback
    // but uses no title, a no-op dismiss and a short duration.
    showBrandedSnackbar(
        scope,
        message,
        hostState,
        if (mask and 8 != 0 || onActionPerformed == null) ::noOpAction else onActionPerformed,
        if (mask and 16 != 0) null else actionTitle,
        if (mask and 32 != 0 || onDismissAction == null) ::noOpDismiss else onDismissAction,
        if (mask and 64 != 0 || duration == null) SnackbarDuration.Short else duration
    )
}

/**
 * Java code calls this function by its JVM name. The marker is never read, and the mask is
 * honoured here just as it is in the functions named with $default.
 */
@Suppress("UNUSED_PARAMETER")
@JvmName("showSnackbar")
fun showSnackbarCall(
    scope: CoroutineScope, message: String?, hostState: SnackbarHostState?, onActionPerformed: (() -> Unit)?,
    actionTitle: String?, onDismissAction: (() -> Unit)?, duration: SnackbarDuration?, mask: Int, marker: Any?
) = showBrandedSnackbarMasked(scope, message, hostState, onActionPerformed, actionTitle, onDismissAction, duration, mask)

/**
 * This function and the next three differ only in their JVM names, so Java callers using any of
 * these four names get the same forwarding and defaults.
 */
@Suppress("UNUSED_PARAMETER")
@JvmName("showSnackbar\$default")
fun showSnackbarDefaultCall(
    scope: CoroutineScope, message: String?, hostState: SnackbarHostState?, onActionPerformed: (() -> Unit)?,
    actionTitle: String?, onDismissAction: (() -> Unit)?, duration: SnackbarDuration?, mask: Int, marker: Any?
) = showBrandedSnackbarMasked(scope, message, hostState, onActionPerformed, actionTitle, onDismissAction, duration, mask)

@Suppress("UNUSED_PARAMETER")
@JvmName("showDefaultSnackbar\$default")
fun showDefaultSnackbarCall(
    scope: CoroutineScope, message: String?, hostState: SnackbarHostState?, onActionPerformed: (() -> Unit)?,
    actionTitle: String?, onDismissAction: (() -> Unit)?, duration: SnackbarDuration?, mask: Int, marker: Any?
) = showBrandedSnackbarMasked(scope, message, hostState, onActionPerformed, actionTitle, onDismissAction, duration, mask)

@Suppress("UNUSED_PARAMETER")
@JvmName("showSnackbarDefaults\$default")
fun showSnackbarDefaultsCall(
    scope: CoroutineScope, message: String?, hostState: SnackbarHostState?, onActionPerformed: (() -> Unit)?,
    actionTitle: String?, onDismissAction: (() -> Unit)?, duration: SnackbarDuration?, mask: Int, marker: Any?
) = showBrandedSnackbarMasked(scope, message, hostState, onActionPerformed, actionTitle, onDismissAction, duration, mask)

@Suppress("UNUSED_PARAMETER")
@JvmName("showSnackbarWithDefaults\$default")
fun showSnackbarWithDefaultsCall(
    scope: CoroutineScope, message: String?, hostState: SnackbarHostState?, onActionPerformed: (() -> Unit)?,
    actionTitle: String?, onDismissAction: (() -> Unit)?, duration: SnackbarDuration?, mask: Int, marker: Any?
) = showBrandedSnackbarMasked(scope, message, hostState, onActionPerformed, actionTitle, onDismissAction, duration, mask)

/** SnackbarWithCustomAction under the name the Java screens call. */
@Composable
@JvmName("snackbarWithCustomAction")
fun snackbarWithCustomActionCall(modifier: Modifier = Modifier, msg: String, actionTitle: String, doAction: () -> Unit) =
    SnackbarWithCustomAction(modifier, msg, actionTitle, doAction)

/**
 * BrandedSnackbar under the name the Java snackbar host calls, with the colours and the elevation
 * as it passes them; a colour of 0 or a left-out argument takes BrandedSnackbar's default.
 */
@Composable
@JvmName("brandSnackbar")
fun brandSnackbarCall(
    snackbarData: SnackbarData,
    modifier: Modifier? = null,
    shape: Shape? = null,
    containerColor: Long = 0L,
    contentColor: Long = 0L,
    actionContentColor: Long = 0L,
    elevation: Float = 6f
) = BrandedSnackbar(
    snackbarData,
    modifier ?: Modifier,
    shape ?: MaterialTheme.shapes.medium,
    if (containerColor == 0L) Color.Transparent else Color(containerColor.toULong()),
    if (contentColor == 0L) MaterialTheme.colorScheme.onSurface else Color(contentColor.toULong()),
    if (actionContentColor == 0L) AppColors.snackbarContainer() else Color(actionContentColor.toULong()),
    Dp(elevation)
)
