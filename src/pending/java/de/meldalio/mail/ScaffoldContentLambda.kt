package de.meldalio.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCompositionContext
import bottomsheet.BottomSheetController
import bottomsheet.LocalBottomSheetController
import androidx.compose.runtime.MutableState
import androidx.activity.compose.ManagedActivityResultLauncher

class ScaffoldContentLambda(val activity: MainActivity, val launcher: ManagedActivityResultLauncher<*, *>, val appState: MutableState<*>) {
    @Composable
    operator fun invoke() {
        // Gives everything under the nav host a bottom sheet controller bound to this
        // composition's context.
        CompositionLocalProvider(
            LocalBottomSheetController provides BottomSheetController(rememberCompositionContext()),
        ) {
            NavHostContentLambda(activity, launcher, appState)()
        }
    }
}
