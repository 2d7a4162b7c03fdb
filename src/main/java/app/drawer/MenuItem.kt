/*
 * Describes one entry in the drawer menu: where it navigates, its text and icons, an optional
 * count, and optional account state.
 */
package app.drawer

import de.meldalio.mail.common.AccountId
import mail.model2.AccountTerminationState
import navigation.NavigationDestination

/**
 * isSelected is the only mutable field, and it still takes part in the data class's equality and
 * hash code.
 */
data class MenuItem(
    val destination: NavigationDestination,
    val key: String,
    val title: String,
    val description: String,
    val iconRes: Int,
    var isSelected: Boolean = false,
    val count: Int = 0,
    val trailingIconRes: Int? = null,
    val accountId: AccountId? = null,
    val terminationState: AccountTerminationState? = null,
    val accountMarkedForDeletion: Boolean = false
)
