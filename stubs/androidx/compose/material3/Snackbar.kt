// Stand-in for Material 3 Compose (androidx.compose.material3): snackbars: a host state that
// shows one message at a time until it is dismissed, its action taken or its duration is up.
@file:JvmName("SnackbarHostKt")

package androidx.compose.material3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import kotlin.coroutines.resume
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine

enum class SnackbarDuration { Short, Long, Indefinite }

enum class SnackbarResult { Dismissed, ActionPerformed }

/** What a snackbar shows. */
interface SnackbarVisuals {
    val message: String
    val actionLabel: String?
    val withDismissAction: Boolean
    val duration: SnackbarDuration

    /** message under its short name. */
    fun a(): String = message

    /** actionLabel under its short name. */
    fun b(): String? = actionLabel
}

/** The snackbar shown now. */
interface SnackbarData {
    val visuals: SnackbarVisuals

    fun performAction()
    fun dismiss()
}

/** Shows snackbars one at a time. */
@Stable
class SnackbarHostState {
    private val mutex = Mutex()
    var currentSnackbarData by mutableStateOf<SnackbarData?>(null)
        private set

    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        withDismissAction: Boolean = false,
        duration: SnackbarDuration = if (actionLabel == null) SnackbarDuration.Short else SnackbarDuration.Indefinite
    ): SnackbarResult = showSnackbar(Visuals(message, actionLabel, withDismissAction, duration))

    suspend fun showSnackbar(visuals: SnackbarVisuals): SnackbarResult = mutex.withLock {
        try {
            suspendCancellableCoroutine { cont ->
                currentSnackbarData = Data(visuals) { if (cont.isActive) cont.resume(it) }
            }
        } finally {
            currentSnackbarData = null
        }
    }

    private data class Visuals(
        override val message: String,
        override val actionLabel: String?,
        override val withDismissAction: Boolean,
        override val duration: SnackbarDuration
    ) : SnackbarVisuals

    private class Data(override val visuals: SnackbarVisuals, val done: (SnackbarResult) -> Unit) : SnackbarData {
        override fun performAction() = done(SnackbarResult.ActionPerformed)
        override fun dismiss() = done(SnackbarResult.Dismissed)
    }
}

@Composable
fun SnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier, snackbar: @Composable (SnackbarData) -> Unit = { Snackbar(it) }) {
    val data = hostState.currentSnackbarData
    // A short snackbar goes after 4 s, a long one after 10 s; an indefinite one stays.
    LaunchedEffect(data) {
        // These times are fixed; Material 3 passes them through the accessibility manager's
        // recommended timeout, which may lengthen them.
        val millis = when (data?.visuals?.duration) { SnackbarDuration.Short -> 4000L; SnackbarDuration.Long -> 10000L; else -> return@LaunchedEffect }
        kotlinx.coroutines.delay(millis)
        data.dismiss()
    }
    // The snackbar appears and goes at once, while Material 3 fades and scales it in and out.
    Box(modifier) {
        if (data != null) snackbar(data)
    }
}

/** SnackbarHost under its short name, as the decompiled Java callers reach it. */
@JvmName("b")
@Composable
fun snackbarHostShort(hostState: SnackbarHostState, modifier: Modifier? = null, snackbar: @Composable (SnackbarData) -> Unit) {
    SnackbarHost(hostState, modifier ?: Modifier, snackbar)
}

@Composable
fun Snackbar(
    snackbarData: SnackbarData,
    modifier: Modifier = Modifier,
    actionOnNewLine: Boolean = false,
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    actionColor: Color = Color.Unspecified,
    actionContentColor: Color = Color.Unspecified,
    dismissActionContentColor: Color = Color.Unspecified
) {
    // Shape, colours and actionOnNewLine are ignored and no container is drawn.
    Row(modifier) {
        Text(snackbarData.visuals.message)
        val label = snackbarData.visuals.actionLabel
        if (label != null) TextButton(onClick = { snackbarData.performAction() }) { Text(label) }
        // The dismiss button holds the text Dismiss, where Material 3 shows a close icon.
        if (snackbarData.visuals.withDismissAction) IconButton(onClick = { snackbarData.dismiss() }) { Text("Dismiss") }
    }
}

@Composable
fun Snackbar(
    modifier: Modifier = Modifier,
    action: @Composable (() -> Unit)? = null,
    dismissAction: @Composable (() -> Unit)? = null,
    actionOnNewLine: Boolean = false,
    shape: Shape = RectangleShape,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    actionContentColor: Color = Color.Unspecified,
    dismissActionContentColor: Color = Color.Unspecified,
    content: @Composable () -> Unit
) {
    // Shape, colours and actionOnNewLine are ignored; the slots simply follow each other in one
    // row.
    Row(modifier) {
        content()
        action?.invoke()
        dismissAction?.invoke()
    }
}
