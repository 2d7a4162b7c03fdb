package de.meldalio.mail.ui.mail.composemail

/**
 * Function0 that makes the recipient address fields visible.
 */
class ShowAddressFieldAction(
    private val viewModel: ComposeMailViewModel
) : Function0<Unit> {

    /**
     * Passing true only ever shows the fields; this action never hides them.
     */
    fun reveal() {
        viewModel.setAddressFieldsVisible(true)
    }

    override fun invoke() {
        reveal()
    }
}
