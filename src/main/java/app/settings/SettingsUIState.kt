/*
 * Immutable settings screen state, which SettingsViewModel replaces through copy whenever one of
 * its inputs changes.
 */
package app.settings

import mail.model2.AccountEntity
import mail.model2.Design

/**
 * versionClickCount starts at 1, the same value resetVersionClickCount restores.
 */
data class SettingsUIState(
    val isLoading: Boolean = false,
    val accounts: List<AccountEntity> = emptyList(),
    val versionClickCount: Int = 1,
    val showCountlyDeviceIdDialog: Boolean = false,
    val showCountlyConsentDialog: Boolean = false,
    val shouldShowClipboardSnackbar: Boolean = false,
    val countlyDeviceId: String = "",
    val designChoice: Design = Design.DEFAULT
)
