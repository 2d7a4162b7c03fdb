/*
 * Opens a mail composer from share intents, mailto links, notification taps and in-app intents.
 * Each incoming intent goes through handleIncomingIntent, which derives prefill data, an account
 * id, a mail id, an action and an internal-link flag. It hands these to a ComposeMailViewModel:
 * the view model is created for the first intent and reinitialized for each later one. Later
 * intents arrive through a new-intent listener that the composition registers. The UI is an
 * edge-to-edge scaffold whose NavHost has the single route "/", showing ComposeMailScreen. Shared
 * streams that point into the app's own files or content providers are dropped, and the Space key
 * is turned into Enter.
 */
package de.meldalio.mail

import androidx.compose.foundation.layout.c
import account.toAccountId
import app.attachments.Analytics
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.net.MailTo
import androidx.core.util.Consumer
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.compose.ComposeMailViewModel
import app.compose.ComposeMailPrefillData
import composition.ContextHolder
import composition.LocalContextHolder
import container.RootContainer
import de.meldalio.mail.login.LoginActivity
import androidx.activity.ComponentActivity as b_2
import logging.Logger
import mail.notification.NotificationRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.compose.mail.ComposeMailScreen
import app.loadstate.AccountIds.defaultAccountId
import app.uicommon.composable.AppSnackbarHostKt.AppSnackbarHost as MailSnackbarHost
import app.ui.state.AppState
import app.ui.state.AppStateKt
import app.mail.inline.syncNightMode
import mail.uicommon.resources.AppColors
import theme.MailTheme
import java.io.File
import java.io.IOException

class ComposeMailActivity : b_2() {

    /**
     * Injected lazily by Koin; it is first read when rememberAppState runs during composition.
     */
    private val analytics: Analytics by inject()
    /**
     * Used only by logNotificationIntent to remove the notification the intent came from.
     */
    private val notificationRepository: NotificationRepository by inject()

    /**
     * Assigned inside the composition, so it stays null until the content first composes; the safe
     * calls in handleIncomingIntent rely on that.
     */
    private var navController: NavHostController? = null
    /**
     * Holds the ComposeMailViewModel; it stays null until handleIncomingIntent runs for the first
     * time, and the "/" route renders nothing while it is null.
     */
    private var attachmentActions: ComposeMailViewModel? = null
    /**
     * Assigned during composition and read by the "/" route for the expanded-window flag, so it
     * must not be touched before setContent has composed.
     */
    private lateinit var appState: AppState

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class, ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both the light and the dark variants use the app background colour, so the status bar
        // looks the same in either night mode.
        val statusBarStyle = SystemBarStyle.auto(
            AppColors.background.toArgb(),
            AppColors.background.toArgb(),
        )
        val navigationBarStyle = SystemBarStyle.auto(
            Color.a.toArgb(),
            Color.a.toArgb(),
        )
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle,
            navigationBarStyle = navigationBarStyle,
        )
        // Runs after enableEdgeToEdge, which sets the bar appearance itself; setting it here
        // forces light status-bar icons regardless of the system theme.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)

        setContent {
            val topInset = with(LocalDensity.current) {
                WindowInsets.e.asPaddingValues().d()
            }
            // Background strip behind the top system inset
            Box(
                modifier = Modifier
                    .background(AppColors.background)
                    .h()
                    .i(topInset),
            )
            navController = rememberNavController()
            // rememberAppState gets the window size class of this activity and the controller
            // assigned just above.
            appState = AppStateKt.rememberAppState(calculateWindowSizeClass(this), analytics, checkNotNull(navController), currentComposer, 0, 0)
            // Read from LocalConfiguration, so a rotation recomposes the screen with the new
            // value.
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            val snackbarHostState = remember { SnackbarHostState() }
            // Captured as a non-null local so that NavHost receives the same controller that
            // rememberAppState got.
            val controller = checkNotNull(navController) { "Nav controller must be initialized" }

            RootContainer {
                CompositionLocalProvider(LocalContextHolder provides ContextHolder(rememberCompositionContext())) {
                    MailTheme {
                        Scaffold(
                            modifier = Modifier
                                .semantics {
                                    // Exposes the test tags as resource ids so that UI-automation
                                    // tests can find the scaffold by its tag.
                                    testTagsAsResourceId = true
                                    testTag = "compose_mail_scaffold"
                                }
                                .c(WindowInsets.e.b(WindowInsets.b)),
                            snackbarHost = {
                                MailSnackbarHost(
                                    Modifier.c(WindowInsets.c),
                                    snackbarHostState, currentComposer, 0, 0,
                                )
                            },
                            contentWindowInsets = WindowInsets.b,
                        ) { paddingValues ->
                            Box(modifier = Modifier.padding(paddingValues)) {
                                // Has a single destination; handleIncomingIntent navigates back to
                                // it for every intent instead of adding new routes.
                                NavHost(
                                    navController = controller,
                                    startDestination = "/",
                                ) {
                                    composable(route = "/") {
                                        // The screen appears only once handleIncomingIntent has
                                        // created the view model.
                                        attachmentActions?.let { viewModel ->
                                            ComposeMailScreen(
                                                viewModel,
                                                snackbarHostState,
                                                appState.isExpandedWindow,
                                                isLandscape,
                                                {
                                                    // Closes the composer and also removes its task, so
                                                    // it does not stay in the recents list.
                                                    finishAndRemoveTask()
                                                },
                                                {
                                                    navigateToLogin()
                                                },
                                                {
                                                    navigateToMain()
                                                },
                                                {
                                                    // Looks the view model up again at click time rather
                                                    // than using the captured one.
                                                    attachmentActions?.onAttachmentClick()
                                                },
                                            )
                                        }
                                    }
                                }
                            }
                            // Keyed on navController, so the listener is removed and added again
                            // if the controller changes; onDispose removes it so that no stale
                            // listener keeps handling intents after the composition leaves.
                            DisposableEffect(navController) {
                                val listener = Consumer<Intent> { newIntent -> handleIncomingIntent(newIntent) }
                                addOnNewIntentListener(listener)
                                onDispose {
                                    removeOnNewIntentListener(listener)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Handles the launch intent after setContent has been called; later intents arrive through
        // the listener registered above.
        handleIncomingIntent(intent)
    }

    private fun handleIncomingIntent(intent: Intent?) {
        val action = intent?.action
        val uri = intent?.data
        // Only the key names are logged, joined with commas; the extra values are not.
        val extras = intent?.extras?.keySet()?.joinToString { key -> key }

        Logger.logd("Received intent action: $action, data: $uri, extras $extras")

        // Removes the notification the intent came from before any compose data is derived.
        logNotificationIntent(intent)

        val composeMailPrefillData = getComposeMailPrefillData(intent)

        // Falls back to defaultAccountId both when the extra is absent and when the chain yields
        // null, for example when the value is not a String.
        val accountId = if (intent?.extras?.containsKey("accountId") == true) {
            intent.getStringExtra("accountId")?.toAccountId() ?: defaultAccountId()
        } else {
            defaultAccountId()
        }

        // Null when the key is missing or its value is not a String; getComposeMailPrefillData
        // returns no prefill when a mailId is present.
        val mailId = if (intent?.extras?.containsKey("mailId") == true) {
            intent.getStringExtra("mailId")
        } else {
            null
        }

        val composeMailAction = if (intent?.extras?.containsKey("composeMailAction") == true) {
            intent.getStringExtra("composeMailAction")
        } else {
            null
        }

        // Defaults to false both for a missing extra and for a null intent.
        val isInternalLink = intent?.getBooleanExtra("IS_INTERNAL_LINK", false) ?: false

        // Create the view model for the first intent, update it for later ones
        if (attachmentActions == null) {
            // Koin passes the five values in this order to the view model's constructor
            // parameters; reinitialize below receives the same order.
            attachmentActions = getViewModel<ComposeMailViewModel> { parametersOf(accountId, composeMailPrefillData, mailId, composeMailAction, isInternalLink) }
        } else {
            checkNotNull(attachmentActions) { "Compose mail viewmodel must be initialized" }
                .reinitialize(accountId, composeMailPrefillData, mailId, composeMailAction, isInternalLink)
        }

        attachmentActions?.let { actions ->
            actions.syncNightMode()
        }

        // Safe-called because the controller exists only after composition. The popUpTo block with
        // inclusive set pops back-stack entries before "/" is entered again, so repeated intents
        // do not stack copies of the screen.
        navController?.navigate("/") {
            popUpTo(0) {
                inclusive = true
            }
        }
    }

    private fun navigateToLogin() {
        // An explicit intent with no action; finish drops the composer so that Back does not
        // return to it.
        startActivity(Intent(this, LoginActivity::class.java).setAction(null))
        finish()
    }

    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java).setAction(null))
        finish()
    }

    /**
     * Marks URIs that resolve inside this app, so shared attachments cannot pull in the app's own
     * files.
     */
    private fun isAppPrivateUri(uri: Uri): Boolean {
        return when (uri.scheme?.lowercase()) {
            ContentResolver.SCHEME_FILE -> {
                // A file URI without a path counts as private.
                val path = uri.path ?: return true
                try {
                    val dataDir = File(applicationInfo.dataDir).canonicalPath
                    val filePath = File(path).canonicalPath
                    // Both paths are canonicalised first, so ".." segments and symlinks cannot
                    // hide a location. With dataDir "/d/app", the file "/d/app/f" is private,
                    // while "/d/appx/f" is not, because the separator is appended before the
                    // prefix check.
                    filePath == dataDir || filePath.startsWith(dataDir + File.separator)
                } catch (e: IOException) {
                    // A path that cannot be canonicalised counts as private.
                    true
                }
            }
            ContentResolver.SCHEME_CONTENT -> {
                val authority = uri.authority ?: return false
                // Private only when the provider for the authority belongs to this package; an
                // authority with no resolvable provider gives null, which does not match, so the
                // URI is kept.
                packageManager.resolveContentProvider(authority, 0)?.packageName == packageName
            }
            else -> false
        }
    }

    private fun getIntentExtraStreams(intent: Intent): List<Uri>? {
        // A null result passes through unchanged; otherwise every URI for which isAppPrivateUri
        // holds is removed.
        return getIntentExtraStreamUris(intent)?.filterNot { isAppPrivateUri(it) }
    }

    private fun getIntentExtraStreamUris(intent: Intent): List<Uri>? {
        return if (Intent.ACTION_SEND == intent.action) {
            // Uses the typed getter on Android 13 and newer and the untyped getter below it; a
            // missing stream becomes an empty list.
            listOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java) else intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)).filterNotNull()
        } else if (Intent.ACTION_SEND_MULTIPLE == intent.action) {

            // May return null when SEND_MULTIPLE carries no stream list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    Intent.EXTRA_STREAM, Uri::class.java,
                )
            } else {
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            }
        } else {
            // Any other action yields no stream URIs.
            emptyList()
        }
    }

    private fun getComposeMailPrefillData(intent: Intent?): ComposeMailPrefillData? {
        // The branches are tested in order: share actions first, then mailto data, then a
        // composeMailAction extra, then a mailId extra, and finally a plain compose. A null intent
        // falls through to the last branch.
        return if (intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE) {
            val streamUris = getIntentExtraStreams(intent)

            var recipients: List<String>? = intent.getStringArrayListExtra(Intent.EXTRA_EMAIL)
            if (recipients == null) {
                recipients = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList()
            }
            if (recipients == null) {
                recipients = intent.getStringExtra(Intent.EXTRA_EMAIL)?.split(",")?.toList()
            }

            var ccRecipients: List<String>? = intent.getStringArrayListExtra(Intent.EXTRA_CC)
            if (ccRecipients == null) {
                ccRecipients = intent.getStringArrayExtra(Intent.EXTRA_CC)?.toList()
            }
            if (ccRecipients == null) {
                ccRecipients = intent.getStringExtra(Intent.EXTRA_CC)?.split(",")?.toList()
            }

            var bccRecipients: List<String>? = intent.getStringArrayListExtra(Intent.EXTRA_BCC)
            if (bccRecipients == null) {
                bccRecipients = intent.getStringArrayExtra(Intent.EXTRA_BCC)?.toList()
            }
            if (bccRecipients == null) {
                bccRecipients = intent.getStringExtra(Intent.EXTRA_BCC)?.split(",")?.toList()
            }

            // Attachments are null rather than an empty list when nothing is left after filtering.
            ComposeMailPrefillData(
                toRecipients = recipients,
                ccRecipients = ccRecipients,
                bccRecipients = bccRecipients,
                subject = intent.getStringExtra(Intent.EXTRA_SUBJECT),
                body = intent.getStringExtra(Intent.EXTRA_TEXT),
                attachments = streamUris?.takeUnless { it.isEmpty() }?.map { it.toString() },
            )
        } else if (intent?.data != null && MailTo.isMailTo(intent.data)) {
            // Only reached when the data URI is a mailto link and the action is not a share
            // action.
            var prefillFromUri = createPrefillFromUri(intent)
            prefillFromUri
        } else if (intent?.extras?.containsKey("composeMailAction") == true) {
            // For an action-driven compose, the only prefilled value is the account hash, and only
            // when that extra is present.
            if (intent.extras?.containsKey("accountHash") == true) {
                ComposeMailPrefillData(accountHash = intent.getStringExtra("accountHash"))
            } else {
                null
            }
        } else if (intent?.getStringExtra("mailId") != null) {
            null  // Don't create prefill data when mailId exists
        } else {
            // With no emailToId extra the list still holds one entry, made from orEmpty.
            ComposeMailPrefillData(toRecipients = listOf(intent?.getStringExtra("emailToId").orEmpty()))
        }
    }

    /**
     * Builds prefill data from a `mailto:` URI. For ACTION_SENDTO the e-mail, subject and text extras
     * replace the values taken from the URI.
     */
    private fun createPrefillFromUri(intent: Intent): ComposeMailPrefillData {
        // The caller has already checked the data, but a null URI still yields an empty
        // ComposeMailPrefillData.
        return intent.data?.run {
            // The app's own links read "mailto://?to=…": the "//" is no recipient.
            val components = MailTo.parse(toString().replaceFirst("mailto://", "mailto:"))
            var mailPrefillData = components.toPrefillData()

            // For other actions the URI values stand alone. For SENDTO, the to list becomes
            // whatever getStringArrayExtra returns, which is null when the extra is not a String
            // array.
            if (Intent.ACTION_SENDTO == intent.action) {
                if (intent.hasExtra(Intent.EXTRA_EMAIL)) {
                    mailPrefillData =
                        mailPrefillData.copy(toRecipients = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)
                            ?.toList())
                }
                if (intent.hasExtra(Intent.EXTRA_SUBJECT)) {
                    mailPrefillData = mailPrefillData.copy(subject = intent.getStringExtra(Intent.EXTRA_SUBJECT))
                }
                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    mailPrefillData = mailPrefillData.copy(body = intent.getStringExtra(Intent.EXTRA_TEXT))
                }
            }
            mailPrefillData
        } ?: ComposeMailPrefillData()
    }

    private fun MailTo.toPrefillData(): ComposeMailPrefillData {
        val toRecipients = this.to?.split(",") ?: emptyList()
        val ccRecipients = this.cc?.split(",") ?: emptyList()
        val bccRecipients = this.bcc?.split(",") ?: emptyList()
        return ComposeMailPrefillData(
            toRecipients = toRecipients,
            ccRecipients = ccRecipients,
            bccRecipients = bccRecipients,
            subject = subject,
            body = body,
        )
    }


    /**
     * Space is consumed and an Enter press is dispatched instead. The new event carries Enter, not
     * Space, so it does not come back into this branch.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_SPACE) {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * Pairs with onKeyDown, so each Space press produces a full Enter down-and-up sequence.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_SPACE) {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * Passes the notification the intent was opened from to the notification repository.
     */
    private fun logNotificationIntent(intent: Intent?) {
        // All three extras must be present; a notification intent that lacks any one of them is
        // left alone.
        if (intent?.extras?.containsKey("notificationId") == true &&
            intent.extras?.containsKey("notificationTag") == true &&
            intent.extras?.containsKey("accountHash") == true) {

            // A value that is not an Int gives the default of the call.
            val notificationId = intent.getIntExtra("notificationId", 0)
            val notificationTag = intent.getStringExtra("notificationTag") ?: ""
            val accountHash = intent.getStringExtra("accountHash") ?: ""

            notificationRepository.removeNotification(
                notificationId,
                notificationTag,
                accountHash,
            )
        }
    }
}
