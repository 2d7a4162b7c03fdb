/*
 * Hosts a data migration screen and routes the user onward once the migration finishes. The
 * activity starts the migration through the shared view model on a fresh launch, then renders a
 * Compose screen that observes the view model's state. Two keyed effects watch that state. When it
 * reports the migration done, the activity opens MainActivity and finishes; when it reports the
 * database deleted, it opens LoginActivity in a cleared task and finishes. While neither flag is
 * set, a themed scaffold and a single-route navigation host show the migration screen, whose
 * callbacks close to MainActivity or request and rerun the migration.
 */
package de.meldalio.mail

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import de.meldalio.mail.login.LoginActivity
import theme.MailTheme
import androidx.compose.runtime.currentComposer
import de.meldalio.mail.uicommon.resources.statusBarColor
import app.ui.state.AppState
import app.ui.state.AppStateKt
import app.attachments.Analytics
import migration.ui.RealmMigrationScreenKt.RealmMigrationScreen
import app.migration3.RealmMigrationViewModel
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.compose.KoinContext

class RealmMigrationActivity : ComponentActivity() {

    /**
     * Event recorder supplied by Koin, used for the navigation event logged before each redirect
     * and handed to the app state.
     */
    private val logger: Analytics by inject()
    /**
     * Koin-provided view model that outlives configuration changes, so a migration already started
     * keeps running and its state is observed again after the activity is recreated.
     */
    private val migrationViewModel: RealmMigrationViewModel by koinViewModel()

    /**
     * Both are assigned only inside setContent, so reading them before the first composition
     * throws an uninitialized-property exception.
     */
    private lateinit var navController: NavHostController
    private lateinit var appState: AppState

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate. The status bar uses the same
        // statusBarColor in light and dark mode, and the navigation bar stays transparent in both.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                statusBarColor.toArgb(),
                statusBarColor.toArgb()
            ),
            navigationBarStyle = SystemBarStyle.auto(
                Color.Transparent.toArgb(),
                Color.Transparent.toArgb()
            ),
        )
        super.onCreate(savedInstanceState)

        //Initiate migration from the start of the app.
        if (savedInstanceState == null) {
            // A non-null saved state means the activity is being recreated, for example after
            // rotation, so the migration is not started a second time.
            migrationViewModel.retryMigration()
        }

        setContent {
            navController = rememberNavController()

            // The app state derives isExpandedWindow from the current window size class, and the
            // migration screen receives that value below.
            appState = AppStateKt.rememberAppState(
                calculateWindowSizeClass(this@RealmMigrationActivity),
                logger,
                navController,
                currentComposer,
                0,
                0,
            )

            val isLandscape: Boolean =
                LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

            val snackbarHostState = remember { SnackbarHostState() }

            val uiState by migrationViewModel.state.collectAsState()
            val showStart = uiState.isDone
            // Keyed on the done flag, the effect restarts whenever the flag changes. The inner
            // check skips the first run while the flag is false, so the redirect happens when the
            // state first reports done.
            LaunchedEffect(showStart) {
                if (uiState.isDone) {
                    logger.recordEvent(
                        "NAV",
                        "To: MainActivity (redirect after migration)"
                    )

                    startActivity(Intent(this@RealmMigrationActivity, MainActivity::class.java).setAction(null))
                    finish()
                }
            }

            val showReset = uiState.isDatabaseDeleted
            LaunchedEffect(showReset) {
                if (uiState.isDatabaseDeleted) {
                    logger.recordEvent(
                        "NAV",
                        "To: LoginActivity (redirect after app reset)"
                    )

                    val intent = Intent(this@RealmMigrationActivity, LoginActivity::class.java).apply {

                        // CLEAR_TASK together with NEW_TASK discards the existing task, so after a
                        // reset the login screen becomes the root and back cannot return to this
                        // activity or to earlier screens.
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                    finish()
                }
            }

            KoinContext {
                //Avoid showing intermediate screen from RealmMigrationActivity when redirected to MainActivity (app is started).
                if (!uiState.isDone && !uiState.isDatabaseDeleted) {
                    MailTheme {
                        Scaffold(
                            snackbarHost = {
                                SnackbarHost(
                                    hostState = snackbarHostState
                                )
                            },
                        ) { contentPadding: PaddingValues ->
                            NavHost(
                                navController = navController,
                                startDestination = "/",
                                modifier = Modifier.padding(contentPadding),
                            ) {
                                // The only route is also the start destination, so the host always
                                // shows the migration screen here.
                                composable(route = "/") {
                                    RealmMigrationScreen(
                                        migrationViewModel,
                                        {
                                            // This close callback opens MainActivity whatever the
                                            // current state flags are, then finishes, like the
                                            // done redirect but with its own event text.
                                            logger.recordEvent(
                                                "NAV",
                                                "To: MainActivity (redirect after realm migration close)"
                                            )
                                            startActivity(
                                                Intent(this@RealmMigrationActivity, MainActivity::class.java)
                                                    .setAction(null)
                                            )
                                            finish()
                                        },
                                        { migrationViewModel.setRetryRequested() },
                                        { migrationViewModel.retryMigration() },
                                        appState.isExpandedWindow,
                                        isLandscape,
                                        currentComposer,
                                        0,
                                    )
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
        // Only logs the resume; the migration is started in onCreate on a fresh launch, not here.
        Logger.log("Migration: Resume Triggered")
    }

}
