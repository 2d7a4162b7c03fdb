/*
 * Shows a branded snackbar with a formatted string resource, and its action runs action; a null
 * holder shows nothing.
 */
package app.mail.detail

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import ui.showBrandedSnackbar
import app.uicommon.composable.ParamsHolder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/**
 * Apply [ParamsHolder] first and display snackbar message
 */
@OptIn(DelicateCoroutinesApi::class)
internal suspend fun SnackbarHostState.showSnackbarMessageAction(
    holder: ParamsHolder?,
    context: Context,
    action: () -> Unit
) {
    holder?.let {
        // it.index is used as the string resource id; too few or mistyped params make format
        // throw.
        val message = context.getString(it.index).format(*it.params)

        showBrandedSnackbar(GlobalScope, message, this, onActionPerformed = { action() })
    }
}
