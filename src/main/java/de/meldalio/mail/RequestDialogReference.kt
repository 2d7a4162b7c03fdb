/*
 * Returns activateAccountSelection bound to the view model, taking the account id to select.
 */
package de.meldalio.mail

import de.meldalio.mail.common.AccountId
import app.main.MainViewModel

internal fun RequestDialogReference(viewModel: MainViewModel): (AccountId) -> Unit {
    return viewModel::activateAccountSelection
}
