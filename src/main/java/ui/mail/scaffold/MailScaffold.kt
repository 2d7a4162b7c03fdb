/*
 * Builds the mail screen shell: a modal navigation drawer listing accounts wrapped around a
 * scaffold that hosts the navigation graph and snackbars. MailScaffold reacts to drawer UI state
 * flags by navigating home or reporting that no accounts remain, and hands the drawer state to
 * descendants through a composition local. A focus requester shared by the drawer header and
 * drawer content is focused whenever the drawer is open and the lifecycle is at least started.
 */
package ui.mail.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.uicommon.composable.SheetStates
import app.drawer.DrawerContent
import app.drawer.DrawerHeader
import app.mail.header.requestFocusSafely
import app.modifier.onBackKeyPressed
import navigation.NavigationDestination as Destination
import app.navigation.destination.DestinationWithArgs as FolderListState
import app.navigation.routes.HomeRoute
import app.navigation.routes.ManageAccountRoute
import app.resources.R
import mail.dialog.DialogForAccount
import mail.drawer.MailDrawerUiState
import mail.uicommon.resources.AppColors

@Composable
internal fun MailScaffold(
    uiState: MailDrawerUiState,
    isDrawerGestureEnabled: Boolean = true,
    navHost: @Composable () -> Unit,
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    navigate: (Destination, String) -> Unit,
    currentDestination: FolderListState,
    currentTopLevelDestination: FolderListState,
    onAllAccountsRemoval: () -> Unit,
    snackbarHost: @Composable () -> Unit,
    onRouteIgnored: (String) -> Unit = {},
    onRequestDialog: (DialogForAccount) -> Unit = {},
    onDoNothing: () -> Unit = {},
    modifier: Modifier,
    snackbarHostState: SnackbarHostState
) {

    // This check runs directly in composition, so the callback fires again on every recomposition
    // while loading is finished and the account list stays empty.
    if (!uiState.isLoading && uiState.accounts.isEmpty()) {
        onAllAccountsRemoval()
    }

    // The effect restarts whenever the flag changes, including on first composition, but it only
    // navigates when the flag is true.
    LaunchedEffect(key1 = uiState.isMailBoxStatusChanged) {
        if (uiState.isMailBoxStatusChanged) {
            navigate(HomeRoute.INSTANCE, HomeRoute.route)
        }
    }

    LaunchedEffect(key1 = uiState.isSelectedAccountDeleted) {
        onDoNothing()
        // A deleted selected account sends the user home unless the current top-level destination
        // contains the manage-account route, so account management is not interrupted.
        if (uiState.isSelectedAccountDeleted && !currentTopLevelDestination.contains(ManageAccountRoute.route)) {
            navigate(HomeRoute.INSTANCE, HomeRoute.route)
        }
    }

    val focusRequester = rememberSaveableFocusRequester()
    // Drawer width is 80% of the screen width, capped at 350dp: a 400dp screen gives 320dp, while
    // a 600dp screen gives 480dp, which becomes 350dp.
    val drawerWidth = (LocalConfiguration.current.screenWidthDp * 0.8).coerceAtMost(350.0)
    val lifecycleOwner = LocalLifecycleOwner.current

    // repeatOnLifecycle requests focus each time the lifecycle reaches STARTED and suspends until
    // then. When isOpen changes, the effect is cancelled, which ends the repeating block.
    LaunchedEffect(key1 = drawerState.isOpen) {
        if (drawerState.isOpen) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                focusRequester.requestFocusSafely()
            }
        }
    }

    // Fills the available space with the app background colour ahead of the drawer and its
    // content.
    Spacer(
        modifier = Modifier
            .background(AppColors.background)
            .fillMaxSize()
    )

    // Lets any descendant, including the drawer content and navHost, read the drawer state through
    // SheetStates.sheetState.
    CompositionLocalProvider(
        SheetStates.sheetState provides drawerState
    ) {

        // Gestures stay enabled while the drawer is open even if the flag is false, so an open
        // drawer can still be dismissed by gesture.
        val showScrim = isDrawerGestureEnabled || drawerState.isOpen
        ModalNavigationDrawer(
            drawerContent = {
                Column(
                    modifier = Modifier
                        .width(drawerWidth.dp)
                        .focusGroup()
                        .onBackKeyPressed { coroutineScope.launch { drawerState.close() } }
                ) {
                    // The header and the content receive the same focus requester and open flag.
                    // The close callbacks launch on coroutineScope because drawerState.close()
                    // suspends.
                    DrawerHeader(
                        stringResource(R.string.drawer_title),
                        { coroutineScope.launch { drawerState.close() } },
                        focusRequester,
                        drawerState.isOpen,
                    )
                    DrawerContent(
                        uiState.accounts,
                        currentDestination,
                        currentTopLevelDestination,
                        { destination, route ->
                            if (destination != null) {
                                // Null destinations from the drawer are dropped and never reach
                                // navigate.
                                navigate(destination, route)
                            }
                        },
                        onRouteIgnored,
                        onRequestDialog,
                        { coroutineScope.launch { drawerState.close() } },
                        focusRequester,
                        drawerState.isOpen,
                        snackbarHostState,
                    )
                }
            },
            modifier = modifier
                .semantics { isTraversalGroup = true }
                .windowInsetsPadding(WindowInsets.displayCutout),
            drawerState = drawerState,
            gesturesEnabled = showScrim,
        ) {
            // The scaffold pads its content by the navigation-bar insets, while display-cutout
            // insets are applied once on the drawer modifier.
            Scaffold(
                snackbarHost = snackbarHost,
                contentWindowInsets = WindowInsets.navigationBars,
            ) { paddingValues ->
                Box(modifier = Modifier.padding(paddingValues)) {
                    navHost()
                }
            }
        }
    }
}

// Survives configuration changes; a fresh requester is created on restore.
@Composable
fun rememberSaveableFocusRequester(): FocusRequester {
    // The saved value carries no data. It only marks that a requester existed, so the object kept
    // across recreation is a new instance.
    return rememberSaveable(
        saver = Saver(
            save = { true },
            restore = { FocusRequester() }
        )
    ) {
        FocusRequester()
    }
}
