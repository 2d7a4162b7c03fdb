/*
 * Runs when the widget host adds a widget and asks for its configuration. onCreate reads the
 * widget id from the launch intent and sets a cancelled result first. It then asks the view model
 * to create the widget entry and composes the configuration screen. An effect watches the view
 * model's load state. On success it returns RESULT_OK with the widget id and finishes. On
 * cancellation it finishes with the cancelled result still in place. The screen can also open the
 * main app through the injected intent factory.
 */
package de.meldalio.mail.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.ui.state.AppState
import app.ui.state.AppStateKt.rememberAppState
import androidx.activity.ComponentActivity as b_2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.attachments.Analytics
import mail.uicommon.resources.AppColors.background as AppBackground
import theme.MailTheme as AppTheme
import app.mail.inline.syncNightMode
import widget.IntentFactory
import app.widget.WidgetConfigurationScreenKt.WidgetConfigurationScreen
import app.widget.viewmodel.LoadState
import app.widget.viewmodel.WidgetViewModel as WidgetConfigurationViewModel

/**
 *  Configuration Activity for widgets. This shows up as an activity when adding a new widget to the home screen of the Android OS.
 */
class WidgetConfigurationActivity : b_2() {

    /**
     * Assigned during composition inside setContent, so it must not be read before the first
     * composition. Being lateinit, an early read throws.
     */
    private lateinit var appState: AppState

    /**
     * Nullable because the controller exists only once rememberNavController runs. checkNotNull
     * below relies on the assignment made just before it.
     */
    private var navController: NavHostController? = null

    private val analytics: Analytics by inject()

    private val intentFactory: IntentFactory by inject()

    private val viewModel: WidgetConfigurationViewModel by viewModel()

    private fun handleIntent(intent: Intent) {
        // get the widget ID from the intent extras bundle.
        val extras = intent.extras
        // Missing extras and a missing key both give INVALID_APPWIDGET_ID. That value is still
        // stored in the result and passed to createWidget.
        val widgetId = extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                ?: AppWidgetManager.INVALID_APPWIDGET_ID

        //  set a canceled result first; it is replaced once the configuration finishes.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // Because the cancelled result is set before anything else, backing out early or reaching
        // the Cancelled state reports a cancelled configuration. The host then drops the widget.
        setResult(RESULT_CANCELED, resultValue)

        viewModel.createWidget(widgetId)
    }

    private fun finishWithWidgetId(appWidgetId: Int) {
        //  return widget id to widget host to tell it to finish the configuration.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // RESULT_OK with the same id tells the host that setup succeeded and the widget can stay.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.auto(AppBackground.toArgb(), AppBackground.toArgb()),
                navigationBarStyle = SystemBarStyle.auto(Color.a.toArgb(), Color.a.toArgb()),
        )

        super.onCreate(savedInstanceState)
        viewModel.syncNightMode()

        val intent = getIntent()
        // This runs on every activity creation, including recreation after a configuration change.
        // Each run calls createWidget again with the intent's id.
        handleIntent(intent)

        setContent {
            // rememberNavController keeps the same controller across recompositions. The field is
            // simply reassigned each time this block recomposes.
            navController = rememberNavController()
            // Built from the current window size class, so appState.isExpandedWindow below follows
            // the window's width after resizes or rotation.
            appState = rememberAppState(
                    calculateWindowSizeClass(this@WidgetConfigurationActivity),
                    analytics,
                    checkNotNull(navController),
                    currentComposer,
                    0,
                    0,
            )

            val state by viewModel.uiState.collectAsState()
            val orientation = LocalConfiguration.current.orientation
            val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
            val snackbarHostState = remember { SnackbarHostState() }
            // The configuration ends once the account is stored for the widget, or is cancelled.
            LaunchedEffect(state.state) {
                when (state.state) {
                    LoadState.FinishedSuccess -> finishWithWidgetId(state.widgetId)
                    // Finishes without setting a new result, so the host receives the
                    // RESULT_CANCELED set in handleIntent.
                    LoadState.Cancelled -> finish()
                    else -> Unit
                }
            }

            AppTheme {
                Scaffold(
                        modifier = Modifier
                                .background(AppBackground)
                                .windowInsetsPadding(WindowInsets.e),
                        snackbarHost = {
                            SnackbarHost(snackbarHostState)
                        },
                ) { paddingValues ->

                    //  configuration activity content
                    WidgetConfigurationScreen(
                            viewModel,
                            appState.isExpandedWindow,
                            isLandscape,
                            {
                                // Called when the screen asks to open the app. This activity keeps
                                // running and its pending result stays unchanged.
                                val appOpenIntent = intentFactory.findAppOpenIntent()

                                appOpenIntent.also {
                                    // Assigning flags replaces any flags the factory set. With
                                    // CLEAR_TOP, if the target activity already exists in the
                                    // task, the activities above it are cleared.
                                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }

                                startActivity(appOpenIntent)
                            },
                            currentComposer,
                            0,
                    )
                }
            }
        }
    }
}
