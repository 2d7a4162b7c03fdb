package app.uicommon.composable

/**
 * The action that a message offers along with its text.
 */
data class ErrorDetails(val action: ErrorAction?)
