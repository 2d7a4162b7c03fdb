package app.drawer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.navigation.destination.DestinationWithArgs
import mail.dialog.DialogForAccount
import mail.dialog.DialogType
import mail.model2.AccountEntity
import navigation.NavigationDestination

/**
 * The drawer's list as the scaffold shows it: MailDrawerContent, with a relogin request on an
 * account turned into the dialog for that account (user-not-found for an account marked for
 * deletion, relogin otherwise). A relogin request for an account no longer listed is dropped.
 */
@Composable
fun DrawerContent(
    accounts: List<AccountEntity>,
    currentDestination: DestinationWithArgs,
    accountMoveDestination: DestinationWithArgs?,
    onNavigate: (NavigationDestination?, String) -> Unit,
    onAccountClick: (String) -> Unit,
    onRequestDialog: (DialogForAccount) -> Unit,
    onCloseDrawer: () -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    expanded: Boolean = false,
    snackbarHostState: SnackbarHostState
) {
    MailDrawerContent(
        accounts = accounts,
        currentDestination = currentDestination,
        accountMoveDestination = accountMoveDestination,
        onNavigate = onNavigate,
        onAccountClick = onAccountClick,
        onAccountRelogin = { accountId ->
            accounts.firstOrNull { it.toAccountId() == accountId }?.let { account ->
                onRequestDialog(
                    DialogForAccount(
                        accountId,
                        account.email,
                        if (account.markedForDeletion) DialogType.UserNotFound else DialogType.Relogin
                    )
                )
            }
        },
        onCloseDrawer = onCloseDrawer,
        focusRequester = focusRequester,
        expanded = expanded,
        snackbarHostState = snackbarHostState
    )
}
