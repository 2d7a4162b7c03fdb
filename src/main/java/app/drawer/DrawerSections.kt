/*
 * Two composables scoped to a ConstraintLayout lay out the drawer's list and footer. Each one
 * passes its arguments unchanged to a single function that draws that part. Both take a footerRef,
 * so the list and the footer must be given the same reference, taken from the same
 * ConstraintLayout, for the list to sit against the footer.
 */
package app.drawer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import de.meldalio.mail.common.AccountId
import navigation.NavigationDestination

/** The drawer's scrolling list of entries, placed above the footer (DrawerMenuItemsListContent). */
@Composable
fun ConstraintLayoutScope.DrawerMenuList(
    modifier: Modifier,
    menuRef: ConstrainedLayoutReference,
    footerRef: ConstrainedLayoutReference,
    items: List<MenuItem>,
    textStyle: TextStyle,
    onNavigate: (NavigationDestination?, String) -> Unit,
    onAccountClick: (String) -> Unit,
    onAccountRelogin: (AccountId) -> Unit,
    onCloseDrawer: () -> Unit,
    expanded: Boolean
) {
    // The receiver scope goes first, then the drawer's arguments in their declared order, then the
    // current composer, so the list composes at this call's place in the tree. The list's function
    // matches these values by position, so swapping two lambdas of the same type would still
    // compile but would wire the wrong callback.
    DrawerMenuItemsList.DrawerMenuItemsListContent(
        this, modifier, menuRef, footerRef, items, textStyle, onNavigate, onAccountClick,
        onAccountRelogin, onCloseDrawer, expanded, currentComposer, 0, 0, 0
    )
}

/** The drawer's footer: licences, imprint, privacy and accessibility (DrawerBottomOptionsConstrained). */
@Composable
fun ConstraintLayoutScope.DrawerFooter(
    modifier: Modifier,
    footerRef: ConstrainedLayoutReference,
    onNavigate: (NavigationDestination?, String) -> Unit,
    focusRequester: FocusRequester,
    expanded: Boolean,
    snackbarHostState: SnackbarHostState
) {
    // The footerRef handed on here is the one DrawerMenuList also receives. The footer constrains
    // itself to that reference and the list anchors its bottom to it, so both calls must pass one
    // shared reference.
    DrawerBottomOptionsKt.DrawerBottomOptionsConstrained(
        this, modifier, footerRef, onNavigate, focusRequester, expanded, snackbarHostState,
        currentComposer, 0, 0
    )
}
