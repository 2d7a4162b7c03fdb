/*
 * Callback that reports the ad model's id to onResult, whatever string it is invoked with.
 */
package app.mail.list

import app.mail.model.UiModel

class ForwardString(
    private val onResult: (String) -> Unit,
    private val model: UiModel.AdUiModel
) : (String) -> Unit {

    fun forwardResult(it: String) { onResult(model.id) }

    override fun invoke(it: String) { forwardResult(it) }
}
