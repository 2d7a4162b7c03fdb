/*
 * Click callback that launches a coroutine in scope and there sends the model id to onMail for
 * mail models, otherwise to onAd.
 */
package app.mail.list

import app.mail.model.UiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchClick(
    private val scope: CoroutineScope,
    private val model: UiModel,
    private val onMail: (String) -> Unit,
    private val onAd: (String) -> Unit
) : () -> Unit {

    fun launch() {
        // invoke returns before either callback runs.
        scope.launch {
            if (model is UiModel.MailUiModel)
                onMail(model.id)
            else
                onAd(model.id)
        }
    }

    override fun invoke() { launch() }
}
