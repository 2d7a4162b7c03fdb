/*
 * Immutable login screen state: current login progress, the selected account and an optional
 * intent to launch.
 */
package app.login

import android.content.Intent
import de.meldalio.mail.common.AccountId

data class LoginUIState(
    val currentUserLoginState: LoginState = LoginState.INITIAL,
    val accountId: AccountId? = null,
    val launchLoginIntent: Intent? = null
)
