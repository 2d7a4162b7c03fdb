/*
 * No-argument click callback that passes the bound model's id to onSelect.
 */
package app.mail.list

import app.mail.model.UiModel

class InvokeSelection(private val onSelect: (String) -> Unit, private val model: UiModel) : () -> Unit {

    fun invokeCallback() { onSelect(model.id) }

    override fun invoke() { invokeCallback() }
}
