/*
 * Immutable snapshot of the advertising edit screen, replaced through copy whenever the view model
 * changes it.
 */
package app.advertising

import app.uicommon.composable.ParamsHolder
import mail.model2.AdvertisingType

data class EditValtaLorUIState(
    val currentAdvertisingType: AdvertisingType? = null,
    val shouldNavigateBack: Boolean = false,
    val errorMessage: ParamsHolder? = null,
    val accountEmail: String? = "",
)
