/*
 * Selection toggle for a mail row: each value is reported with the mail's id, stored on the model
 * and in the banner state, then passed to onToggle.
 */
package app.mail.list

import app.mail.model.UiModel
import androidx.compose.runtime.MutableState

class ToggleHandler(
    private val onIdToggle: (String, Boolean) -> Unit,
    private val model: UiModel.MailUiModel,
    private val onToggle: (Boolean) -> Unit,
    private val bannerActive: MutableState<Boolean>
) : (Boolean) -> Unit {

    /**
     * This resolves to the member method below, because a member function takes priority over a
     * property of function type.
     */
    override operator fun invoke(value: Boolean) { onToggle(value) }

    fun onToggle(value: Boolean) {
        // Runs before isSelected changes, so onIdToggle still sees the previous selection on the
        // model.
        onIdToggle(model.id, value)
        model.isSelected = value
        bannerActive.value = value
        // The explicit invoke targets the constructor callback, not this method, so nothing
        // recurses.
        onToggle.invoke(value)
    }
}
