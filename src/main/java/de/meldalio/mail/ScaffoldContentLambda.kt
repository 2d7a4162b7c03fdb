/*
 * Wraps the nav host content in a composition local that supplies one BottomSheetController to
 * everything composed below it.
 */
package de.meldalio.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import bottomsheet.BottomSheetController
import bottomsheet.LocalBottomSheetController
import androidx.compose.runtime.MutableState
import androidx.activity.compose.ManagedActivityResultLauncher

class ScaffoldContentLambda(val activity: MainActivity, val launcher: ManagedActivityResultLauncher<*, *>, val appState: MutableState<*>) {
    @Composable
    operator fun invoke() {
        // Gives everything under the nav host one link sheet, kept across recompositions.
        CompositionLocalProvider(
            LocalBottomSheetController provides remember { BottomSheetController() },
        ) {
            // The activity, launcher and state pass through unchanged, and NavHostContentLambda
            // adds the theme and the new-intent listener.
            NavHostContentLambda(activity, launcher, appState)()
        }
    }
}
