/*
 * Supplies Compose snackbar views and a helper that shows a snackbar through a SnackbarHostState.
 * SnackbarWithCustomAction draws a fixed message with a caller-supplied action button.
 * BrandedSnackbar draws the message and optional action label from SnackbarData inside an elevated
 * Surface. showBrandedSnackbar starts a coroutine that drops a request identical to the snackbar
 * now shown and dismisses any other one. It then waits for the new snackbar's result and runs the
 * matching callback in the caller's scope.
 */
@file:JvmMultifileClass
@file:JvmName("ViewUtilsKt")

package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.appFontFamily
import mail.uicommon.resources.getTextButtonTextStyle
import logging.Logger

/**
 * Default callbacks for showBrandedSnackbar, passed by function reference so callers may omit
 * either one.
 */
fun noOpAction() {}
fun noOpDismiss() {}

@Composable
fun SnackbarWithCustomAction(
    modifier: Modifier = Modifier,
    msg: String,
    actionTitle: String,
    doAction: () -> Unit
) {
    // No dismiss button is shown, and the action button always sits on its own line below the
    // message.
    androidx.compose.material3.Snackbar(
        modifier = modifier.testTag("snackbar"),
        action = {
            TextButton(
                onClick = { doAction() },
                modifier = Modifier
                    .testTag("snackbar_action")
                    .semantics(false) {
                        // The button itself carries the spoken label and the Button role, so
                        // accessibility tools announce the action once.
                        this.contentDescription = actionTitle
                        this.role = Role.Button
                    },
                enabled = true,
                colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent)
            ) {
                Text(
                    text = actionTitle,
                    Modifier.clearAndSetSemantics {
                        // The label's own semantics are cleared so its text is not announced a
                        // second time inside the button.
                        this.contentDescription = ""
                    },
                    color = AppColors.snackbarContainer(),
                    style = getTextButtonTextStyle().copy(fontSize = MaterialTheme.dimens.snackbarActionTextSize)
                )
            }
        },
        dismissAction = null,
        actionOnNewLine = true
    ) { Text(msg) }
}

@Composable
fun BrandedSnackbar(
    snackbarData: SnackbarData,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    containerColor: Color = Color.Transparent,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    actionContentColor: Color = AppColors.snackbarContainer(),
    elevation: Dp = 6.dp
) {
    // Null when the visuals have no action label. That null both leaves the action slot empty and
    // sets actionOnNewLine to false below. For example, label "Undo" gives a right-aligned Undo
    // button on a new line, while no label gives the message alone.
    val actionComposable: (@Composable () -> Unit)? =
        snackbarData.visuals.actionLabel?.let { actionLabel ->
            {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With SpaceBetween, this zero-width first child stays at the start, which
                    // pushes the button to the row's end.
                    Spacer(Modifier.width(0.dp))
                    TextButton(
                        onClick = { snackbarData.performAction() },
                        modifier = Modifier.testTag("snackbar_action"),
                        colors = ButtonDefaults.textButtonColors(contentColor = actionContentColor)
                    ) {
                        Text(
                            text = actionLabel,
                        )
                    }
                }
            }
        }

    // The Surface supplies the shadow and tonal elevation. The Snackbar container color defaults
    // to transparent so this Surface shows through.
    Surface(
        Modifier.fillMaxWidth(),
        shape = shape,
        tonalElevation = elevation,
        shadowElevation = elevation
    ) {
        Snackbar(
            modifier = modifier
                .testTag("snackbar")
                .semantics(false) {
                    // The whole snackbar is described by its message and exposed with the Button
                    // role.
                    this.contentDescription = snackbarData.visuals.message
                    this.role = Role.Button
                },
            action = actionComposable,
            actionOnNewLine = actionComposable != null,
            shape = shape,
            containerColor = containerColor,
            contentColor = contentColor
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The message uses a fixed 15sp, weight-500 style with 20sp line height, whatever
                // text style the theme supplies.
                Text(
                    snackbarData.visuals.message,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = appFontFamily,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * If hostState is null, nothing is shown and no callback runs. A null message becomes the text
 * "null" through toString().
 */
fun showBrandedSnackbar(
    scope: CoroutineScope,
    message: String?,
    hostState: SnackbarHostState?,
    onActionPerformed: () -> Unit = ::noOpAction,
    actionTitle: String? = null,
    onDismissAction: () -> Unit = ::noOpDismiss,
    duration: SnackbarDuration = SnackbarDuration.Short
) {
    // The show-and-wait work runs in GlobalScope, so it is not cancelled with scope. Only the
    // callback dispatch below uses scope.
    GlobalScope.launch {
        Logger.withTag("Snackbar").debug("Showing toast with text: $message.")
        try {
            val currentToast = hostState?.currentSnackbarData
            val currentMessage = currentToast?.visuals?.message
            // A request counts as a duplicate only when message, duration and action label all
            // equal the current snackbar's. For example, a current "Saved"/Short/no label blocks
            // an identical request. The same message with label "Undo" instead dismisses the
            // current one and shows the new one.
            val isToastAlreadyExist =
                currentMessage == message.toString() && currentToast?.visuals?.duration == duration &&
                        currentToast?.visuals?.actionLabel == actionTitle
            if (isToastAlreadyExist) {
                Logger.withTag("Snackbar")
                    .debug("""Cancelling new showBrandedSnackbar request, because of duplicate.""")
                return@launch
            }
            // Dismissing first lets the new snackbar appear at once rather than wait behind the
            // one now on screen.
            currentToast?.dismiss()
        } catch (ise: IllegalStateException) {
            // The failure is only logged, and execution still goes on to show the new snackbar.
            Logger.error(ise, "Toast could not be dismissed")
        }
        // showSnackbar suspends until this snackbar is dismissed or its action is tapped. The
        // result is null when hostState is null.
        val result = hostState?.showSnackbar(
            message = message.toString(),
            actionLabel = actionTitle,
            withDismissAction = false,
            duration = duration
        )
        scope.launch {
            // The result is mapped to one callback, and a null result runs neither.
            when (result) {
                androidx.compose.material3.SnackbarResult.ActionPerformed -> onActionPerformed()
                androidx.compose.material3.SnackbarResult.Dismissed -> onDismissAction()
                null -> Unit
            }
        }
    }
}
