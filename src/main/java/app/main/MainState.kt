/*
 * Holds the main state in a single data class: loading and empty flags, consent and onboarding
 * progress, the current account, and values that trigger dialogs and navigation.
 */
package app.main

import mail.model2.AccountConsentStatus
import mail.model2.AccountEntity

/**
 * The three hasUserProcessed fields have no defaults, so every construction must pass them, and
 * several fields are var and can change without copy.
 */
data class MainState(
    val isLoading: Boolean = true,
    // Set once the accounts have loaded and none is signed in.
    val isEmpty: Boolean = false,

    var accountConsentStatus: AccountConsentStatus? = null,

    val hasUserProcessedSyneRen: Boolean?,
    var hasUserProcessedTcf: Boolean?,
    var hasUserProcessedPermissions: Boolean?,

    var shouldShowValtaLorDialog: Boolean? = null,
    var shouldShowOfflineMessage: Boolean? = null,

    val currentAccount: AccountEntity? = null,

    val shouldShowExistingAccountDialog: Boolean = false,
    val shouldShowAccountReloginDialogForAccount: ShowAccountReloginDialog? = null,
    val shouldShowUserNotFoundDialogForAccount: ShowAccountReloginDialog? = null,

    val shouldNavigateToManageAccountsScreen: Boolean = false
)
