package app.uicommon.composable

/**
 * A message for a snackbar: the string [messageResId] formatted with [formatArgs], and the action
 * that it offers in [details], if any.
 */
class SnackBarMessage(
    val messageResId: Int,
    val formatArgs: Array<Any> = emptyArray(),
    val details: ErrorDetails? = null,
)
