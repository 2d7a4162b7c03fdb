package de.meldalio.mail.ui.mail.composemail

import t0.f1_2

/**
 * Function0 that marks the BCC field as focused field and hides the BCC address field.
 */
class HideBccFieldAction(
    private val viewModel: ComposeMailViewModel,
    private val fieldType: f1_2<RecipientField>
) : Function0<Unit> {

    /**
     * The focused field is set to BCC before the field is hidden, not moved elsewhere.
     */
    fun hide() {
        setFocusedField(fieldType, RecipientField.BCC)
        viewModel.hideRecipientField(AddressType.BCC)
    }

    override fun invoke() {
        hide()
    }
}
