/*
 * Draws one row of an account-management list: the account's email, then either a relogin icon or
 * a bold "more" label that anchors a dropdown with logout and remove actions. The caller owns the
 * menu's open state. The row reports taps through onAccountRowClick, and the caller passes
 * showMenu back in to decide whether the dropdown is composed at all. Accessibility strings are
 * resolved at the top and attached to the row and the menu items. The inner texts clear their own
 * semantics, so a screen reader announces only those descriptions. A divider follows every row.
 */
package manageaccounts2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import app.mail.header.requestFocusSafely
import app.resources.DrawableIds
import app.resources.StringIds
import app.uicommon.composable.ItemDivider
import app.ui.modifiers.iconSize
import app.ui.modifiers.spaceAsEnter
import androidx.compose.ui.text.font.FontWeight
import mail.model2.AccountEntity
import mail.model2.AccountTerminationState
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.getNormalTextStyle
import mail.uicommon.resources.isDarkThemeEnabled

/**
 * The menu closes only when the caller sets showMenu to false, usually inside onDismissMenu. While
 * showMenu stays true, the dropdown is recomposed as expanded.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ManageAccountItem(
    item: AccountEntity,
    onLogout: (AccountEntity) -> Unit,
    onRemoveAccount: (AccountEntity) -> Unit,
    onAccountRowClick: (AccountEntity) -> Unit,
    showMenu: Boolean,
    onDismissMenu: () -> Unit
) {

    // The inactive wording is chosen when any of the three conditions holds. For example, an
    // account with only markedForDeletion set gets the inactive description, but the icon check
    // below ignores that flag, so the account still shows the "more" label.
    val contentDesc = if (
        item.requiresNewLogin ||
        item.markedForDeletion ||
        item.accountTerminationState == AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS
    ) {
        stringResource(StringIds.accountRowDescriptionInactive, item.email)
    } else {
        stringResource(StringIds.accountRowDescription, item.email)
    }

    // These are resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics lambdas that use them.
    val logoutFormat = stringResource(StringIds.logoutDescription, item.email)
    val removeFormat = stringResource(StringIds.removeAccountDescription, item.email)

    // Used to manage focus when the menu is displayed
    val firstMenuItemFocusRequester = remember {
        // Remembering keeps one requester across recompositions, so the LaunchedEffect in the menu
        // and the first menu item's focusRequester modifier refer to the same object.
        FocusRequester()
    }

    Column {
        Row(
            modifier = Modifier
                .testTag("manage_account_row")
                .fillMaxWidth()
                .clickable { onAccountRowClick(item) }.spaceAsEnter {
                    onAccountRowClick(item)
                }
                .semantics { contentDescription = contentDesc },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1f gives the email all the width left over, which pushes the icon or
            // label to the end of the row. Clearing semantics stops the email from being read a
            // second time after the row's contentDescription.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .testTag(item.email)
                    .clearAndSetSemantics { }
                    .padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 15.dp,
                        bottom = 20.dp
                    ),
                text = item.email,
                style = getNormalTextStyle(),
            )
            with(item) {
                // markedForDeletion is left out here, although it is part of the description
                // condition above.
                if (
                    requiresNewLogin ||
                    accountTerminationState == AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS
                ) {
                    // The icon has a null contentDescription because the row's inactive
                    // description already conveys this state. An Unspecified tint in light theme
                    // leaves the drawable's own colors unchanged.
                    Icon(
                        modifier = Modifier
                            .padding(
                                start = 72.dp,
                                top = 16.dp,
                                end = 15.dp,
                                bottom = 16.dp
                            )
                            .testTag("manage_acount_require_relogin_icon")
                            .iconSize(24.dp),
                        painter = painterResource(DrawableIds.requireReloginIcon),
                        contentDescription = null,
                        tint = if (!isDarkThemeEnabled()) {
                            Color.Unspecified
                        } else {
                            AppColors.iconTintDark()
                        }
                    )
                } else {
                    // The Box is unfocusable, has no click handler and clears its semantics. A tap
                    // on the "more" label therefore reaches the row's clickable and goes to
                    // onAccountRowClick.
                    Box(
                        modifier = Modifier
                            .testTag("manage_account_more_button")
                            .focusProperties { canFocus = false }
                            .clearAndSetSemantics { }
                    ) {
                        val menuLabel = stringResource(StringIds.moreLabel)
                        Text(
                            modifier = Modifier.padding(
                                start = 15.dp,
                                top = 20.dp,
                                end = 20.dp,
                                bottom = 20.dp
                            ),
                            text = menuLabel.lowercase(),
                            style = getNormalTextStyle().copy(fontWeight = FontWeight.Bold),
                            color = if (!isDarkThemeEnabled()) {
                                AppColors.actionTextLight()
                            } else {
                                AppColors.actionTextDark()
                            }
                        )

                        if (showMenu) {
                            // expanded is fixed to true because visibility is decided by the
                            // showMenu check around this call. Dismissing only removes the menu
                            // once the caller recomposes with showMenu false.
                            DropdownMenu(
                                expanded = true,
                                onDismissRequest = { onDismissMenu() },
                                modifier = Modifier
                                    .semantics { testTagsAsResourceId = true }
                                    .testTag("manage_account_popup_menu")
                                    .onPreviewKeyEvent { keyEvent ->
                                        val pressedKey = keyEvent.key
                                        val escKey = Key.Escape

                                        // Returning true consumes Escape before the menu's own
                                        // handling and closes the menu through the caller. Every
                                        // other key returns false and continues normally.
                                        if (pressedKey == escKey) {
                                            onDismissMenu()
                                            true
                                        } else {
                                            false
                                        }

                                    },
                                properties = PopupProperties(focusable = true)
                            ) {
                                // The Unit key makes this run once each time the menu content
                                // enters composition, so focus moves to the logout item every time
                                // the menu opens.
                                LaunchedEffect(Unit) {
                                    firstMenuItemFocusRequester.requestFocusSafely()

                                }
                                // Logout receives the requested focus because it is the first
                                // item, and its accessible label includes the account's email.
                                DropdownMenuItem(
                                    modifier = Modifier
                                        .testTag("manage_account_logout")
                                        .semantics { contentDescription = logoutFormat }
                                        .focusRequester(firstMenuItemFocusRequester)
                                        .spaceAsEnter { onLogout(item) },
                                    text = {
                                        Text(text = stringResource(StringIds.logout))
                                    }, onClick = { onLogout(item) })
                                DropdownMenuItem(
                                    modifier = Modifier
                                        .testTag("manage_account_remove_account")
                                        .semantics { contentDescription = removeFormat }
                                        .spaceAsEnter { onRemoveAccount(item) },
                                    text = {
                                        Text(text = stringResource(StringIds.removeAccount))
                                    }, onClick = { onRemoveAccount(item) })
                            }
                        }
                    }
                }
            }
        }
        // The divider is drawn after every row, including the last one in the list.
        ItemDivider.itemDivider(currentComposer, 0)
    }
}
