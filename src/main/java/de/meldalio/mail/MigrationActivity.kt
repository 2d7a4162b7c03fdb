/*
 * Hosts the migration flow and sends the user to MainActivity once it ends. onCreate sets the
 * system bar colors and calls viewModel.onLifecycleCreated from a lifecycle-bound coroutine. It
 * then builds Compose content with a single navigation route that shows MigrationScreen. The view
 * model's uiState drives the flow. When isMigrationFinished turns true, an effect records a NAV
 * event, starts MainActivity and finishes this activity, and the screen's close callback takes the
 * same path.
 */
package de.meldalio.mail

import app.attachments.Analytics
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.state.AppState
import app.ui.state.AppStateKt
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.launch
import logging.Logger
import migration.model.MigrationViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.KoinContext
import migration.compose.MigrationScreenKt.MigrationScreen
import mail.uicommon.resources.AppColors
import theme.MailTheme

class MigrationActivity : ComponentActivity() {
    /**
     * Resolved lazily through Koin and used both for NAV events and as the tracker passed into
     * rememberAppState.
     */
    private val logger by inject<Analytics>()
    /**
     * One activity-scoped instance is shared by the lifecycle coroutine, the finish effect and
     * MigrationScreen, so they all see the same uiState.
     */
    private val viewModel: MigrationViewModel by viewModel<MigrationViewModel>()

    /**
     * Both lateinit fields are assigned inside setContent and only read later in that same
     * composition, so nothing may touch them before the content is built.
     */
    private lateinit var navController: NavHostController
    private lateinit var appState: AppState

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar uses AppColors.interactive in both light and dark mode, and the
        // navigation bar stays black in both.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(AppColors.interactive.toArgb(), AppColors.interactive.toArgb()),
            navigationBarStyle = SystemBarStyle.auto(Color.Black.toArgb(), Color.Black.toArgb())
        )
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // The block starts at CREATED and is cancelled only once the lifecycle drops below
            // CREATED, so it runs once per activity instance and runs again after recreation.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.onLifecycleCreated()
            }
        }
        setContent {
            navController = rememberNavController()
            // isExpandedWindow, which is passed to MigrationScreen, comes from the window size
            // class computed here.
            appState =
                AppStateKt.rememberAppState(calculateWindowSizeClass(this), logger, navController, currentComposer, 0, 0)

            // Reading LocalConfiguration here recomposes the content when the device rotates.
            val isLandscape =
                LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

            val snackbarHostState = remember { SnackbarHostState() }

            val migrationState = viewModel.uiState.collectAsState()

            // The effect is keyed on the flag, so it restarts only when the flag changes, and it
            // redirects only when the new value is true.
            LaunchedEffect(migrationState.value.isMigrationFinished) {
                if (migrationState.value.isMigrationFinished) {
                    logger.recordEvent("NAV", "To: MainActivity (redirect after migration)")
                    startActivity(Intent(this@MigrationActivity, MainActivity::class.java).setAction(null))
                    finish()
                }
            }

            KoinContext {
                // The UI is hidden once the flag is true, so the migration screen is not drawn
                // while MainActivity starts and this activity finishes.
                if (!migrationState.value.isMigrationFinished) { //Show the app only when we are not redirecting
                    MailTheme {
                        Scaffold(
                            snackbarHost = {
                                SnackbarHost(snackbarHostState)
                            }
                        ) { paddingValues ->
                            Box(modifier = Modifier.padding(paddingValues)) {
                                NavHost(
                                    navController = navController,
                                    startDestination = "/"
                                ) {
                                    composable("/") {
                                        MigrationScreen(
                                            viewModel,
                                            {
                                                // This repeats the finish-effect redirect with a
                                                // different event label, so the user can leave
                                                // before the flag is set.
                                                logger.recordEvent("NAV", "To: MainActivity (redirect after migration close)")
                                                startActivity(Intent(this@MigrationActivity, MainActivity::class.java).setAction(null))
                                                finish()
                                            },
                                            snackbarHostState,
                                            appState.isExpandedWindow,
                                            isLandscape,
                                            currentComposer,
                                            0
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Only a debug log is written on resume; no migration state changes here.
        Logger.logDebug("Migration: Resume Triggered")
    }

}
