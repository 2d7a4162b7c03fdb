package de.meldalio.mail.ui.mail.composemail

import t0.b3_2

/**
 * Function0 that forwards the current recipient input to the viewmodel as "to" recipient.
 */
class AddEmailAction(
    private val viewModel: ComposeMailViewModel,
    private val uiState: b3_2<ComposeMailState>
) : Function0<Unit> {

    /**
     * Always adds as TO, whichever field is focused. The text is read from uiState at call time,
     * not at construction.
     */
    fun addEmail() {
        eq.a_2.a.a("Test: onAddEmail")
        viewModel.addEmail(
            getUiState(uiState).getRecipientInput().h(),
            AddressType.TO
        )
    }

    override fun invoke() {
        addEmail()
    }
}
