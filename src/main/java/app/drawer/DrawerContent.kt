/*
 * Builds and shows the mail navigation drawer. getMenuItems turns the accounts into one entry each
 * and appends fixed entries for managing accounts, settings, help and feedback. Selection comes
 * from the account destination and is cleared while the licenses or privacy screen is current.
 * MailDrawerContent computes these items and passes them through copyList to DrawerBody, which
 * lays out DrawerMenuList and DrawerFooter in a ConstraintLayout that shares two references
 * between them. DrawerHeader is a separate title bar whose close button is highlighted from focus
 * and press state.
 */
package app.drawer

import mail.model2.AccountEntity
import mail.model2.AccountTerminationState
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import de.meldalio.mail.common.AccountId
import app.ui.modifiers.iconSize
import app.ui.modifiers.onEnterKey
import app.ui.modifiers.onSelectKey
import app.navigation.destination.DestinationWithArgs as NavigationState
import app.navigation.routes.FeedbackRoute
import app.navigation.routes.HelpRoute
import app.navigation.routes.LicensesRoute
import app.navigation.routes.MailboxRoute
import app.navigation.routes.ManageAccountRoute
import app.navigation.routes.FensaTorWarningRoute
import app.navigation.routes.PrivacyRoute
import app.navigation.routes.SettingsRoute
import app.uicommon.theme.FocusHighlight as FocusHighlightColor
import app.util.concatLists
import util.copyList

@Composable
private fun getMenuItems(
    accounts: List<AccountEntity>,
    currentDestination: NavigationState,
    accountDestination: NavigationState?
): List<MenuItem> {
    // An account entry is selected when accountDestination matches FensaTorWarningRoute with an
    // accountId equal to either the account's id or its secondaryId. This holds whether or not the
    // account has a mailbox. A null destination yields false.
    val loginItems = accounts.map { account ->
        val isSelected = accountDestination?.let { destination ->
            destination.matches(
                FensaTorWarningRoute.route,
                mapOf("accountId" to account.id)
            ) || destination.matches(
                FensaTorWarningRoute.route,
                mapOf("accountId" to account.secondaryId)
            )
        } ?: false
        // hasMailBox picks the target. It is the mailbox route built from toAccountId() with both
        // further arguments null, or otherwise the warning route built from the raw id. Both
        // branches share the badge rules: the count is forced to 0 when requiresNewLogin is set,
        // and the warning icon appears when requiresNewLogin is set or the termination state is
        // YES_BETWEEN_151_AND_180_DAYS. For example, requiresNewLogin false, that termination
        // state and unreadCount 5 give count 5 plus the warning icon.
        if (account.hasMailBox) {
            MenuItem(
                MailboxRoute.INSTANCE,
                MailboxRoute.INSTANCE.buildRoute(account.toAccountId(), null, null),
                account.email,
                account.email,
                R.drawable.ic_drawer_account, isSelected, if (account.requiresNewLogin) 0 else account.unreadCount,
                if (!account.requiresNewLogin && account.accountTerminationState != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS)
                    null else R.drawable.ic_drawer_warning,
                account.toAccountId(), account.accountTerminationState, account.markedForDeletion
            )
        } else {
            // Accounts without a mailbox point at the warning route keyed by account.id, not by
            // the AccountId value used for the mailbox route.
            MenuItem(
                FensaTorWarningRoute.INSTANCE,
                FensaTorWarningRoute.INSTANCE.buildRoute(account.id),
                account.email,
                account.email,
                R.drawable.ic_drawer_account, isSelected, if (account.requiresNewLogin) 0 else account.unreadCount,
                if (!account.requiresNewLogin && account.accountTerminationState != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS)
                    null else R.drawable.ic_drawer_warning,
                account.toAccountId(), account.accountTerminationState, account.markedForDeletion
            )
        }
    }

    // Account entries always come first, followed by the four fixed entries in this order. The
    // fixed entries pass fewer constructor arguments and take selection from
    // accountDestination.isCurrent, with false when no account destination exists.
    val menuItems = concatLists(
        loginItems, listOf(
            MenuItem(
                ManageAccountRoute.INSTANCE,
                ManageAccountRoute.route,
                androidx.compose.ui.res.stringResource(R.string.drawer_manage_accounts),
                androidx.compose.ui.res.stringResource(R.string.drawer_manage_accounts),
                R.drawable.ic_drawer_manage_accounts,
                accountDestination?.isCurrent(ManageAccountRoute.route) ?: false
            ),
            MenuItem(
                SettingsRoute.INSTANCE,
                SettingsRoute.route,
                androidx.compose.ui.res.stringResource(R.string.drawer_settings),
                androidx.compose.ui.res.stringResource(R.string.drawer_settings),
                R.drawable.ic_drawer_settings,
                accountDestination?.isCurrent(SettingsRoute.route) ?: false
            ),
            MenuItem(
                HelpRoute.INSTANCE,
                HelpRoute.route,
                androidx.compose.ui.res.stringResource(R.string.drawer_help),
                androidx.compose.ui.res.stringResource(R.string.drawer_help),
                R.drawable.ic_drawer_help,
                accountDestination?.isCurrent(HelpRoute.route) ?: false
            ),
            MenuItem(
                FeedbackRoute.INSTANCE,
                FeedbackRoute.route,
                androidx.compose.ui.res.stringResource(R.string.drawer_feedback),
                androidx.compose.ui.res.stringResource(R.string.drawer_feedback),
                R.drawable.ic_drawer_feedback,
                accountDestination?.isCurrent(FeedbackRoute.route) ?: false
            )
        )
    )
    // No drawer entry is highlighted while the licenses or privacy screen is shown
    if (currentDestination.isCurrent(LicensesRoute.route)
        || currentDestination.isCurrent(PrivacyRoute.route)
    ) {
        // isSelected is mutable, so this overrides every flag already computed for both account
        // and fixed entries. The check uses currentDestination, whereas the flags above came from
        // accountDestination.
        menuItems.forEach { it.isSelected = false }
    }
    return menuItems
}

/**
 * Lays out the menu list and the footer in one ConstraintLayout and hands the same modifier to
 * both. The menu list receives the account callbacks and the close callback. Only the footer
 * receives focusRequester and snackbarHostState, and both receive expanded.
 */
@Composable
fun DrawerBody(
    items: List<MenuItem>,
    modifier: Modifier,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    onNavigate: (navigation.NavigationDestination?, String) -> Unit,
    onAccountClick: (String) -> Unit,
    onAccountRelogin: (AccountId) -> Unit,
    onCloseDrawer: () -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    expanded: Boolean = false,
    snackbarHostState: SnackbarHostState,
) {
    ConstraintLayout {
        // The menu list receives footerRef as well as its own reference, so it can position itself
        // relative to the footer.
        val (menuRef, footerRef) = createRefs()
        DrawerMenuList(
            modifier,
            menuRef,
            footerRef,
            items,
            textStyle,
            onNavigate,
            onAccountClick,
            onAccountRelogin,
            onCloseDrawer,
            expanded
        )
        DrawerFooter(modifier, footerRef, onNavigate, focusRequester, expanded, snackbarHostState)
    }
}

/**
 * Title bar with a close button. The button's background is transparent only while it is neither
 * focused nor pressed. Otherwise it shows the focus highlight colour.
 */
@Composable
fun DrawerHeader(
    headerTitle: String,
    onClose: () -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    focusable: Boolean = false
) {
    // Both flags are remembered across recompositions and written from the focus callback and the
    // interaction collector below.
    val isFocused = remember { mutableStateOf(false) }
    val isPressed = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on the remembered interaction source, so collection starts once and lasts while the
    // header is composed. Press sets the flag, Release or Cancel clears it, and all other
    // interactions are ignored.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> isPressed.value = true
                is PressInteraction.Release, is PressInteraction.Cancel -> isPressed.value = false
            }
        }
    }
    val translateText = androidx.compose.ui.res.stringResource(R.string.drawer_header_description)
    // focusProperties here controls whether the row itself can take focus, which is false by
    // default.
    Row(
        modifier = Modifier
            .heightIn(min = 64.dp)
            .background(MaterialTheme.colorScheme.primary)
            .fillMaxWidth()
            .focusProperties { canFocus = focusable },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = headerTitle,
            modifier = Modifier
                .padding(16.dp)
                .weight(1f)
                .semantics {
                    // The spoken description replaces the visible title with a fixed string, and
                    // heading() lets accessibility services jump to it.
                    contentDescription = translateText
                    heading()
                },
            color = Color.White,
            style = MaterialTheme.typography.titleLarge
        )
        // The caller's focusRequester is attached so focus can be moved here. Moving focus upward
        // is cancelled, and Enter and select keys call onClose in addition to a normal click.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .focusRequester(focusRequester)
                .testTag("app_top_bar_close_button")
                .focusProperties { up = FocusRequester.Cancel }
                .onFocusChanged { focusState -> isFocused.value = focusState.isFocused }
                .onEnterKey { onClose() }
                .onSelectKey { onClose() },
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = if (!isFocused.value && !isPressed.value) Color.Transparent else FocusHighlightColor,
                contentColor = Color.White
            ),
            interactionSource = interactionSource
        ) {
            // Passing null as the indication draws no press effect on the icon. Press feedback
            // comes only from the container colour.
            Icon(
                painter = androidx.compose.ui.res.painterResource(R.drawable.ic_close),
                contentDescription = androidx.compose.ui.res.stringResource(R.string.close_description),
                modifier = Modifier
                    .iconSize(32.dp)
                    .indication(interactionSource, null),
                tint = Color.White
            )
        }
    }
}

/**
 * Entry point for the drawer. accountMoveDestination decides which entry is selected, while
 * currentDestination is used only to clear the selection on the licenses and privacy screens.
 */
@Composable
fun MailDrawerContent(
    accounts: List<AccountEntity> = emptyList(),
    currentDestination: NavigationState,
    accountMoveDestination: NavigationState?,
    onNavigate: (navigation.NavigationDestination?, String) -> Unit,
    onAccountClick: (String) -> Unit,
    onAccountRelogin: (AccountId) -> Unit,
    onCloseDrawer: () -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    expanded: Boolean = false,
    snackbarHostState: SnackbarHostState
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .testTag("drawer_content")
            .fillMaxWidth()
    ) {
        // Items are rebuilt on each recomposition from the current accounts and destinations.
        val menuItems = getMenuItems(
            accounts = accounts,
            currentDestination = currentDestination,
            accountDestination = accountMoveDestination
        )
        // The system bar paddings are applied through this modifier, which DrawerBody passes to
        // both the menu list and the footer.
        DrawerBody(
            items = copyList(menuItems),
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding(),
            onNavigate = onNavigate,
            onAccountClick = onAccountClick,
            onAccountRelogin = onAccountRelogin,
            onCloseDrawer = onCloseDrawer,
            focusRequester = focusRequester,
            expanded = expanded,
            snackbarHostState = snackbarHostState
        )
    }
}
