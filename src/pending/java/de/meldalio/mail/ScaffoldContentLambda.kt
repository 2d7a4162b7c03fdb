package de.meldalio.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCompositionContext
import bottomsheet.BottomSheetController
import bottomsheet.LocalBottomSheetController
import e0.n1_2
import h.b_2

class ScaffoldContentLambda(val activity: MainActivity, val launcher: b_2<*, *>, val appState: n1_2<*>) {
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
