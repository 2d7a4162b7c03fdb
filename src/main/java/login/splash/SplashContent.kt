package login.splash

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

/**
 * The splash behind the login: app icon and name above the logo, laid out for the screen's
 * orientation. While loading, the logo column keeps its bottom spacer; showProgress adds the
 * progress indicator.
 */
@Composable
fun SplashContent(modifier: Modifier = Modifier, isLoading: Boolean = false, showProgress: Boolean = false) {
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Box(modifier = modifier) {
        SplashChangeOrientationKt.SplashScreenDifferentScreen(Modifier, isLoading, isLandscape, currentComposer, 0, 1)
        if (showProgress) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
