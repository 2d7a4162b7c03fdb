package app.widget.viewmodel

import mail.model2.AccountEntity

/**
 * What the widget configuration screen shows: its state, the widget being configured and the
 * accounts to pick from.
 */
data class WidgetConfigurationUiState(
    @get:JvmName("getLoadState")
    val state: LoadState,
    val widgetId: Int,
    val accounts: List<AccountEntity>
)
