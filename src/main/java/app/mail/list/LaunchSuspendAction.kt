/*
 * Suspending form of the click dispatch: it runs in the caller's coroutine and sends the id to
 * onMail for mail models, else to onAd.
 */
package app.mail.list

import app.mail.model.UiModel

class LaunchSuspendAction(
    private val model: UiModel,
    private val onMail: (String) -> Unit,
    private val onAd: (String) -> Unit
) {
    suspend operator fun invoke() {
        if (model is UiModel.MailUiModel) {
            onMail(model.id)
        } else {
            onAd(model.id)
        }
    }
}
