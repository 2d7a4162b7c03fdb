/*
 * Starts a contact pick by passing the view model, the activity-result launcher, the coroutine
 * scope, the permission string and the snackbar host to handlePickContactRequest, which handles
 * the whole request.
 */
package de.meldalio.mail.ui.mail.composemail

import app.compose.RecipientType
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ToggleCcBccActionLambda(  private val viewModel: ComposeMailViewModel,
                                private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
                                private val scope: CoroutineScope,
                                private val permission: String,
                                private val snackbarHostState: SnackbarHostState
) : () -> Unit{
    override fun invoke() {
        // The target type is fixed at CC, so every call of this lambda requests a contact for CC.
        val focusedField = RecipientType.CC
        handlePickContactRequest(
            viewModel, launcher, scope,
            permission, snackbarHostState, focusedField)
    }
}
