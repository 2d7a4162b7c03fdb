package de.meldalio.mail.ui.mail.composemail

/**
 * Function0 that toggles the CC/BCC state using its default arguments.
 */
class ToggleCcBccAction2(
    private val viewModel: ComposeMailViewModel
) : Function0<Unit> {

    /**
     * No argument is passed, so the view model's own defaults decide the resulting state.
     */
    fun toggleCcBcc() {
        viewModel.toggleCcBccState()
    }

    override fun invoke() {
        toggleCcBcc()
    }
}
