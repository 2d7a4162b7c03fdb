/*
 * Immutable snapshot of the display-name editing screen, replaced through copy on every change.
 */
package editdisplayname

import mail.model2.AccountEntity

data class EditDisplayNameUIState(
    val account: AccountEntity? = null,
    val shouldNavigateBack: Boolean = false,
    val errorMessage: String? = null,
    val currentDisplayName: String = ""
)
