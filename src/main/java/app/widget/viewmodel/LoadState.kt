package app.widget.viewmodel

/**
 * Where the configuration of a new widget stands: loading the accounts, showing them, finished
 * with a stored account, or cancelled.
 */
enum class LoadState {
    Loading,
    ShowingAccounts,
    FinishedSuccess,
    Cancelled
}
