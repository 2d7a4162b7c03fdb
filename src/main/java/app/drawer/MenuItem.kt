package app.drawer

import de.meldalio.mail.common.AccountId
import mail.model2.AccountTerminationState
import navigation.NavigationDestination

/**
 * isSelected is the only var, and it is part of equals and hashCode, so toggling it changes
 * equality.
 */
data class MenuItem(
    val destination: NavigationDestination,
    val route: String,
    val title: String,
    val contentDescription: String,
    val leadingIcon: Int,
    var isSelected: Boolean = false,
    val badge: Int = 0,
    val trailingIcon: Int? = null,
    val accountId: AccountId? = null,
    val accountTerminationState: AccountTerminationState? = null,
    val accountMarkedForDeletion: Boolean = false
)
